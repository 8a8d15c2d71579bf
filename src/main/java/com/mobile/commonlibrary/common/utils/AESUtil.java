/*
 * Encrypts text with AES and returns it as a Base64 string.
 */
package com.mobile.commonlibrary.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * AES of the text under the key (16, 24 or 32 bytes), as Base64.
     */
    public static String encrypt(String key, String text) throws Exception {
        // ECB mode: equal text under an equal key always gives equal output. PKCS5 padding fills
        // to 16-byte blocks, so 5 bytes of text become 16 bytes, or 24 Base64 characters.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of the string; any other length makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP leaves out line breaks.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
