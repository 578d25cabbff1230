/*
 * Helper routines for signed gateway calls: hex-encoding digest bytes, building the sorted
 * key-value string that gets signed, posting a form body over HttpURLConnection, and spotting
 * dotted method names. The methods are independent static calls; a caller combines getBeforeSign
 * and byte2hex around its own hashing.
 */
package com.milavan.sdk.common.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @DESCRIPTION TopUtil.java milavan sdk request topClient
 */
public class TopUtil {

    /**
     * 字节数组转十六进制大写字符串
     *
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b) {
        // Example: bytes {0x0A, (byte)0xFF} give "0AFF"; each byte always yields exactly two
        // characters.
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        for (int i = 0; i < b.length; i++) {
            // The & 0xFF mask stops sign extension; without it, byte -1 would become "ffffffff"
            // instead of "ff".
            tmp = Integer.toHexString(b[i] & 0XFF);
            if (tmp.length() == 1)
                sb.append("0").append(tmp);
            else
                sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 获取签名内容顺序
     *
     * @param sPara
     * @param prestr
     * @return
     */
    public static StringBuffer getBeforeSign(TreeMap<String, String> sPara,
                                             StringBuffer prestr) {
        // A null map returns null and leaves prestr unchanged; a non-null map needs a non-null
        // prestr, because the result is appended to it.
        if (sPara == null) {
            return null;
        }
        Map<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(sPara);
        // Keys are visited in ascending order, so {b=2, a=1} appends "a1b2". A null value is
        // appended as the text "null".
        for (String key : treeMap.keySet()) {
            prestr.append(key).append(String.valueOf(sPara.get(key)));
        }
        return prestr;
    }


    /**
     *  HttpURLConnection POST request
     * @param strUrl
     * @param url_param
     * @return
     */
    public static String getResult(String strUrl, String url_param) {
        // The body is sent as raw UTF-8 bytes with no Content-Type set. Any IOException, including
        // an error HTTP status raised by getInputStream, makes the method return null.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.connect();// 创建连接
            DataOutputStream out = new DataOutputStream(conn
                    .getOutputStream());
            out.write(url_param.getBytes("utf-8"));
            out.flush();
            out.close();// 刷新
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "utf-8"));
            // 循环读取流
            StringBuffer sbf = new StringBuffer();
            String temp = null;
            // Response lines are joined without line breaks.
            while ((temp = reader.readLine()) != null) {
                sbf.append(temp);
            }
            reader.close();
            return sbf.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // 关闭连接
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 是否为TOP请求
     * @param cmd  cmd请求字符串
     * @return
     */
    public static boolean isTopRequest(String cmd){
        // Matches any letter followed by one or more dots, anywhere in the string: "a.b" and "x."
        // match, while "abc" and "1.2" do not. A null cmd throws.
        Pattern pattern = Pattern.compile("[a-zA-Z]\\.+[a-zA-Z]*");
        Matcher matcher = pattern.matcher(cmd);
        return  matcher.find();
    }


}
