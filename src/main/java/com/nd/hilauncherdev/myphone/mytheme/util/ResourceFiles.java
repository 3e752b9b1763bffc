/*
 * Maps URLs to local file names and downloads or copies files. getLocalPath derives the name from
 * the URL string alone, so the same URL always gives the same path in a directory; download
 * delegates to BitmapSizeUtil, and copy streams one file into another.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import com.nd.hilauncherdev.common.util.BitmapSizeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网络资源与本地文件的对应
 */
public final class ResourceFiles {

    /**
     * url 对应的本地文件路径: 目录 + 由url得到的文件名 (url的哈希值加上原扩展名)
     *
     * @return url为null时返回null
     */
    public static String getLocalPath(String url, String dir) {
        if (url == null) {
            return null;
        }
        // Adding the length separates URLs whose hashCode is equal but whose lengths differ.
        String name = Integer.toHexString(url.hashCode()) + "_" + url.length();
        // Keep a short alphanumeric extension of the last path segment, e.g. ".png".
        String segment = url.substring(url.lastIndexOf('/') + 1);
        int query = segment.indexOf('?');
        if (query != -1) {
            segment = segment.substring(0, query);
        }
        int dot = segment.lastIndexOf('.');
        if (dot != -1) {
            String ext = segment.substring(dot + 1);
            // Longer extensions or ones with other symbols are dropped, e.g. "a.tar-gz" gets no
            // extension.
            if (ext.length() > 0 && ext.length() <= 5 && ext.matches("[A-Za-z0-9]+")) {
                name += "." + ext;
            }
        }
        if (dir == null) {
            dir = "";
        }
        // A null or empty dir yields only the name, a relative path; a slash is added only when
        // missing.
        return dir.endsWith("/") || dir.length() == 0 ? dir + name : dir + "/" + name;
    }

    /**
     * 下载url到本地路径, 先写临时文件, 成功后改名
     *
     * @return 是否成功
     */
    public static boolean download(String url, String localPath) {
        return BitmapSizeUtil.download(url, localPath);
    }

    /**
     * 复制文件 (源与目标相同时直接成功)
     *
     * @return 是否成功
     */
    public static boolean copy(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.exists()) {
            return false;
        }
        // Same path returns success so the file is never read and truncated at once.
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; a failure surfaces as an IOException when the output
            // opens.
            parent.mkdirs();
        }
        try {
            InputStream in = new FileInputStream(src);
            try {
                writeTo(in, dest);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void writeTo(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end; a short read writes only its n bytes.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
