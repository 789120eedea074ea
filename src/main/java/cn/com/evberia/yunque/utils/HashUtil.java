package cn.com.evberia.yunque.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要：MD5 的 32 位小写十六进制串（联系人 md5、密码摘要、请求签名）
 */
public final class HashUtil {

	public static String md5(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(32);
			for (int i = 0; i < d.length; i++) {
				sb.append(Character.forDigit((d[i] >> 4) & 0xf, 16)).append(Character.forDigit(d[i] & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 密码摘要 */
	public static String hash(byte[] data) {
		return md5(data);
	}

	/** 签名摘要 */
	public static String digest(byte[] data) {
		return md5(data);
	}
}
