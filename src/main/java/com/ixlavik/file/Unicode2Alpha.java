/*
 * Builds sort keys for names with one ICU transliterator, created on the first call and shared
 * after that.
 */
package com.ixlavik.file;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Sort keys for names: Chinese characters become their pinyin, accents are dropped and the
 * result is lower case, so "音乐.mp3" sorts as "yin le.mp3".
 */
public class Unicode2Alpha {
	private static Transliterator mTransliterator;

	/**
	 * synchronized so the lazy creation happens once and calls on the shared instance never
	 * overlap.
	 */
	public static synchronized String toAlpha(String str) {
		if (mTransliterator == null) {
			mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return mTransliterator.transliterate(str).toLowerCase(Locale.ENGLISH);
	}
}
