/*
 * Builds a signed form body in one pass over the map, writing the signing string and the encoded
 * body side by side, then hashing the signing string.
 */
package com.zaldetec.chatscript.util.sin;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 下单请求的表单签名。
 * 按 map 的顺序（调用方传入按键排序的 TreeMap）拼成 k1=v1&k2=v2（值不编码），
 * 对其 UTF-8 字节取 MD5（小写十六进制）作为 sign；
 * 返回 x-www-form-urlencoded 请求体：同样顺序的 k=URL编码(v)，最后加 &sign=签名。
 */
public class SignForInster {

    public static String maptobody(Map<String, String> map) {
        StringBuilder plain = new StringBuilder();
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // With {a=1, b=x y}, plain becomes a=1&b=x y and body becomes a=1&b=x+y&, and the
                // sign follows that trailing &.
                plain.append(plain.length() > 0 ? "&" : "").append(entry.getKey()).append("=").append(entry.getValue());
                body.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"));
            // %032x restores the leading zeros that BigInteger drops.
            return body.append("sign=").append(String.format("%032x", new BigInteger(1, digest))).toString();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // Every Java platform is required to support UTF-8 and MD5, so these checked
            // exceptions are only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
