/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal; the class is a
 * stateless shared singleton.
 */
package com.fennetor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5BuilderUtil {

    //        Make MD5BuilderUtil Singleton.
    private static final MD5BuilderUtil ourInstance = new MD5BuilderUtil();

    public static MD5BuilderUtil getInstance() {
        return ourInstance;
    }

    private MD5BuilderUtil() {
    }

    /**
     * Convert string to MD5 code.
     */
    public String convertToMD5(String password) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            md.update(password.getBytes());

            byte byteData[] = md.digest();

            //convert the byte to hex format
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xff maps a negative byte into 0..255. For example, byte -1 gives
                // "ff", and byte 10 gives "a", padded to "0a", so a 16-byte digest becomes 32
                // characters.
                String hex = Integer.toHexString(0xff & aByteData);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
