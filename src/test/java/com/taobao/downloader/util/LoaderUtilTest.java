/*
 * Robolectric tests of LoaderUtil's static helpers: size bucketing, query-string encoding,
 * reflective static access that returns null on failure, and quiet closing.
 */
package com.taobao.downloader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderUtilTest {

    @Test
    public void putsSizesInBinaryBuckets() {
        // Each boundary is tested just below and at its value: 1024, 10240, 102400, 512000 and
        // 1048576 bytes; at 1M and above the label is whole megabytes, so 2621440 (2.5M) gives
        // "2M".
        long[] sizes = {0, 1023, 1024, 10239, 10240, 102399, 102400, 511999, 512000, 1048575, 1048576, 2621440};
        String[] ranges = {"0", "<1k", "1k<n<10k", "1k<n<10k", "10k<n<100k", "10k<n<100k", "100k<n<500k",
                "100k<n<500k", "500k<n<1M", "500k<n<1M", "1M", "2M"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(ranges[i], LoaderUtil.getSizeRange(sizes[i]));
        }
    }

    @Test
    public void encodesQueryParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // The space becomes %20 rather than "+", and "&" becomes %26 so it cannot split the pair.
        params.put("q", "a b&c");
        // An entry with a null key is left out entirely, while a null value gives "empty=".
        params.put(null, "skipped");
        params.put("empty", null);
        assertEquals("q=a%20b%26c&empty=", LoaderUtil.encodeQueryParams(params, "UTF-8"));
        // An unknown encoding yields an empty string instead of an exception.
        assertEquals("", LoaderUtil.encodeQueryParams(params, "no-such-encoding"));
        assertEquals("", LoaderUtil.encodeQueryParams(Collections.singletonMap(null, "x"), "UTF-8"));
        assertEquals("", LoaderUtil.encodeQueryParams(null, "UTF-8"));
    }

    @Test
    public void reflectsOnStaticMembersAndGivesNullOnFailure() {
        // Public static fields are read reflectively; a missing field or class gives null rather
        // than an exception.
        assertEquals(Integer.MAX_VALUE, LoaderUtil.getStaticField("java.lang.Integer", "MAX_VALUE"));
        assertNull(LoaderUtil.getStaticField("java.lang.Integer", "NO_SUCH_FIELD"));
        assertNull(LoaderUtil.getStaticField("no.such.Class", "MAX_VALUE"));
        Class<?>[] stringParam = {String.class};
        assertEquals(42, LoaderUtil.invokeStaticMethod("java.lang.Integer", "parseInt", stringParam, "42"));
        // "x" makes parseInt throw, and invokeStaticMethod turns that into null as well.
        assertNull(LoaderUtil.invokeStaticMethod("java.lang.Integer", "parseInt", stringParam, "x"));
        assertNull(LoaderUtil.invokeStaticMethod("java.lang.Integer", "noSuchMethod", stringParam, "42"));
    }

    @Test
    public void closesQuietly() {
        LoaderUtil.close(null);
        boolean[] closed = {false};
        // The flag proves close was called, and the test passes only if the IOException is
        // swallowed.
        LoaderUtil.close(() -> {
            closed[0] = true;
            throw new IOException("close failed");
        });
        assertTrue(closed[0]);
    }
}
