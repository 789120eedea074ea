package cn.com.evberia.yunque.utils;

import android.text.TextUtils;

/**
 * 字符串相关功能类：服务器应答与联系人字段的清理、号码与账号的判断
 */
public final class StringUtils {

	/**
	 * 把不可见字符都转换为空格，并去掉首尾空白；null 原样返回
	 */
	public static String sanitize(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(Character.isISOControl(c) || c == '\uFEFF' || c == '\u200B' ? ' ' : c);
		}
		return sb.toString().trim();
	}

	public static String normalize(String text) {
		return sanitize(text);
	}

	public static String normalizeResult(String text) {
		return sanitize(text);
	}

	public static String decodeResponse(String text) {
		return sanitize(text);
	}

	public static String replaceInvisibleChars(String text) {
		return sanitize(text);
	}

	public static String removeInvisibleChars(String text) {
		return sanitize(text);
	}

	/**
	 * 服务器的结果是否有效（非空且不是错误标记）
	 */
	public static boolean isValid(String result) {
		String r = sanitize(result);
		return !TextUtils.isEmpty(r) && !"keyerr".equals(r) && !"exception".equals(r)
				&& !"HTTP_CLIENT_TIMEOUT".equals(r) && !"err".equals(r) && !"error".equals(r)
				&& !"fail".equals(r);
	}

	public static boolean isNumeric(String text) {
		return !TextUtils.isEmpty(text) && text.matches("\\d+");
	}

	/**
	 * 手机号码：1 开头的 11 位数字，可带 +86 前缀和分隔符
	 */
	public static boolean isMobileNumber(String number) {
		return number != null && normalizeNumber(number).matches("1\\d{10}");
	}

	public static boolean isValidPhone(String number) {
		return isMobileNumber(number);
	}

	/**
	 * 用户名即手机号
	 */
	public static boolean isUsername(String username) {
		return isMobileNumber(username);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isValidEmail(String email) {
		return isEmail(email);
	}

	/**
	 * 是否含汉字（sort_key 中的汉字不参与拼音首字母）
	 */
	public static boolean containsChinese(String text) {
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isIgnorable(String text) {
		return containsChinese(text);
	}

	/**
	 * 号码比较用的形式：去掉空格、横线、括号和 +86 前缀；null 得到空串
	 */
	public static String normalizeNumber(String number) {
		if (number == null) {
			return "";
		}
		String n = number.replaceAll("[\\s()-]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		} else if (n.startsWith("0086")) {
			n = n.substring(4);
		}
		return n;
	}

	/**
	 * 群呼参数中的号码：只留数字
	 */
	public static String encodeNumber(String number) {
		return normalizeNumber(number).replaceAll("\\D", "");
	}
}
