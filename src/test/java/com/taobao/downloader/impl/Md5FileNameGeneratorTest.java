/*
 * Robolectric tests of Md5FileNameGenerator: a name is the MD5 hex of the whole URL, with a short
 * extension taken from the last path segment appended.
 */
package com.taobao.downloader.impl;

import static org.junit.Assert.assertEquals;

import com.taobao.downloader.inner.IFileNameGenerator;
import com.taobao.downloader.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5FileNameGeneratorTest {

    @Test
    public void namesAFileByTheMd5OfItsUrl() {
        IFileNameGenerator generator = new Md5FileNameGenerator();
        // "abc" has the well-known MD5 shown here; with no dot there is no extension.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", generator.generate("abc"));
        // The four-character extension ".jpeg" is kept after the hash of the full URL.
        assertEquals(Md5Util.computeMD5("http://h/a/b.jpeg") + ".jpeg", generator.generate("http://h/a/b.jpeg"));
    }

    @Test
    public void keepsOnlyAnExtensionOfUpToFourCharactersAfterTheLastSlash() {
        // "jpeg5" has five characters, so no extension is appended.
        assertEquals(Md5Util.computeMD5("http://h/a/b.jpeg5"), Md5FileNameGenerator.getName("http://h/a/b.jpeg5"));
        // The dot in "h.com" comes before the last slash and does not count as an extension.
        assertEquals(Md5Util.computeMD5("http://h.com/a/b"), Md5FileNameGenerator.getName("http://h.com/a/b"));
        // A trailing dot gives an empty extension, so nothing is appended.
        assertEquals(Md5Util.computeMD5("http://h/a/b."), Md5FileNameGenerator.getName("http://h/a/b."));
    }
}
