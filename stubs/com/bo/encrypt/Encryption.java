/*
 * Stand-in for the client/service password encryption library: AES (CBC, random IV sent in front of the
 * cipher text) under a key both sides build in, carried as Base64 text.
 */
package com.bo.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecretKeySpec key() throws Exception
    {
        byte[] k = MessageDigest.getInstance("SHA-256").digest("repository bridge password key".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(k, 16), "AES");
    }

    public static String doEncrypt(String plain) throws Exception
    {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] body = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, all, 16, body.length);
        return Base64.getEncoder().encodeToString(all);
    }

    public static String doDecrypt(String cipherText, String charsetName) throws Exception
    {
        byte[] all = Base64.getDecoder().decode(cipherText.trim());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
        return new String(c.doFinal(all, 16, all.length - 16), charsetName);
    }
}
