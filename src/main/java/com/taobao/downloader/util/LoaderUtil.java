/*
 * Static helpers for the downloader: size bucketing for labels, quiet closing, query-string
 * encoding and reflective access to static members. Every helper reports failure by returning a
 * fallback value ("", null or nothing) instead of throwing.
 */
package com.taobao.downloader.util;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public class LoaderUtil {

    /**
     * Buckets use binary units: 1 << 10 = 1024 and 1 << 20 = 1 048 576. At or above 1 MB, the
     * label is the whole number of megabytes rounded down, so 3 145 728 gives "3M" and 1.9 MB
     * gives "1M". Zero and negative sizes give "0".
     */
    public static String getSizeRange(long size) {
        String range = "0";
        if (size <= 0) {
            range = "0";
        } else if (size < 1 << 10) {
            range = "<1k";
        } else if (size < 10 << 10) {
            range = "1k<n<10k";
        } else if (size < 100 << 10) {
            range = "10k<n<100k";
        } else if (size < 500 << 10) {
            range = "100k<n<500k";
        } else if (size < 1 << 20) {
            range = "500k<n<1M";
        } else {
            range = "" + (size / (1 << 20)) + "M";
        }
        return range;
    }

    /**
     * Any IOException from close is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Entries with a null key are skipped, and a null value is encoded as empty. URLEncoder turns
     * spaces into "+", so values have "+" replaced by "%20": {"q": "a b"} gives "q=a%20b". Keys
     * keep "+". An unsupported encoding discards any partial result and returns "".
     */
    public static String encodeQueryParams(Map<String, String> params, String encoding) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(entry.getKey()==null){
                    continue;
                }
                sb.append(URLEncoder.encode(entry.getKey(), encoding));
                sb.append("=");
                String value = entry.getValue() == null ? "" : entry.getValue();
                value = URLEncoder.encode(value, encoding).replace("+", "%20");
                sb.append(value);
                sb.append("&");
            }
           
            // This removes the trailing "&". If every key was null, nothing was appended.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException uee) {

        }
        return "";
    }

    /**
     * 获取静态域的值
     * 
     * @param clsName
     *            类的完整名字
     * @param fldName
     *            域名
     * @return 成功返回Object, 失败返回null
     */
    public static Object getStaticField(String clsName, String fldName) {
        if (TextUtils.isEmpty(clsName) || TextUtils.isEmpty(fldName)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(clsName);
            if (cls == null) {
                return null;
            }
            // getField only finds public fields, including inherited ones. For a static field, the
            // object passed to get is ignored. Any Throwable, such as a missing class or field,
            // returns null.
            Field fld = cls.getField(fldName);
            if (fld != null) {
                fld.setAccessible(true); //加上这句，让java认为修改它是安全的
                return fld.get(cls);
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 反射调用静态函数
     * 
     * @param clsName
     *            类的完整名字
     * @param funName
     *            函数名
     * @param paramType
     *            参数类型列表
     * @param params
     *            参数
     * @return 成功返回Object, 失败返回null
     */
    public static Object invokeStaticMethod(String clsName, String funName, Class<?>[] paramType, Object... params) {
        // getDeclaredMethod finds only methods declared on the class itself, of any access, and
        // setAccessible lets private ones be called. The receiver passed to invoke is ignored for
        // static methods. Any failure returns null, which looks the same as a void or
        // null-returning method.
        if (TextUtils.isEmpty(clsName) || TextUtils.isEmpty(funName)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(clsName);
            if (cls != null) {
                Method method = null;
                if (paramType != null)
                {
                    method = cls.getDeclaredMethod(funName, paramType);
                }
                else
                {
                    method = cls.getDeclaredMethod(funName);
                }
                if (method != null)
                {
                    method.setAccessible(true);
                    // When called with no trailing arguments, varargs gives an empty array rather
                    // than null. The no-argument branch is reached only when null is passed
                    // explicitly.
                    if (params != null)
                    {
                        return method.invoke(cls, params);
                    }
                    else
                    {      
                        return method.invoke(cls);
                    }
                }
               
            }
        } catch (Throwable localThrowable) {
        }
        return null;
    }
}
