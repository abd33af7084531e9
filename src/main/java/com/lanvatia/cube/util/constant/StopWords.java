/*
 * Holds a fixed list of short lowercase words and answers case-insensitive membership queries
 * against it. The list is built once at class load, and isStopWord is its only lookup.
 */
package com.lanvatia.cube.util.constant;

import java.util.ArrayList;

/**
 * 停顿词集合
 */
public class StopWords {

	/**
	 * 停顿词集
	 */
	public static ArrayList<String> stopWords;

	static {
		// Every entry must stay lowercase, because isStopWord lowercases its input before
		// comparing, so an entry containing an uppercase letter could never match. Order does not
		// matter, and a duplicate would be harmless, since only membership is checked.
		stopWords = new ArrayList<String>();
		stopWords.add("a");
		stopWords.add("ack");
		stopWords.add("add");
		stopWords.add("air");
		stopWords.add("am");
		stopWords.add("an");
		stopWords.add("ann");
		stopWords.add("anne");
		stopWords.add("as");
		stopWords.add("ash");
		stopWords.add("ass");
		stopWords.add("at");
		stopWords.add("ate");
		stopWords.add("ave");
		stopWords.add("bib");
		stopWords.add("bid");
		stopWords.add("big");
		stopWords.add("bit");
		stopWords.add("click");
		stopWords.add("chid");
		stopWords.add("chip");
		stopWords.add("chit");
		stopWords.add("chut");
		stopWords.add("cit");
		stopWords.add("de");
		stopWords.add("dib");
		stopWords.add("dick");
		stopWords.add("did");
		stopWords.add("dig");
		stopWords.add("dip");
		stopWords.add("do");
		stopWords.add("eat");
		stopWords.add("ebb");
		stopWords.add("ed");
		stopWords.add("edge");
		stopWords.add("eff");
		stopWords.add("egg");
		stopWords.add("el");
		stopWords.add("ell");
		stopWords.add("elle");
		stopWords.add("em");
		stopWords.add("en");
		stopWords.add("ess");
		stopWords.add("et");
		stopWords.add("etch");
		stopWords.add("fib");
		stopWords.add("fid");
		stopWords.add("fig");
		stopWords.add("fit");
		stopWords.add("for");
		stopWords.add("gig");
		stopWords.add("gip");
		stopWords.add("hah");
		stopWords.add("hib");
		stopWords.add("hick");
		stopWords.add("hid");
		stopWords.add("hip");
		stopWords.add("hit");
		stopWords.add("hmm");
		stopWords.add("hmmm");
		stopWords.add("id");
		stopWords.add("if");
		stopWords.add("ilk");
		stopWords.add("ill");
		stopWords.add("im");
		stopWords.add("imp");
		stopWords.add("in");
		stopWords.add("inc");
		stopWords.add("ing");
		stopWords.add("ink");
		stopWords.add("inn");
		stopWords.add("is");
		stopWords.add("it");
		stopWords.add("itch");
		stopWords.add("jib");
		stopWords.add("jig");
		stopWords.add("kick");
		stopWords.add("kid");
		stopWords.add("kip");
		stopWords.add("kit");
		stopWords.add("knick");
		stopWords.add("knit");
		stopWords.add("lib");
		stopWords.add("lick");
		stopWords.add("lid");
		stopWords.add("lip");
		stopWords.add("lit");
		stopWords.add("mick");
		stopWords.add("mid");
		stopWords.add("mig");
		stopWords.add("mitt");
		stopWords.add("mm");
		stopWords.add("n");
		stopWords.add("nib");
		stopWords.add("nick");
		stopWords.add("nip");
		stopWords.add("nit");
		stopWords.add("od");
		stopWords.add("odd");
		stopWords.add("of");
		stopWords.add("off");
		stopWords.add("on");
		stopWords.add("op");
		stopWords.add("opp");
		stopWords.add("oz");
		stopWords.add("per");
		stopWords.add("pick");
		stopWords.add("pig");
		stopWords.add("pip");
		stopWords.add("pit");
		stopWords.add("pitt");
		stopWords.add("re");
		stopWords.add("rib");
		stopWords.add("rick");
		stopWords.add("rid");
		stopWords.add("rig");
		stopWords.add("rip");
		stopWords.add("ship");
		stopWords.add("shit");
		stopWords.add("sic");
		stopWords.add("sick");
		stopWords.add("sid");
		stopWords.add("sip");
		stopWords.add("sit");
		stopWords.add("su");
		stopWords.add("ta");
		stopWords.add("tae");
		stopWords.add("tchick");
		stopWords.add("te");
		stopWords.add("th");
		stopWords.add("than");
		stopWords.add("the");
		stopWords.add("they");
		stopWords.add("thick");
		stopWords.add("ths");
		stopWords.add("ti");
		stopWords.add("tic");
		stopWords.add("tick");
		stopWords.add("tit");
		stopWords.add("to");
		stopWords.add("uh");
		stopWords.add("un");
		stopWords.add("up");
		stopWords.add("us");
		stopWords.add("vic");
		stopWords.add("whig");
		stopWords.add("whip");
		stopWords.add("whit");
		stopWords.add("who");
		stopWords.add("wick");
		stopWords.add("wig");
		stopWords.add("wit");
		stopWords.add("wrick");
		stopWords.add("writ");
		stopWords.add("ye");
		stopWords.add("yeah");
		stopWords.add("you");
		stopWords.add("your");
		stopWords.add("zip");
	}

	/**
	 * 是否是停顿词
	 */
	public static boolean isStopWord(String word) {
		// Null and empty input give false instead of throwing.
		if (word == null || "".equals(word))
			return false;
		// Lowercasing makes "The" and "THE" both match "the". Whitespace is not trimmed, so " the"
		// gives false.
		word = word.toLowerCase();
		// ArrayList.contains compares with equals one entry at a time, so each call scans the
		// whole list when the word is absent.
		return stopWords.contains(word);
	}
}
