/*
 * Static string helpers around a Base64 codec and an external cipher. Each returns "" for null or
 * empty input and catches every Throwable, so callers get "" on failure instead of an exception.
 */
package com.bo.repo_proxy;

import com.bo.wstk.Base64;

/**
 * Encrypt-decrypt a string
 */
public class Encryption {

	/**
	 * BASE64 encode a string
	 */
	public static String encodeString(String str) {

		String s = "";

		try {
			if(str != null && !str.equals(""))
				s = Base64.encode(str).trim();
		}
		catch(Throwable t) {
			// No throw
		}

		return s;
	}

	// Decode a BASE64 encoded string
	public static String decodeString(String str) {

		String p = "";

		try {
			if(str != null && !str.equals("")) {

				// The encoded text is passed to the decoder as its UTF-8 bytes, and the decoded
				// result is trimmed.
				byte[] ba = str.getBytes("UTF-8");
				p = Base64.decode(ba).trim();
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
		}

		return p;
	}

	// Encrypt a string
	public static String encryptString(String text) {
		
		String cr = "";
		
		try {
			if(text != null && !text.equals("")) {		
				
				cr = com.bo.encrypt.Encryption.doEncrypt(text).trim();
			}
		}
		catch(Throwable t) {
			// No throw
		}
		
		return cr;		
	}
	
	private static String format(String text) throws Exception {
		
		// Looks for the first NUL character; e.g. "abc" followed by two NULs becomes "abc", and
		// text without NUL is returned unchanged.
		int idx = text.indexOf(0);
		
		if(idx == -1)
			return text;
		else
			return text.substring(0, idx);			
	}
	
	// Decrypt a string
	public static String decryptString(String text) {
		
		String cr = "";
		
		try {
			if(text != null && !text.equals("")) {
				
				String plainText = com.bo.encrypt.Encryption.doDecrypt(text, "UTF-8").trim();
				// Trim runs first, then the text is cut at the first NUL.
				cr = Encryption.format(plainText);
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		
		return cr;
	}	
}
