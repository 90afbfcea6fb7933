/*
 * Encrypts and decrypts byte arrays and files with AES-256 in CBC mode with PKCS5 padding, keyed
 * by a Base64 string that must decode to 32 bytes. Every public operation first builds a Cipher
 * through initAESCipher. It then streams the data through that cipher in 4096-byte chunks, using a
 * CipherInputStream when encrypting and a CipherOutputStream when decrypting. Decryption reports
 * failure by throwing DecryptException, while the encrypt methods log failures and return null or
 * false instead.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.util.Base64;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密类
 */
public class AESUtils{
    /**
     * Shared logger tagged with the simple class name; every method reports its timing and
     * failures here rather than passing details to callers.
     */
    private static final Logger logger = Logger.getLogger(AESUtils.class.getSimpleName());

    /**
     * 文件解密
     * @throws DecryptException
     */
    public static byte[] decryptFile(String encryptKey, File encryptFile) throws DecryptException {

        // Reads the whole file into memory and returns the plaintext; any Throwable, including one
        // from cipher setup or from the read loop, is logged and replaced by a DecryptException
        // with no cause attached.
        long start=System.currentTimeMillis();

        CipherOutputStream cipherIn = null;
        InputStream fileIn = null;
        Cipher aesCipher = null;
        ByteArrayOutputStream outResult=null;

        try {
            aesCipher=initAESCipher(encryptKey,Cipher.DECRYPT_MODE);

            fileIn=new FileInputStream(encryptFile);

            // The ciphertext length is an upper bound on the plaintext, because PKCS5 padding adds
            // 1 to 16 bytes, so this buffer never has to grow; for example, a 112-byte file
            // decrypts to between 96 and 111 bytes.
            outResult=new ByteArrayOutputStream((int)encryptFile.length());
            cipherIn = new CipherOutputStream(outResult, aesCipher);

            byte[] buf=new byte[4096];
            int read=0;
            while ((read=fileIn.read(buf))!=-1){
                cipherIn.write(buf, 0, read);

            }
            // Closing runs the cipher's final step, which writes the last block with its padding
            // removed; calling toByteArray before this would miss up to 16 bytes of plaintext.
            cipherIn.flush();
            cipherIn.close();
            // 已正常关闭，finally中不再重复关闭
            cipherIn = null;

            byte[] decryptByte=outResult.toByteArray();

            logger.d("decryptFile.cost time="+(System.currentTimeMillis()-start));

            return decryptByte;
        } catch (Throwable e) {
            logger.e("Throwable.e="+e.getMessage());
            throw new DecryptException();
        } finally {

            // Runs after both success and failure; each close is guarded on its own, so one
            // failing close does not skip the others.
            if(fileIn!=null){
                try {
                    fileIn.close();
                } catch (IOException e) {
                    logger.e("IOException.e="+e.getMessage());
                }
            }

            if (cipherIn != null) {
                try {
                    cipherIn.flush();
                    cipherIn.close();
                } catch (IOException e) {
                    logger.e("IOException.e="+e.getMessage());
                }
            }

            if(outResult!=null){

                try {
                    outResult.flush();
                    outResult.close();
                } catch (IOException e) {
                    logger.e("IOException.e="+e.getMessage());
                }
            }

        }
    }

    /**
     * Encrypts an in-memory array and returns the ciphertext, or null when anything fails, since
     * every Throwable is logged and swallowed. For example, 100 input bytes give 112 output bytes,
     * and 96 input bytes also give 112 because a full padding block is added.
     */
    public static byte[] encryptData(String encryptKey, byte[] params) {
        long start=System.currentTimeMillis();

        byte[] decryptByte=null;

        ByteArrayInputStream fileIn=null;
        ByteArrayOutputStream outResult=null;

        CipherInputStream cipherIn = null;

        try {
            fileIn=new ByteArrayInputStream(params);
            outResult=new ByteArrayOutputStream();
            Cipher aesCipher=AESUtils.initAESCipher(encryptKey,Cipher.ENCRYPT_MODE);

            cipherIn = new CipherInputStream(fileIn, aesCipher);

            byte[] buf=new byte[4096];
            int read=0;
            // CipherInputStream encrypts as it is read and emits the final padded block before
            // read returns -1, so the loop ends with the complete ciphertext.
            while ((read=cipherIn.read(buf))!=-1){
                outResult.write(buf, 0, read);
                outResult.flush();
            }

            decryptByte=outResult.toByteArray();

            logger.i("encryptData cost time="+(System.currentTimeMillis()-start));
        } catch (FileNotFoundException e) {
            logger.e("FileNotFoundException.e="+e.getMessage());
        } catch (Throwable e) {
            logger.e("Throwable.e="+e.getMessage());
        } finally {
            IOUtils.closeQuietly(fileIn);

            IOUtils.closeQuietly(outResult);

            IOUtils.closeQuietly(cipherIn);
        }

        return decryptByte;
    }

