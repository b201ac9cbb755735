/*
 * Encrypts what a web page hands to the app for its server: RSA with the server's public key
 * (PKCS#1 padding, in blocks, Base64) and AES with the shared key (CBC, a random IV in front,
 * Base64). Both keys are settings (fenvanor.rsaPublicKey: Base64 X.509; fenvanor.aesKey: Base64
 * of 16, 24 or 32 bytes); without a key the answer is empty, as nothing can be encrypted.
 */
package crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.filelog.LogUtils;

/**
 * Each call to getRsa or getAes reads its key setting afresh and wraps it in a small encoder, so a
 * key set later is used on the next call. Both encoders catch any failure from key decoding or the
 * cipher, log a warning and return "", the same answer as for a missing key or null text, so
 * callers cannot tell these cases apart.
 */
public final class CryptoHelper {
    public static final String RSA_KEY = "fenvanor.rsaPublicKey";
    public static final String AES_KEY = "fenvanor.aesKey";

    private CryptoHelper() {
    }

    public static Rsa getRsa() {
        return new Rsa(System.getProperty(RSA_KEY, ""));
    }

    public static Aes getAes() {
        return new Aes(System.getProperty(AES_KEY, ""));
    }

    public static final class Rsa {
        private final String key;

        Rsa(String key) {
            this.key = key;
        }

        public String rsaEncode(String text) {
            if (key.isEmpty() || text == null) return "";
            try {
                PublicKey publicKey = KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // PKCS#1 v1.5 padding takes 11 bytes per block, so a 2048-bit key carries 256 - 11
                // = 245 plain bytes per block, and each block encrypts to 256 bytes.
                int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
                byte[] plain = text.getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // 500 bytes of text go as blocks of 245, 245 and 10, giving 768 encrypted bytes;
                // empty text runs no block and gives "".
                for (int from = 0; from < plain.length; from += block) {
                    out.write(cipher.doFinal(plain, from, Math.min(block, plain.length - from)));
                }
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.logWarning("rsaEncode failed: " + e);
                return "";
            }
        }
    }

    public static final class Aes {
        private final String key;

        Aes(String key) {
            this.key = key;
        }

        public String aesEncode(String text) {
            if (key.isEmpty() || text == null) return "";
            try {
                // A fresh IV per call makes the same text encrypt differently each time; the
                // receiver takes the first 16 bytes as the IV.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The decoded key length picks AES-128, 192 or 256; any other length throws and
                // ends in the catch below.
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new IvParameterSpec(iv));
                byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                // With PKCS5 padding, 20 bytes of text seal to 32, so the output is 16 + 32 = 48
                // bytes.
                byte[] out = new byte[iv.length + sealed.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(sealed, 0, out, iv.length, sealed.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.logWarning("aesEncode failed: " + e);
                return "";
            }
        }
    }
}
