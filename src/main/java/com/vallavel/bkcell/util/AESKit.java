package com.vallavel.bkcell.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 *
 * AES-128 in CBC mode with PKCS5 padding. The key and the IV are 16 ASCII characters each and
 * must match the ones the web server decrypts with.
 */
public class AESKit {

    private static final String KEY = "YOUR_AES_128_KEY";
    private static final String IV = "YOUR_AES_128_IV_";

    /**
     * Encrypts the bytes and returns the cipher text as one line of Base64.
     */
    public String encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
