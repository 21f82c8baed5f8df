// Stand-in for the vendor SDK's RSA helper for data the app keeps on the phone: JDK RSA with a key
// pair generated once per install and kept in the app's preferences ("rsa_keys"), so
// localDataDecryptWithRSA(localDataEncryptWithRSA(x)) == x. Long text is done in blocks.
package com.Player.web.websocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Both directions use RSA/ECB/PKCS1Padding with a 2048-bit pair that keys() stores Base64-encoded
 * in the preferences of the application found through ActivityThread. Text is cut into 245-byte
 * blocks (256 bytes less 11 for padding); each block encrypts to 256 bytes, so decryption reads in
 * 256-byte blocks. The blocks are concatenated and sent out as unwrapped Base64.
 */
public class RSAUtils {
    private static final String PREFS = "rsa_keys";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_BITS = 2048;
    private static final int PLAIN_BLOCK = KEY_BITS / 8 - 11;
    private static final int CIPHER_BLOCK = KEY_BITS / 8;

    public static String localDataEncryptWithRSA(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey());
        byte[] out = blocks(cipher, data.getBytes(StandardCharsets.UTF_8), PLAIN_BLOCK);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String localDataDecryptWithRSA(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        byte[] out = blocks(cipher, Base64.decode(data, Base64.NO_WRAP), CIPHER_BLOCK);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] blocks(Cipher cipher, byte[] in, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += size) {
            out.write(cipher.doFinal(in, off, Math.min(size, in.length - off)));
        }
        return out.toByteArray();
    }

    private static PublicKey publicKey() throws Exception {
        byte[] der = Base64.decode(keys().getString("public", ""), Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    private static PrivateKey privateKey() throws Exception {
        byte[] der = Base64.decode(keys().getString("private", ""), Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /** The install's key pair, made on first use. */
    private static synchronized SharedPreferences keys() throws Exception {
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains("private")) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            KeyPair pair = generator.generateKeyPair();
            sp.edit()
                    .putString("public", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                    .putString("private", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .commit();
        }
        return sp;
    }
}
