package com.solratec.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhpRsaUtilTest {
	@Test
	public void encryptsTheBase64InSegmentsWithTheCertificatesKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		X509V1CertificateGenerator certificate = new X509V1CertificateGenerator();
		certificate.setSerialNumber(BigInteger.ONE);
		certificate.setIssuerDN(new X500Principal("CN=test"));
		certificate.setSubjectDN(new X500Principal("CN=test"));
		certificate.setNotBefore(new Date(0));
		certificate.setNotAfter(new Date(4102444800000L));
		certificate.setPublicKey(pair.getPublic());
		certificate.setSignatureAlgorithm("SHA256withRSA");
		PhpRsaUtil.publicKey = null; // kept from an earlier test otherwise
		PhpRsaUtil.initPublicKeyFromX509(new ByteArrayInputStream(certificate.generate(pair.getPrivate()).getEncoded()));

		String text = "比赛提醒 match reminder ".repeat(12);
		String encrypted = PhpRsaUtil.encrypt(text);
		String base64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
		assertEquals((base64.length() + 116) / 117 * 172, encrypted.length());
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		StringBuilder decrypted = new StringBuilder();
		for (int i = 0; i < encrypted.length(); i += 172) {
			byte[] segment = Base64.getDecoder().decode(encrypted.substring(i, i + 172));
			decrypted.append(new String(cipher.doFinal(segment), StandardCharsets.US_ASCII));
		}
		assertEquals(base64, decrypted.toString());
		assertEquals("", PhpRsaUtil.encrypt(""));
	}
}
