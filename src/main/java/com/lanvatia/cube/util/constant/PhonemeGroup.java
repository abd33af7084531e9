/*
 * Maps phoneme codes such as "iy" to their spelling in five phonetic notations. Each PhonemeEntry
 * holds one code with one column per notation. The static block fills phonemeMap once, and
 * getPhoneme picks a column using one of the int constants, from INTERNATIONAL (0) to KKUS (4).
 */
package com.lanvatia.cube.util.constant;

import java.util.ArrayList;
import java.util.List;

public class PhonemeGroup {
	/**
	 * These values are passed as itemType to getPhoneme. Any value outside 0 to 4 selects no
	 * column.
	 */
	public final static int INTERNATIONAL = 0;
	public final static int IPA88 = 1;
	public final static int IPA88UK = 2;
	public final static int KK = 3;
	public final static int KKUS = 4;
	/**
	 * The list is scanned in order, so only the first entry for a code is ever returned.
	 */
	public static List<PhonemeEntry> phonemeMap;

	/**
	 * Represents one table row: the code, then one string per notation. The constructor takes the
	 * notations in the same order as the selector constants.
	 */
	public static class PhonemeEntry {
		public String phoneme;
		public String international;
		public String ipa88;
		public String ipa88Uk;
		public String kk;
		public String kkus;

		public PhonemeEntry(String phoneme, String international, String ipa88,
				String ipa88UK, String kk, String kkus) {
			setPhoneme(phoneme);
			setInternational(international);
			setIpa88(ipa88);
			setIpa88Uk(ipa88UK);
			setKk(kk);
			setKkus(kkus);
		}

		public String getIpa88Uk() {
			return ipa88Uk;
		}

		public String getKk() {
			return kk;
		}

		public String getKkus() {
			return kkus;
		}

		public void setPhoneme(String phoneme) {
			this.phoneme = phoneme;
		}

		public void setInternational(String international) {
			this.international = international;
		}

		public void setIpa88(String ipa88) {
			this.ipa88 = ipa88;
		}

		public void setIpa88Uk(String ipa88Uk) {
			this.ipa88Uk = ipa88Uk;
		}

		public String getPhoneme() {
			return phoneme;
		}

		public void setKk(String kk) {
			this.kk = kk;
		}

		public String getInternational() {
			return international;
		}

		public void setKkus(String kkus) {
			this.kkus = kkus;
		}

		public String getIpa88() {
			return ipa88;
		}
	}

