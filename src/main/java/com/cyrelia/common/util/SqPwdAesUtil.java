/*
 * Text becomes UTF-8 bytes, goes through one Cipher pass, then becomes Base64; decryption reverses
 * each step, so both sides need the same app key.
 */
package com.cyrelia.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加解密：AES/ECB/PKCS5Padding，key为MD5(appKey)的16字节，密文Base64。纯Java，服务端共用。
 */
public class SqPwdAesUtil {

    public static String aesEncrypt(String text, String appKey) {
        byte[] out = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), appKey);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String aesDecrypt(String text, String appKey) {
        // Invalid Base64 makes the decoder throw IllegalArgumentException; a wrong key or corrupt
        // data usually fails the padding check and surfaces as the IllegalArgumentException from
        // crypt.
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text), appKey), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input, String appKey) {
        try {
            // MD5 always yields 16 bytes, which selects AES-128; a null appKey throws
            // NullPointerException here.
            byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("aes failed", e);
        }
    }
}
