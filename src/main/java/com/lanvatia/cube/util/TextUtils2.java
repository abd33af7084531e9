/*
 * Provides text helpers: a word count, punctuation stripping and a release-build check.
 */
package com.lanvatia.cube.util;

import com.lanvatia.core.CoreSettings;

import java.io.UnsupportedEncodingException;

public class TextUtils2 {

	public static long countWords(String srcString) {
		srcString = srcString.replaceAll("[，。；’‘“”？！：、]*", "").replaceAll(
				"[,.;'\"?!:]*", "");

		// Chinese text counts characters, other text counts words
		if (srcString.matches(".*[\\u4e00-\\u9fa5].*")) {
			try {
				// Any character in U+4E00 to U+9FA5 switches to counting UTF-16 units, spaces and
				// Latin letters included, so "你好，世界" gives 4.
				return srcString.getBytes("UTF-16BE").length / 2;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// "Hello, world!" gives 2. An empty or all-punctuation string still gives 1, and null
		// throws.
		return srcString.trim().split("\\W+").length;
	}

	public static String stripPunctuation(String src) {
		String ret = src.replaceAll("[，。；’‘“”？！：、\\s\\\\,.;'/\"?!:()\\[\\]{}]*",
				"");
		return ret;
	}
	
	public static boolean isReleaseBuild(){
		return CoreSettings.buildMode == BuildMode.release;
	}
}
