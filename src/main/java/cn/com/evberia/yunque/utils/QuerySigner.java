/*
 * Builds signed query strings for server requests. Every call to getInstance refreshes shared
 * static state (the caller's class name, the stored account id and password, and the app version
 * code) and then returns one lazily created instance. Each build method formats the current time
 * and hashes a string containing the salt and that time with HashUtil.digest. It then splices an
 * encoded timestamp into the digest and appends the platform and version parameters.
 */
package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.evberia.yunque.YunQueApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuerySigner {
	private static final String TAG = QuerySigner.class.getSimpleName();
	private static QuerySigner qsInstance = null;
	private static byte[] lock = new byte[0];

	private static String contextName, accountId, accountPassword;
	/**
	 * Keeps its previous value when the package lookup fails.
	 */
	private static int versionCode;

	public String salt = "SIGNATURE_SALT_PLACEHOLDER";
	public long multiplier = 121;
	public long offset = 123123;
	public SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public static QuerySigner getInstance(Context caller) {
		contextName = (caller.getClass()).getSimpleName();
		accountId = YunQueApplication.userPreferences.getString("account_id","");
		accountPassword = YunQueApplication.userPreferences.getString("account_password", "");
		PackageManager pm = caller.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(caller.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if ( null != pi) versionCode = pi.versionCode;
		
		// Only the creation of the instance is synchronized; the static fields above are
		// overwritten by every caller without a guard.
		synchronized (lock) {
			if (qsInstance == null) {
				qsInstance = new QuerySigner();
			}
		}
		return qsInstance;
	}

	public final String buildAuthQuery() {
		String q = "";
		// Returns "" unless both stored credentials are non-empty.
		if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountPassword)) {
			String nowTime = timeFormat.format(new Date());
			// etc is the 14-digit timestamp times multiplier, minus offset, written in hex; the
			// product stays well within long range.
			String etc = Long.toHexString(Long.parseLong(nowTime) * multiplier - offset);
			String signature = accountId + salt + nowTime + accountPassword;
			signature = HashUtil.digest(signature.getBytes());
			// Characters 6–7 of yyyyMMddHHmmss are the day of month, so the split point is 1 to
			// 31. On day 05, five digest characters come before etc.
			int signaturePosition = Integer.parseInt(nowTime.substring(6, 8));
			String signaturePrefix = signature.substring(0, signaturePosition);
			String signatureSuffix = signature.substring(signaturePosition);
			q = signaturePrefix + etc + signatureSuffix;
			q += "&platform=android&version=" + versionCode;
		}
		return q;
	}

	/**
	 * Same scheme as buildAuthQuery, but it signs the given usr and pwd and has no empty check.
	 */
	public final String buildQuery(String usr, String pwd) {
		String q = "";
		String nowTime = timeFormat.format(new Date());
		String etc = Long.toHexString(Long.parseLong(nowTime) * multiplier
				- offset);
		String signature = usr + salt + nowTime + pwd;
		signature = HashUtil.digest(signature.getBytes());
		int signaturePosition = Integer.parseInt(nowTime.substring(6, 8));
		String signaturePrefix = signature.substring(0, signaturePosition);
		String signatureSuffix = signature.substring(signaturePosition);
		q = signaturePrefix + etc + signatureSuffix;
		q += "&platform=android&version=" + versionCode;
		return q;
	}

	public final String buildSimpleQuery() {
		String q = "";
		String nowTime = timeFormat.format(new Date());
		String etc = Long.toHexString(Long.parseLong(nowTime) * multiplier
				- offset);
		// Signs only the salt and the time, so no account data is involved.
		String signature = salt + nowTime;
		signature = HashUtil.digest(signature.getBytes());
		int signaturePosition = Integer.parseInt(nowTime.substring(6, 8));
		String signaturePrefix = signature.substring(0, signaturePosition);
		String signatureSuffix = signature.substring(signaturePosition);
		q = signaturePrefix + etc + signatureSuffix;
		q += "&platform=android&version=" + versionCode;
		return q;
	}
}
