/*
 * Encrypts outgoing messages and decrypts incoming ones with AES-CBC under a key given as 43
 * Base64 characters, and signs each ciphertext with a SHA-1 over the token, timestamp and nonce.
 * encryptMsg lays out a random prefix, a 4-byte big-endian length, the message and the appId. It
 * pads that through Pkcs7Padding, encrypts it, Base64-encodes it and signs it. decryptMsg checks
 * the signature before decrypting, then strips the padding, reads the length and requires the
 * trailing appId to equal this instance's. Errors found by these checks are reported as
 * AesException with a numeric code.
 */
package com.quavivex.lib.encrypt.aes;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesMessageCrypt {

    /**
     * One UTF-8 charset is used for every conversion, so the byte count written into the length
     * field matches what decrypt reads back.
     */
    private static Charset charset = Charset.forName("utf-8");
    private Base64 base64 = new Base64();


    private byte[] aesKey;
    private String token;
    private String appId;

    /**
     * Constructor
     *
     * @throws AesException if the encoded AES key does not have 43 characters
     */
    public AesMessageCrypt(String token, String encodingAesKey, String appId) throws AesException {
        // 43 characters plus the appended '=' make 44, which decode to exactly 32 bytes. Any other
        // length fails with -40004 before anything is stored.
        if (encodingAesKey.length() != 43) {
            throw new AesException(-40004);
        }

        this.token = token;
        this.appId = appId;
        aesKey = base64.decode(encodingAesKey + "=");
    }

    // generate random string
    private String randomString() {
        // Each of the 16 picks comes from 62 letters and digits and is one UTF-8 byte. The prefix
        // is therefore always 16 bytes, which is the offset decrypt skips.
        Random randGen = new SecureRandom();
        StringBuilder randomStr = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int rand = randGen.nextInt(62);
            randomStr.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(rand));
        }
        return randomStr.toString();
    }

    /**
     * Convert int number (4byte) to byte array in network byte order
     *
     * @param someInt
     * @return
     */
    private byte[] intToBytes(int someInt) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (someInt >> 24 & 0xff);
        bytes[1] = (byte) (someInt >> 16 & 0xff);
        bytes[2] = (byte) (someInt >> 8 & 0xff);
        bytes[3] = (byte) (someInt & 0xff);
        return bytes;
    }

    // convert byte array to int
    private int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The 0xff mask keeps a negative byte from sign-extending over the bits already
            // shifted in. For example, 00 00 01 2C gives 300, the inverse of intToBytes.
            value = value << 8 | bytes[i] & 0xff;
        }
        return value;
    }

    /**
     * Encrypt message
     *
     * @param text      String, string to be encrypted
     * @return String, Encrypted text
     */
    private String encrypt(String randomStr, String text) throws AesException {
        ByteAccumulator byteCollector = new ByteAccumulator();
        byte[] randomStrBytes = randomStr.getBytes(charset);
        byte[] textBytes = text.getBytes(charset);
        byte[] lengthByte = intToBytes(textBytes.length);
        byte[] appidBytes = appId.getBytes(charset);
        // randomStr + networkBytesOrder + text + appid
        byteCollector.append(randomStrBytes);
        byteCollector.append(lengthByte);
        byteCollector.append(textBytes);
        byteCollector.append(appidBytes);
        // ... + pad: Using custom padding method
        byte[] padBytes = Pkcs7Padding.getPadding(byteCollector.size());
        byteCollector.append(padBytes);
        // Get complete array
        byte[] unencrypted = byteCollector.toByteArray();
        try {
            // Set encryption mode
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            // The IV is the first 16 key bytes, the same ones decrypt uses, so no IV travels with
            // the message.
            IvParameterSpec iv = new IvParameterSpec(aesKey, 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

            byte[] encrypted = cipher.doFinal(unencrypted);
            // Use BASE64 to encode encrypted string
            return base64.encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40006);
        }
    }

    /**
     * Message decryption
     *
     * @param text EncryptString, The string to be decrypted
     * @return Decrypted string
     */
    private String decrypt(String text) throws AesException {
        byte[] original;
        try {
            // Set decryption mode
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key_spec = new SecretKeySpec(aesKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(aesKey, 0, 16));
            cipher.init(Cipher.DECRYPT_MODE, key_spec, iv);

            // Use BASE64 to decode the string to be decrypted
            byte[] encrypted = Base64.decodeBase64(text);
            // decrypt
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            // Ciphertext whose decoded length is not a multiple of 16, or any other cipher error,
            // ends here as -40007.
            throw new AesException(-40007);
        }

        String xmlContent, from_appid;
        try {
            // Remove padding
            byte[] bytes = Pkcs7Padding.unpad(original);
            // randomStr + networkBytesOrder + text + appid
            byte[] networkOrder = Arrays.copyOfRange(bytes, 16, 20);
            // Bytes 16–19 are the length that follows the random prefix. A negative length, a
            // length running past the buffer, or an empty buffer in unpad makes a copy throw,
            // giving -40008. All bytes after the message are taken as the appId.
            int xmlLength = bytesToInt(networkOrder);
            xmlContent = new String(Arrays.copyOfRange(bytes, 20, 20 + xmlLength), charset);
            from_appid = new String(Arrays.copyOfRange(bytes, 20 + xmlLength, bytes.length),
                    charset);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AesException(-40008);
        }

        // The appId carried in the message must match our own
        if (!from_appid.equals(appId)) {
            throw new AesException(-40005);
        }
        return xmlContent;
    }

    /**
     * Decrypt message
     *
     * @param msgSignature signature to check
     * @param timeStamp    Timestamp
     * @param nonce        Random string
     * @param encryptedData Information to be decrypted
     * @return Message after decryption
     */
    public String decryptMsg(String msgSignature, String timeStamp, String nonce, String encryptedData)
            throws AesException {

        // Verify that the signature is correct
        String signature = Sha1Signature.sign(token, timeStamp, nonce, encryptedData);
        // The signature is recomputed from the received fields and compared with
        // MessageDigest.isEqual. A null signature fails with -40001, and nothing is decrypted.
        if (msgSignature == null
                || !MessageDigest.isEqual(signature.getBytes(charset), msgSignature.getBytes(charset))) {
            throw new AesException(-40001);
        }

        // After the signature is successful, decrypt
        return decrypt(encryptedData);
    }

    /**
     * Encrypt message
     *
     * @param replyMsg  Reply user's original message
     * @param timeStamp Timestamp
     * @param nonce     Random string
     * @return encrypted data, signature, timestamp and nonce
     * @throws AesException
     */
    public String[] encryptMsg(String replyMsg, String timeStamp, String nonce) throws AesException {
        // encrypted
        String encryptedData = encrypt(randomString(), replyMsg);

        // Generate signature
        if (Objects.equals(timeStamp, "")) {
            // Only an empty timestamp becomes the current time in milliseconds. A null one stays
            // null and makes signing fail with -40003, since sorting the fields throws on null.
            timeStamp = Long.toString(System.currentTimeMillis());
        }
        String signature = Sha1Signature.sign(token, timeStamp, nonce, encryptedData);
        // The returned timestamp is the one that was signed, including one generated here.
        return new String[]{encryptedData, signature, timeStamp, nonce};
    }
}
