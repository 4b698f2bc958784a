/*
 * Maps a URL string to a generated file name.
 */
package com.taobao.downloader.inner;

public interface IFileNameGenerator {

    String generate(String url);
}