    /**
     * 文件加密
     */
    public static boolean encryptFile(String encryptKey, String fromFile, String toFile) {

        // Encrypts one file into another and returns true only when the whole stream was written;
        // on failure it returns false, and whatever was already written stays in toFile.
        long start=System.currentTimeMillis();

        InputStream fileIn=null;
        OutputStream outResult=null;
        CipherInputStream cipherIn = null;

        try {
            fileIn=new FileInputStream(fromFile);

            File outFile=new File(toFile);
            // The output file is created or truncated here, before the key is checked, so an
            // invalid key still leaves an empty file at toFile.
            outResult=new FileOutputStream(outFile);

            Cipher aesCipher=initAESCipher(encryptKey,Cipher.ENCRYPT_MODE);

            cipherIn = new CipherInputStream(fileIn, aesCipher);

            byte[] buf=new byte[4096];
            int read=0;
            while ((read=cipherIn.read(buf))!=-1){
                outResult.write(buf, 0, read);
                outResult.flush();
            }
            logger.i("encryptFile cost time="+(System.currentTimeMillis()-start));
            return true;
        } catch (FileNotFoundException e) {
            logger.e("FileNotFoundException.e="+e.getMessage());
        } catch (Throwable e) {
            logger.e("Throwable.e="+e.getMessage());
        } finally {
            // Each stream is closed separately, so an IOException on one is logged without
            // stopping the remaining closes.
            if(fileIn!=null){
                try {
                    fileIn.close();
                } catch (IOException e) {
                    logger.e("IOException.e="+e.getMessage());
                }
            }

            if(outResult!=null){

                try {
                    outResult.flush();
                    outResult.close();
                } catch (IOException e) {
                    logger.e("IOException.e="+e.getMessage());
                }
            }

            if (cipherIn != null) {
                try {
                    cipherIn.close();
                } catch (IOException e) {
                    logger.e("IOException.e="+e.getMessage());
                }
            }

        }

        return false;
    }

    /**
     * 数据加密后写入文件
     */
    public static boolean encryptFile(String encryptKey, byte[] fromData, String toFile) {

        // Same flow as the file-to-file overload but with the plaintext taken from memory, and the
        // same early creation of toFile applies.
        long start=System.currentTimeMillis();

        FileOutputStream outResult = null;
        ByteArrayInputStream fileIn=null;
        CipherInputStream cipherIn = null;

        try {
            fileIn=new ByteArrayInputStream(fromData);

            File outFile=new File(toFile);
            outResult=new FileOutputStream(outFile);

            Cipher aesCipher=initAESCipher(encryptKey,Cipher.ENCRYPT_MODE);

            cipherIn = new CipherInputStream(fileIn, aesCipher);

            byte[] buf=new byte[4096];
            int read=0;
            while ((read=cipherIn.read(buf))!=-1){
                outResult.write(buf, 0, read);
                outResult.flush();
            }
            logger.i("encryptFile cost time="+(System.currentTimeMillis()-start));
            return true;
        } catch (FileNotFoundException e) {
            logger.e("FileNotFoundException.e="+e.getMessage());
        } catch (Throwable e) {
            logger.e("Throwable.e="+e.getMessage());
        } finally {
            IOUtils.closeQuietly(fileIn);

            IOUtils.closeQuietly(outResult);

            IOUtils.closeQuietly(cipherIn);

        }

        return false;
    }

    /**
     * 根据Base64编码的32字节密钥初始化AES/CBC Cipher，密钥无效时返回null
     */
    public static Cipher initAESCipher(String key, int techod) {
        // Returns a cipher ready for the given mode, such as Cipher.ENCRYPT_MODE, or null when the
        // key has the wrong length or setup throws one of the caught exceptions. Malformed Base64
        // makes Base64.decode throw IllegalArgumentException, which is not caught here and reaches
        // the caller.
        Cipher aesCipher=null;
        try {
            // Create a binary key from the raw key.
            byte[] keyByte = Base64.decode(key, Base64.DEFAULT);
            // Only a 32-byte key passes, which selects AES-256; a 16- or 24-byte key is rejected
            // here even though AES itself would accept it.
            if (keyByte == null || keyByte.length != 32) {
                logger.e("encryptKey invalid,length=" + (keyByte == null ? 0 : keyByte.length));
                return aesCipher;
            }

            // The length check guarantees exactly 32 source bytes, so this copy fills aesKey
            // completely.
            byte[] aesKey = new byte[32];
            System.arraycopy(keyByte, 0, aesKey, 0, keyByte.length);
            SecretKeySpec keySpec = new SecretKeySpec(aesKey,"AES");
            aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            //The blocksize and IV size is 16 bytes (128 bits)
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[aesCipher.getBlockSize()]);
            // The IV is a new block-sized array left zero-filled, so encryption and decryption
            // here always use matching IVs, and the same key and plaintext always give the same
            // ciphertext.
            aesCipher.init(techod, keySpec, ivParameterSpec);
        } catch (NoSuchAlgorithmException e) {
            logger.e("NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            logger.e("NoSuchPaddingException");
        } catch (InvalidKeyException e) {
            logger.e("InvalidKeyException");
        } catch (InvalidAlgorithmParameterException e) {
            logger.e("InvalidAlgorithmParameterException");
        }
        return  aesCipher;
    }

    /**
     * Carries no message or cause; the underlying error is recorded only in the log line written
     * by decryptFile.
     */
    public static class DecryptException extends Exception{
    }

}
