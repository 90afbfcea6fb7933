/*
 * Percent-encodes text for use in URLs. encodeAll converts the string to bytes with getBytes,
 * encodeUrl copies each byte whose value is set in the given BitSet and writes every other byte as
 * '%' plus two upper-case hex digits, and getAsciiString turns the bytes back into a String.
 * Because encodeAll passes an empty set, every byte is escaped, letters and digits included: "a b"
 * becomes "%61%20%62" and UTF-8 "é" becomes "%C3%A9". WWW_FORM_URL applies only when encodeUrl
 * receives a null set.
 */
package com.alipay.android.phone.scan.bizcache.interpretor.automat;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * @ClassName URIUtil
 * @Descrpiton URI Utils
 */
public class URIUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final static String TAG = URIUtil.class.getSimpleName();
    
    /**
     * Base passed to Character.forDigit when writing the two hex digits of an escaped byte.
     */
    private final static int RADIX = 16;
    
    private final static byte ESCAPE_CHAR = '%';
    
    /**
     * Characters kept as they are when no other set is given:
     * alphanumerics, {@code - _ . *} and blank (written as {@code +}).
     */
    private static final BitSet WWW_FORM_URL = new BitSet(256);

    // Static initializer for www_form_url
    static {
        // alpha characters
        for (int i = 'a'; i <= 'z'; i++) {
            WWW_FORM_URL.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            WWW_FORM_URL.set(i);
        }
        // numeric characters
        for (int i = '0'; i <= '9'; i++) {
            WWW_FORM_URL.set(i);
        }
        // special chars
        WWW_FORM_URL.set('-');
        WWW_FORM_URL.set('_');
        WWW_FORM_URL.set('.');
        WWW_FORM_URL.set('*');
        // blank to be replaced with +
        WWW_FORM_URL.set(' ');
    }
    
    /**
     * 全编码URL返回
     */
    public static String encodeAll(String origin, String charset) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(
    			new Object[]{origin, charset}, 
    			null,
    			changeQuickRedirect, 
    			true, 
    			"encodeAll(java.lang.String,java.lang.String)",
    			new Class<?>[]{String.class, String.class},
    			String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
    	// An empty set rather than null: encodeUrl falls back to WWW_FORM_URL only on null, so
    	// this set keeps no byte and forces every one to be escaped.
    	final BitSet sets = new BitSet(1);
    	// getBytes throws IllegalArgumentException for a null origin or a null or empty charset,
    	// so encodeUrl is never reached with null content from here.
    	byte[] encoded = encodeUrl(sets, getBytes(origin, charset));
    	return getAsciiString(encoded, 0, encoded.length);
    }
    
    /**
     * encodeURL
     */
    private static final byte[] encodeUrl(final BitSet bitSet, final byte[] content) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(
    			new Object[]{bitSet, content}, 
    			null,
    			changeQuickRedirect, 
    			true, 
    			"encodeUrl(java.util.BitSet,byte[])",
    			new Class<?>[]{BitSet.class, byte[].class},
    			byte[].class);
    	if (proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
    	
        if (content == null) {
            return null;
        }
        BitSet bitSet2 = bitSet;
        if (bitSet2 == null) {
            bitSet2 = WWW_FORM_URL;
        }
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int _char = -1;
        int size = content.length;
        for (int i = 0; i < size; i++) {
            _char = content[i];
            // Java bytes are signed; adding 256 maps -128..-1 to 128..255 so the value can index
            // the 256-bit set and yields correct hex, e.g. byte -61 becomes 195, which is 0xC3.
            if (_char < 0) {
                _char = 256 + _char;
            }
            if (bitSet2.get(_char)) {
                buffer.write(_char == ' ' ? '+' : (char)_char);
            } else {
                // percent-encode the byte as two upper-case hex digits
                buffer.write((char) ESCAPE_CHAR);
                // High nibble then low nibble: for 195, (195 >> 4) & 0xF is 12, giving 'c', and
                // 195 & 0xF is 3, so the output is "%C3"; forDigit returns lower-case letters,
                // hence toUpperCase.
                char hex1 = Character.toUpperCase(Character.forDigit((_char >> 4) & 0xF, RADIX));
                char hex2 = Character.toUpperCase(Character.forDigit(_char & 0xF, RADIX));
                buffer.write((char)hex1);
                buffer.write((char)hex2);
            }
        }
        
        return buffer.toByteArray();
    }
    
    private static String getAsciiString(final byte[] data, int offset, int length) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(
    			new Object[]{data, offset, length}, 
    			null,
    			changeQuickRedirect, 
    			true, 
    			"getAsciiString(byte[],int,int)",
    			new Class<?>[]{byte[].class,int.class,int.class},
    			String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
    	
        if (data == null) {
            throw new IllegalArgumentException("Parameter may not be null");
        }
        try {
            // Output from encodeAll holds only '%' and hex digits, all ASCII, so decoding as
            // US-ASCII keeps the text exactly.
            return new String(data, offset, length, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "getAsciiString is error, HttpClient requires ASCII support");
            return "";
        }
    }
    
    private static byte[] getBytes(final String data, final String charset) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(
    			new Object[]{data, charset}, 
    			null,
    			changeQuickRedirect, 
    			true, 
    			"getBytes(java.lang.String,java.lang.String)",
    			new Class<?>[]{String.class,String.class},
    			byte[].class);
    	if (proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		}
    	
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }

        if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }

        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default encoding instead of
            // failing; FunctionUtils passes "UTF-8", which every Java runtime must support.
            return data.getBytes(); // system default
        }
    }
    
}
