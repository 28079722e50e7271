/*
 * Hashes a string into a lowercase hexadecimal digest: md5 hashes one byte per char and gives 32
 * digits, while sha1 hashes the UTF-8 bytes and gives 40 digits.
 */
package com.vallavel.bkcell.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密通用类
 *
 * @ClassName CryptKit
 */
public class CryptKit {

    /**
     * md5加密
     */
    public static String md5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        // Each char is cast to a byte and keeps only its low 8 bits, so this matches MD5 of the
        // UTF-8 text only when every char is below 128.
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = messageDigest.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns a signed byte such as -1 into 255; values below 16 get a leading zero
            // so each byte gives two digits, e.g. 10 becomes 0a.
            int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * SHA1加密
     * @param content 要加密的内容
     * @return 经过SHA1加密处理之后的内容
     */
    public static String sha1(String content) throws Exception {

        MessageDigest md = MessageDigest.getInstance("SHA");

        md.update(content.getBytes("utf8"));

        byte[] digest = md.digest();

        StringBuilder sb = new StringBuilder(digest.length << 1);

        for (int i = 0; i < digest.length; i++) {

            // The high nibble comes first: byte 0xAB shifts and masks to 10, written as a, then
            // its low nibble gives b.
            sb.append(Character.forDigit((digest[i] >> 4) & 0x0f, 16));

            sb.append(Character.forDigit(digest[i] & 0x0f, 16));

        }

        return sb.toString();

    }
}
