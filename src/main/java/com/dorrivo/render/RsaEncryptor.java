/*
 * Encrypts text with RSA under a fixed embedded public key and returns the ciphertext as Base64.
 * Each encrypt call parses the key again through parsePublicKey, then applies RSA with PKCS#1 v1.5
 * padding to the text's UTF-8 bytes. Every exception along the way is caught, so callers get null
 * instead of an exception and must check the result.
 */
package com.dorrivo.render;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

final class RsaEncryptor {
    private static RsaEncryptor instance = null;

    private RsaEncryptor() {}

    public static RsaEncryptor getInstance() {
        if (instance == null) {
            instance = new RsaEncryptor();
        }
        return instance;
    }

    private String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3RDNfLBlHxar2U88XpnRsTsxeO9bsFmt\n" +
            "YenQ0lyDxJOXS9LqhJpRi+dvTIJUm3yyvPBwDdJJVPPIIFjDA5hLjnqSwsgBWsdjMbvHjcImIPn0\n" +
            "3jfCOBCtovoor+x3NhI7+Mv6HCmZiP/qJ2gK8MSWbF/gVmAf5I1A9m2XVjful69E/6MMNfqAoUiI\n" +
            "PJLr71ZLpEauDdPv2H20xTpO39PghFfoxX6ibu9WFy4blXVfibzO8vfcLoSyxlJrYPMY2sdvw74V\n" +
            "CORWXWssUMW7jxMARpXRgvEcUdTVUk83VOPWflLZ8Bw2UI8t0k2hOWLt0OYaJHJf8uLL9S1O935e\n" +
            "wHhuXwIDAQAB";

    public final PublicKey parsePublicKey(String publicKeyString) {
        try {
            byte[] publicBytes = Base64.decode(publicKeyString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
        }
        // Reached when Base64 decoding or key generation throws.
        return null;
    }

    public final String encrypt(String text) {
        String encryptedText = null;

        try {
            PublicKey publicKey = parsePublicKey(this.publicKey);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encryptedBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT inserts line breaks into longer output, so the returned string can
            // span several lines.
            encryptedText = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {}

        // Stays null if any step above threw.
        return encryptedText;
    }
}
