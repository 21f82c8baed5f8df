// Stand-in for the vendor SDK's AES helper: JDK AES/CBC with a key the client and the in-process
// server stand-in share, so decryptUser(encryptUser(a, b, c)) gives {a, b, c} back.
package com.Player.web.websocket;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptionUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final char SEPARATOR = '\n';

    public static String encryptUser(String customFlag, String clientType, String clientId) {
        String plain = customFlag + SEPARATOR + clientType + SEPARATOR + clientId;
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server side: the three values, or null when the token is not one of ours. */
    static String[] decryptUser(String token) {
        try {
            byte[] in = Base64.decode(token, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            String plain = new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            String[] parts = plain.split(String.valueOf(SEPARATOR), -1);
            return parts.length == 3 ? parts : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("dvr-server-stand-in".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
