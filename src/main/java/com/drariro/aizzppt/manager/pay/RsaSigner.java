/*
 * Produces a Base64 RSA signature of a string: the Base64 private key is read as PKCS#8, the
 * data's UTF-8 bytes are signed with SHA-1 and RSA, and the signature bytes are Base64 encoded.
 */
package com.drariro.aizzppt.manager.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	private static final String SIGN_ALGORITHM = "SHA1WithRSA";
	private static final String CHARSET = "UTF-8";
	private static final String KEY_ALGORITHM = "RSA";

	public static String sign(String signData, String PRIVATE_KEY) {
		String strSign = null;
		try {
			byte[] keyBytes = Base64Util.decode(PRIVATE_KEY);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHM);

			signature.initSign(privateKey);
			signature.update(signData.getBytes(CHARSET));

			byte[] signed = signature.sign();

			strSign = Base64Util.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSign;
	}
}
