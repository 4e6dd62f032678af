package com.solratec.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solratec.ZSOpenCore.ZSOpenCore;
import com.solratec.openclient.R;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {
	private Activity open(String type) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zsoc://sign?type=" + type + "&user_package_name=com.x"));
		Activity activity = Robolectric.buildActivity(Activity.class, view).setup().get();
		ZSOpenCore.getInstance().initSignView(activity);
		return activity;
	}

	@Test
	public void typeOneConfirmBroadcastsAndFinishes() {
		// Type "2" leaves the confirm button disabled. With type "1", a click broadcasts the sign
		// intent to the package named in the link and finishes the activity.
		assertFalse(open("2").findViewById(R.id.bt_confirm_login).isEnabled());
		Activity activity = open("1");
		assertTrue(activity.findViewById(R.id.bt_confirm_login).performClick());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The sign intent is the last broadcast sent.
		Intent sign = sent.get(sent.size() - 1);
		assertEquals("zsoc.com.zs.sign", sign.getAction());
		assertEquals("xxxx-xxxx-xxxxx", sign.getStringExtra("token"));
		assertEquals("com.kx.aapp", sign.getStringExtra("app_pkg"));
		assertEquals("com.x", sign.getPackage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rsaEncryptsBase64InSegments() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// initPublicKeyFromX509 reads a certificate stream, so the public key is wrapped in a
		// self-signed X.509 v1 certificate.
		X509V1CertificateGenerator certificate = new X509V1CertificateGenerator();
		certificate.setSerialNumber(BigInteger.ONE);
		X500Principal name = new X500Principal("CN=t");
		certificate.setIssuerDN(name);
		certificate.setSubjectDN(name);
		certificate.setNotBefore(new Date(0));
		certificate.setNotAfter(new Date(4102444800000L));
		certificate.setPublicKey(pair.getPublic());
		certificate.setSignatureAlgorithm("SHA256withRSA");
		PhpRsaUtil.publicKey = null; // else kept from an earlier test
		// Without a public key, encrypt returns null.
		assertNull(PhpRsaUtil.encrypt("no key"));
		PhpRsaUtil.initPublicKeyFromX509(new ByteArrayInputStream(certificate.generate(pair.getPrivate()).getEncoded()));

		String text = "比赛提醒 match reminder ".repeat(12); // 4 segments of base64
		String encrypted = PhpRsaUtil.encrypt(text);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		String decrypted = "";
		// Each segment is one 1024-bit RSA block of 128 bytes, and Base64 turns it into ceil(128 /
		// 3) * 4 = 172 characters. The loop decrypts 172-character slices and joins the
		// plaintexts.
		for (int i = 0; i < encrypted.length(); i += 172) {
			decrypted += new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.substring(i, i + 172))));
		}
		// Rejoined, the plaintexts equal the Base64 of the UTF-8 text, so encrypt encodes first
		// and then encrypts in pieces. Empty text encrypts to "".
		assertEquals(Base64.getEncoder().encodeToString(text.getBytes("utf-8")), decrypted);
		assertEquals("", PhpRsaUtil.encrypt(""));
	}
}
