/*
 * Encrypts text for a server with an RSA public key held in a static field that
 * initPublicKeyFromX509 must fill before encrypt is called. encrypt Base64-encodes the UTF-8 text,
 * cuts the result into 117-character pieces, RSA-encrypts each piece, and joins the Base64 of each
 * ciphertext into one string.
 */
package com.solratec.util;

import Decoder.BASE64Encoder;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PhpRsaUtil {
	static PublicKey publicKey = null;

	public static PublicKey getPublicKey() {
		return publicKey;
	}

	/**
	 * Only the first call reads a certificate; later calls ignore the stream and return the cached
	 * key.
	 */
	public static PublicKey initPublicKeyFromX509(InputStream in) throws Exception {
		if (publicKey == null) {
			// X509公钥
			CertificateFactory f = CertificateFactory.getInstance("X.509");
			X509Certificate certificate = (X509Certificate) f
					.generateCertificate(in);
			publicKey = certificate.getPublicKey();
		}

		return publicKey;
	}


	public static String encrypt(String text) {
		String value = "";
		try {
			// Null or empty input returns "" without touching the key, while any exception below
			// returns null instead.
			if(text==null || text.length() <= 0|| text.equals("")) return value;
			Security.addProvider(new BouncyCastleProvider());

			String encoded = new BASE64Encoder().encode((text.getBytes("utf-8"))).replace("\r", "")
					.replace("\n", "");// 参数先base64一下再加密
			// 117 bytes is the PKCS#1 v1.5 plaintext limit for a 1024-bit key, and the Base64 text
			// is ASCII, so each character is one byte.
			int len = 117;// 每段最多加密117位数据
			// Ceiling division: for 250 characters, 250/117 = 2 and 2*117 = 234 ≠ 250, so count
			// becomes 3 and the pieces are 117, 117 and 16 characters long.
			int count = encoded.length() / len;
			if (count * len != encoded.length()) // 判断收不收余
				count = count + 1;
			for (int i = 0; i < count; i++) {// 分段加密
				String segment;
				if (i < count - 1) {
					segment = encoded.substring(i * len, (i + 1) * len);
				} else {
					segment = encoded.substring(i * len);
				}

				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); // 获得加
																		// 密算法RSA
				cipher.init(Cipher.ENCRYPT_MODE, publicKey); // 设置密钥
				segment = new BASE64Encoder().encode(cipher.doFinal(segment.getBytes())).replace(
						"\r", "").replace("\n", ""); // 正式执行加密操作

				value = value + segment;
			}

		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}

}
