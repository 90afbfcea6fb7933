/*
 * Wraps the platform AndroidKeyStore as a process-wide singleton. When that singleton is built on
 * API 18 or later, it creates an RSA key pair under the alias "alipay" with a self-signed
 * certificate, unless that alias already exists. rsaEncrypt encrypts with the certificate's public
 * key and rsaDecrypt decrypts with the matching private key, both using RSA/ECB/PKCS1Padding, and
 * both use the password argument as the key alias. Both return fixed marker strings in place of
 * output on bad input, an old platform or any failure, so callers get markers and real results
 * through the same String type.
 */
package com.alipay.apmobilesecuritysdk.secstore.KeyStore;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

public class AlipayKeyStore {
    /**
     * Stays null if loading the keystore failed; later uses then throw inside the try blocks and
     * end in a marker or a silently skipped key generation.
     */
    KeyStore keyStore;
    /**
     * Assigned at most once, under the class lock in getInstance.
     */
    static AlipayKeyStore instance;

    private AlipayKeyStore(Context context){
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Key pair generation through KeyPairGeneratorSpec needs API 18 (JELLY_BEAN_MR2); on older
        // platforms no alias is created, and both crypto methods return "build_version_exce"
        // anyway.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR2  || "".equals("alipay")){
            return;
        }

        try {
            // A key is generated only when the alias is absent, so a key created by an earlier run
            // is reused. Example: start is the current instant and end is the same instant one
            // year later, which bounds the certificate's validity.
            if(!keyStore.containsAlias("alipay")){

                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 1);
                KeyPairGeneratorSpec spec = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    spec = new KeyPairGeneratorSpec.Builder(context)
                            .setAlias("alipay")
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE).setStartDate(start.getTime())
                            .setEndDate(end.getTime()).build();
                }

                KeyPairGenerator kpg;
                kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    kpg.initialize(spec);
                }
                kpg.generateKeyPair();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch(Throwable t) {
            // ignore
        }
    }

    /**
     * Lazy singleton: the first caller's Context builds the instance and any Context passed later
     * is ignored. The null check and the construction share the class lock, so two threads can't
     * both run key generation.
     */
    public static AlipayKeyStore getInstance(Context context){
        synchronized (AlipayKeyStore.class) {
            if(instance == null) {
                instance = new AlipayKeyStore(context);
            }
        }
        return instance;
    }

    /**
     * Returns the Base64 ciphertext, or an error marker string on failure.
     */
    public final String rsaEncrypt(String content , String password){
        // Only empty strings are rejected here; a null password makes KeyStore.getEntry throw
        // NullPointerException and a null content fails at isEmpty, so both end as "encry_exce".
        if("".equals(password) || "".equals(content)){
            return "param_exce";
        }
        String encryptedBase64 = "encry_exce";

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                return "build_version_exce";
            }
            // KeyStore.getEntry returns null for an alias not in the store, so an unknown alias
            // fails at the cast result's getCertificate call and ends as "encry_exce".
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(password, null);

            if(content.isEmpty()){
                return "";
            }
            Cipher input =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Closing the stream runs the cipher's final step, so the ciphertext is complete in
            // outputStream only after close().
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
            cipherOutputStream.write(content.getBytes("UTF-8"));
            cipherOutputStream.close();

            byte [] vals = outputStream.toByteArray();
            // NO_WRAP keeps the Base64 on one line; rsaDecrypt decodes with DEFAULT, which accepts
            // that form.
            encryptedBase64 = Base64.encodeToString(vals, Base64.NO_WRAP);
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error("AlipayKeyStore", e.getMessage());
            LoggerFactory.getTraceLogger().error("AlipayKeyStore", e.toString());
            encryptedBase64 = "encry_exce";
        }catch(Throwable t) {
            // ignore
        }
        // A Throwable that isn't an Exception skips both catch assignments and leaves the initial
        // "encry_exce".
        return encryptedBase64;
    }

    /**
     * Mirrors rsaEncrypt. It returns the same marker strings for bad input or an old API, and the
     * "decry_exce" marker in place of plaintext on failure.
     */
    public final String rsaDecrypt(String encrypted, String password){

        if("".equals(password) || "".equals(encrypted)){
            return "param_exce";
        }
        String plainText = "decry_exce" ;
        // Unlike in rsaEncrypt, this version check sits outside the try block.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            return "build_version_exce";
        }
        try {
            KeyStore.PrivateKeyEntry  privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(password, null);
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(encrypted, Base64.DEFAULT)), output);
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            // read() yields one byte at a time until -1 marks the end of the decrypted stream; the
            // list grows as needed and is then copied into a primitive array for UTF-8 decoding.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte)nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }

            plainText = new String(bytes, 0, bytes.length, "UTF-8");

        }catch (Exception e ){
            // A missing alias, malformed Base64 and a key mismatch all collapse into this one
            // marker.
            plainText = "decry_exce";
        }catch(Throwable t) {
            // ignore
        }

        return plainText;
    }
}
