package com.taobao.downloader.impl;

import android.text.TextUtils;

import com.taobao.downloader.inner.IFileNameGenerator;
import com.taobao.downloader.util.Md5Util;

public class Md5FileNameGenerator implements IFileNameGenerator {
    
    private static final int MAX_EXTENSION_LENGTH = 4;
    
    @Override
    public String generate(String url) {
        return getName(url);
    }

    public static String getName(String url) {
        String baseName = Md5Util.computeMD5(url);
        String term = "";
        int dotIdx = url.lastIndexOf('.');
        int slashIdx = url.lastIndexOf('/');
        if (dotIdx != -1 && dotIdx > slashIdx) {
            // Keeps the extension only if it has at most 4 characters, because the condition is
            // length - dotIdx - 1 < 5. An extension like "php?x=1" is dropped, and a trailing "."
            // yields an empty term, so no suffix is added.
            if (dotIdx + MAX_EXTENSION_LENGTH + 2  > url.length()) {
                term = url.substring(dotIdx + 1, url.length());
            }
        }
        
        if (!TextUtils.isEmpty(term)) {
            baseName += "."  + term;
        }
        return baseName;
    }

}
