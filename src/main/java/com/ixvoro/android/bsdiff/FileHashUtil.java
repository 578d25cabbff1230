package com.ixvoro.android.bsdiff;

import com.ixvoro.android.androidlibs.common.security.SecurityUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHashUtil {

    /**
     * Lower-case hex MD5 of the file, the hash the update service sends as md5.
     */
    public static String getFileHash(String path) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return SecurityUtil.hex(md.digest());
    }
}