	static {
		// An empty string means the row has no spelling in that notation, as for most consonants
		// in the ipa88Uk and kkus columns and for every column after international in "axr". The
		// ipa88Uk and kkus values carry their own square brackets.
		phonemeMap = new ArrayList<PhonemeEntry>();
		phonemeMap.add(new PhonemeEntry("ih", "ɪ", "ɪ", "[ɪ]", "ɪ", "[ɪ]"));
		phonemeMap.add(new PhonemeEntry("ax", "\u0259", "\u0259", "[\u04d9]", "\u0259", "[\u0259]"));
		phonemeMap.add(new PhonemeEntry("oh", "ɒ", "ɒ", "[ɒ]", "ɑ", "[ɔ]"));
		phonemeMap.add(new PhonemeEntry("uh", "ʊ", "ʊ", "[ʊ]", "ʊ", "[ʊ]"));
		phonemeMap.add(new PhonemeEntry("ah", "ʌ", "ʌ", "[ʌ]", "ʌ", "[ʌ]"));
		phonemeMap.add(new PhonemeEntry("eh", "e", "e", "[e]", "ɛ", "[ɛ]"));
		phonemeMap.add(new PhonemeEntry("ae", "æ", "æ", "[æ]", "æ", "[æ]"));
		phonemeMap.add(new PhonemeEntry("iy", "i", "i:", "[i:]", "i", "[i]"));
		phonemeMap.add(new PhonemeEntry("axr", "ɚ", "", "", "", ""));
		phonemeMap.add(new PhonemeEntry("ao", "ɔ", "ɔː", "[ɔː]", "ɔ", "[ɔ]"));
		phonemeMap.add(new PhonemeEntry("uw", "u", "uː", "[uː]", "u", "[u]"));
		phonemeMap.add(new PhonemeEntry("aa", "ɑ", "ɑː", "[ɑ:]", "ɑ", "[ɑ]"));
		phonemeMap.add(new PhonemeEntry("ey", "eɪ", "eɪ", "[eɪ]", "e", "[e]"));
		phonemeMap.add(new PhonemeEntry("ay", "aɪ", "aɪ", "[aɪ]", "aɪ", "[aɪ]"));
		phonemeMap.add(new PhonemeEntry("oy", "ɔɪ", "ɔɪ", "[ɔɪ]", "ɔɪ", "[ɔɪ]"));
		phonemeMap.add(new PhonemeEntry("aw", "aʊ", "aʊ", "[aʊ]", "aʊ", "[aʊ]"));
		phonemeMap.add(new PhonemeEntry("ow", "\u04d9\u028a", "\u04d9\u028a", "[\u04d9\u028a]", "o", "[o]"));
		phonemeMap.add(new PhonemeEntry("ia", "\u026a\u0259", "\u026a\u0259", "[\u026a\u0259]", "\u026ar", "[\u026a\u04d9]"));
		phonemeMap.add(new PhonemeEntry("ea", "\u025b\u04d9", "e\u0259", "[e\u0259]", "\u025br", ""));
		phonemeMap.add(new PhonemeEntry("ua", "ʊə", "ʊə", "[ʊə]", "ʊə", ""));
		phonemeMap.add(new PhonemeEntry("p", "p", "p", "", "p", ""));
		phonemeMap.add(new PhonemeEntry("b", "b", "b", "", "b", ""));
		phonemeMap.add(new PhonemeEntry("t", "t", "t", "", "t", ""));
		phonemeMap.add(new PhonemeEntry("d", "d", "d", "", "d", ""));
		phonemeMap.add(new PhonemeEntry("k", "k", "k", "", "k", ""));
		phonemeMap.add(new PhonemeEntry("g", "g", "g", "", "g", ""));
		phonemeMap.add(new PhonemeEntry("f", "f", "f", "", "f", ""));
		phonemeMap.add(new PhonemeEntry("v", "v", "v", "", "v", ""));
		phonemeMap.add(new PhonemeEntry("th", "θ", "θ", "", "θ", ""));
		phonemeMap.add(new PhonemeEntry("dh", "ð", "ð", "", "ð", ""));
		phonemeMap.add(new PhonemeEntry("dh", "ð", "ð", "", "ð", ""));
		phonemeMap.add(new PhonemeEntry("s", "s", "s", "", "s", ""));
		phonemeMap.add(new PhonemeEntry("z", "z", "z", "", "z", ""));
		phonemeMap.add(new PhonemeEntry("sh", "ʃ", "ʃ", "", "ʃ", ""));
		phonemeMap.add(new PhonemeEntry("zh", "ʒ", "ʒ", "", "ʒ", ""));
		phonemeMap.add(new PhonemeEntry("ch", "tʃ", "tʃ", "", "tʃ", ""));
		phonemeMap.add(new PhonemeEntry("jh", "dʒ", "dʒ", "", "dʒ", ""));
		phonemeMap.add(new PhonemeEntry("hh", "h", "h", "", "h", ""));
		phonemeMap.add(new PhonemeEntry("m", "m", "m", "", "m", ""));
		phonemeMap.add(new PhonemeEntry("n", "n", "n", "", "n", ""));
		phonemeMap.add(new PhonemeEntry("ng", "ŋ", "ŋ", "", "ŋ", ""));
		phonemeMap.add(new PhonemeEntry("l", "l", "l", "", "l", ""));
		phonemeMap.add(new PhonemeEntry("r", "r", "r", "", "r", ""));
		phonemeMap.add(new PhonemeEntry("y", "j", "j", "", "j", ""));
		phonemeMap.add(new PhonemeEntry("w", "w", "w", "", "w", ""));
	}

	/**
	 * Scans for the first entry whose code equals ph exactly, case-sensitive. For example, ("iy",
	 * IPA88) gives "i:" and ("iy", KK) gives "i". Null or empty ph, an unknown code or an itemType
	 * outside 0 to 4 gives null, but a known code with an empty column gives "", so callers must
	 * handle both.
	 */
	public static String getPhoneme(String ph, int itemType) {
		if (ph == null || "".equals(ph))
			return null;

		for (PhonemeEntry item : phonemeMap) {
			if (ph.equals(item.getPhoneme())) {
				switch (itemType) {
				case INTERNATIONAL:
					return item.getInternational();
				case IPA88:
					return item.getIpa88();
				case IPA88UK:
					return item.getIpa88Uk();
				case KK:
					return item.getKk();
				case KKUS:
					return item.getKkus();
				}
			}
		}

		return null;
	}
}
