/*
 * The one public method joins the pairs into text, then md5 hashes that text's UTF-8 bytes into
 * lowercase hex.
 */
package com.daldalia.taiwango.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 请求签名：按列表顺序把 name=value 用 & 连接，取其 MD5（32 位小写十六进制）。顺序不同，签名不同。
 */
public class GetSign {

	public static String genPackageSign(List<NameValuePairSign> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			NameValuePairSign p = params.get(i);
			if (i > 0) {
				sb.append('&');
			}
			// A null value still writes name=, so [a=1, b=null] becomes a=1&b=; values are not
			// URL-encoded.
			sb.append(p.getName()).append('=');
			if (p.getValue() != null) {
				sb.append(p.getValue());
			}
		}
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0–255 with %02x keeps each byte at two digits, so 16 bytes give 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions become unchecked; MD5 and UTF-8 are standard on every Java
			// platform.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
