/*
 * Works on paths and URLs as plain strings. decode turns percent escapes into UTF-8 text,
 * collecting consecutive escaped bytes so a character of several bytes is rebuilt whole, and
 * encodeUri goes the other way for one name. fileName, pathPart and reName split and rebuild a
 * path at its last '/', and mimeType looks up the extension of the name part in a table of pairs.
 */
package com.ixlavik.file;

import android.net.Uri;

import com.ixlavik.globalfield.GlobalFiled;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Helpers for local paths and WebDAV URLs: percent decoding and encoding, the name and parent parts
 * of a path, the name check and the MIME type by extension.
 */
public class FileInfo {

	/**
	 * Extension and MIME type pairs. The lists and open dialogs branch on these types; anything
	 * else is "*.*", which mainActivity offers in the open-as dialog.
	 */
	private static final String[] MIME_TYPES = {
			"mp3", "audio/mpeg", "wav", "audio/x-wav", "wma", "audio/x-ms-wma", "ogg", "audio/ogg",
			"m4a", "audio/mp4", "aac", "audio/aac", "flac", "audio/flac", "amr", "audio/amr",
			"mid", "audio/midi", "ape", "audio/ape",
			"mp4", "video/mp4", "3gp", "video/3gpp", "avi", "video/x-msvideo", "mkv", "video/x-matroska",
			"rmvb", "video/vnd.rn-realvideo", "rm", "video/vnd.rn-realvideo", "wmv", "video/x-ms-wmv",
			"flv", "video/x-flv", "mov", "video/quicktime", "mpg", "video/mpeg", "mpeg", "video/mpeg",
			"m4v", "video/mp4", "ts", "video/mp2t",
			"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
			"bmp", "image/bmp", "svg", "image/svg+xml", "tif", "image/tiff", "tiff", "image/tiff",
			"webp", "image/webp",
			"txt", "text/plain", "log", "text/plain", "ini", "text/plain", "lrc", "text/plain",
			"csv", "text/plain", "xml", "text/xml", "htm", "text/html", "html", "text/html",
			"pdf", "application/pdf", "doc", "application/msword", "docx", "application/msword",
			"xls", "application/vnd.ms-excel", "xlsx", "application/vnd.ms-excel",
			"ppt", "application/vnd.ms-powerpoint", "pptx", "application/vnd.ms-powerpoint",
			"rar", "application/rar", "zip", "application/zip",
			"apk", "application/vnd.android.package-archive" };

	/**
	 * Decodes %XX escapes as UTF-8 ('+' stays '+'). A '%' that starts no escape is kept as it is.
	 */
	public static String decodePercent(String str) throws InterruptedException {
		return decode(str, false);
	}

	/**
	 * Like decodePercent, but a '%' that starts no escape throws IllegalArgumentException.
	 */
	public static String decode(String str) {
		return decode(str, true);
	}

	/**
	 * Example: "a%C3%A9b" collects the bytes of both escapes, and when 'b' arrives they are turned
	 * together into one character before 'b' is appended.
	 */
	private static String decode(String str, boolean strict) {
		StringBuilder result = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// hi and lo are -1 unless two more characters follow, so a '%' in the last two places
			// is never an escape.
			int hi = i + 2 < str.length() ? Character.digit(str.charAt(i + 1), 16) : -1;
			int lo = i + 2 < str.length() ? Character.digit(str.charAt(i + 2), 16) : -1;
			// Both characters must be hex digits; "%4G" is not an escape.
			if (c == '%' && hi >= 0 && lo >= 0) {
				bytes.write(hi * 16 + lo);
				i += 2;
				continue;
			}
			if (c == '%' && strict) {
				throw new IllegalArgumentException("Bad escape in " + str);
			}
			// Pending bytes are turned into text before the plain character, so escaped and plain
			// text keep their order; bytes that are not valid UTF-8 become the replacement
			// character.
			result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).append(c);
			bytes.reset();
		}
		// Adds bytes from escapes that end the string.
		return result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).toString();
	}

	/**
	 * Encodes one path segment (a file name) for a URL, e.g. "a b.mp3" gives "a%20b.mp3".
	 */
	public static String encodeUri(String name) {
		return Uri.encode(name);
	}

	/**
	 * The part after the last '/', e.g. "song.mp3" for "http://h/share/song.mp3".
	 */
	public static String fileName(String path) {
		// With no '/' the whole string is returned; a path ending in '/' gives "".
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * The part before the last '/', without it, e.g. "http://h/share" for "http://h/share/a.txt".
	 */
	public static String pathPart(String path) {
		int index = path.lastIndexOf("/");
		// With no '/' the parent is "", so reName("a.txt", "b.txt") gives "/b.txt".
		return index != -1 ? path.substring(0, index) : "";
	}

	/**
	 * path with its last part replaced by the last part of newName (a name or a whole path).
	 */
	public static String reName(String path, String newName) {
		return pathPart(path) + "/" + fileName(newName);
	}

	/**
	 * False when the name holds one of the characters of GlobalFiled.FEIFA_CODE. An empty name is
	 * valid here; the dialogs check for it themselves.
	 */
	public static boolean isValidFileName(String name) {
		// The characters come from a space-separated string; each part is searched for as a
		// substring.
		for (String c : GlobalFiled.FEIFA_CODE.split(" ")) {
			if (name.contains(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: "dir/Song.MP3" gives extension "mp3" and "audio/mpeg"; no dot or an unknown
	 * extension gives "*.*". Only the name part is searched, so a dot in a folder name does not
	 * count.
	 */
	public static String mimeType(String name) {
		String fileName = fileName(name);
		int dot = fileName.lastIndexOf(".");
		String extension = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
		if (dot != -1) {
			// Steps by 2: even places hold extensions, odd places their types.
			for (int i = 0; i < MIME_TYPES.length; i += 2) {
				if (MIME_TYPES[i].equals(extension)) {
					return MIME_TYPES[i + 1];
				}
			}
		}
		return "*.*";
	}
}
