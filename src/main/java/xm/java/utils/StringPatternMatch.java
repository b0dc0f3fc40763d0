/*
 * Every check goes through Pattern.matches, which requires the whole input to match, not just a
 * part of it.
 */
package xm.java.utils;

import java.util.regex.Pattern;

/**
 * 字符串格式匹配
 */
public class StringPatternMatch {

	/**
	 * MAC地址，例如 84:5d:d7:01:02:03（分隔符 : 或 -）
	 */
	public static boolean isMacAddr(String mac) {
		// Separators may be mixed, e.g. 84:5d-d7:01:02:03 also passes.
		return Pattern.matches("[0-9A-Fa-f]{2}([:-][0-9A-Fa-f]{2}){5}", mac);
	}

	/**
	 * The whole string must match the regex.
	 */
	public static boolean isMatch(String str, String regex) {
		return Pattern.matches(regex, str);
	}

	/**
	 * IPv4地址，每段 0-255
	 */
	public static boolean isIPAddress(String ip) {
		// The alternatives rule out leading zeros and values over 255: 255 and 9 pass, 256 and 01
		// fail.
		String part = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
		return Pattern.matches(part + "(\\." + part + "){3}", ip);
	}
}
