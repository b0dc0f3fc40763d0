package com.ixlavik.txtread;

import android.util.Log;

import com.ixlavik.file.FileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.intl.chardet.HtmlCharsetDetector;
import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class CharsetDetector {

	/** 判断是否已找到编码 */
	public static boolean found = false;

	/** 检测到的编码信息 */
	public static List<String> charList = new ArrayList<String>();

	/**
	 * charsetDetector(直接检测文件编码-相较于抓取网络的的txt)
	 * 
	 * @param args
	 *            args[0] 为文本文件路径，args[1] 为可选的语言参数（缺省为0）
	 * @return charList 检测到的编码信息
	 */
	public static List<String> charsetDetector(String[] args) throws Exception {
		// Each file is detected afresh: neither the flag nor the list of the previous file is kept.
		found = false;
		charList = new ArrayList<String>();
		// Language hint for the detector; it stays 0 unless a second argument is given.
		int lang = 0;
		if (args.length == 2)
			lang = Integer.parseInt(args[1]);
		nsDetector det = new nsDetector(lang);

		// Set an observer...
		// The Notify() will be called when a matching charset is found.
		det.Init(new nsICharsetDetectionObserver() {
			// Maps some detector names to the names used when decoding the text.
			public void Notify(String charset) {
				HtmlCharsetDetector.found = true;
				System.out.println("CHARSET = " + charset);
				if (charset.equals("windows-1252")) {
					Log.i("charset--", charset);
					charset = "unicode";
				} else if (charset.equals("ASCII")) {
					Log.i("charset--", "ASCII");
					charset = "utf-8";
				} else if (charset.equals("ANSI")) {
					charset = "gb2312";
				}
				// A fresh list, so a match leaves exactly one entry; callers treat one entry as a
				// definite result.
				charList = new ArrayList<String>();
				charList.add(charset);
				found = true;
			}
		});
		String path;
		// Falls back to the raw path when it cannot be decoded.
		try {
			path = FileInfo.decode(args[0]);
		} catch (Exception e) {
			path = args[0];
		}

		File f = new File(path);
		InputStream fileIn = new FileInputStream(f);

		BufferedInputStream imp = new BufferedInputStream(fileIn);

		byte[] buf = new byte[1024];
		int len;
		boolean done = false;
		boolean isAscii = true;

		// The whole file is read, but DoIt only runs while the data is non-ASCII and the detector
		// has not reported done.
		while ((len = imp.read(buf, 0, buf.length)) != -1) {

			// Check if the stream is only ascii.
			if (isAscii)
				isAscii = det.isAscii(buf, len);

			// DoIt if non-ascii and not done yet.
			if (!isAscii && !done)
				done = det.DoIt(buf, len, false);
		}
		// DataEnd ends detection, so any match is reported through Notify before the checks below.
		det.DataEnd();

		// All-ASCII data never reaches DoIt, so there is no Notify call.
		if (isAscii) {
			System.out.println("CHARSET = ASCII");
			charList = new ArrayList<String>();
			charList.add("utf-8");
			found = true;
		}

		// With no match, every probable charset is appended; callers treat more than one entry as
		// ambiguous.
		if (!found) {
			String[] prob = det.getProbableCharsets();
			for (int i = 0; i < prob.length; i++) {
				System.out.println("Probable Charset = " + prob[i]);
				charList.add(prob[i]);
			}
		}
		return charList;
	}
}
