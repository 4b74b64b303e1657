/*
 * Encrypts bytes with AES under one key built into the class, and renders byte arrays as uppercase
 * hexadecimal text. The two helpers are independent of each other. TelvozoQRCodeOperation calls
 * encrypt and then turns the ciphertext into a string itself.
 */
package com.telvozo.access.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES utils mainly using for Encryption.
 * 用已知的密钥进行加密
 */
public final class AesUtils {
    // 加密用的key
    private static final byte aesKey[] = "AES_KEY_16_BYTES".getBytes();

    /**
     * Builds a new key spec and Cipher on every call, so no cipher state is shared between calls.
     * Any provider or key failure reaches the caller as one of the declared checked exceptions
     * rather than being handled here.
     */
    public static byte[] encrypt(byte[] clear) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        // Only the algorithm is named, so the mode and padding are the provider's defaults for
        // "AES".
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    /**
     * Code output to hex String
     *
     * @param src
     * @return hex String
     */
    public static String toHex(byte[] src) {
        if (src == null) {
            return "";
        } else {
            StringBuffer buff = new StringBuffer(2 * src.length);
            String alphaHexs = "0123456789ABCDEF";
            for (int i = 0; i < src.length; ++i) {
                // Appends the high nibble, then the low nibble. The & 0x0F removes the sign
                // extension left by the shift, so byte -1 (0xFF) gives index 15 twice and appends
                // "FF", and 0x3A appends "3A".
                buff.append(alphaHexs.charAt((src[i] >> 4) & 0x0F)).append(alphaHexs.charAt(src[i] & 0x0F));
            }
            return buff.toString();
        }
    }
}
