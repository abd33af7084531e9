/*
 * Decides, per request key, whether xUtils' HTTP database cache stores a response and which value
 * getFrequency returns for it. Listed entries are reduced to paths by path() and compared to the
 * key by exact string equality. A notCacheArray match disables caching, a lowFrequencyArray match
 * yields LOW_FREQUENCY, and everything else gets HIGH_FREQUENCY.
 */
package com.up360.parents.android.config;

import com.lidroid.xutils.http.DBCacheConfig;

public class MyDBCacheConfig extends DBCacheConfig {
	// five hours
	public static final Long HIGH_FREQUENCY = 18000000L;
	// one week
	public static final Long LOW_FREQUENCY = 604800000L;

	/**
	 * Keys equal to these entries after path() get LOW_FREQUENCY; any other key gets
	 * HIGH_FREQUENCY, where 18000000 is 5 × 3600000, five hours in milliseconds.
	 */
	private String[] lowFrequencyArray = {
		"http://mobile.school.example/001/03/7",
		"http://mobile.school.example/04/4",
		"http://mobile.school.example/001/03/7/0",
		"grade_inf"
	};

	/**
	 * Keys equal to any entry here after path() are never cached; the check is exact, so a key
	 * with extra query text or a different slash count does not match.
	 */
	private String[] notCacheArray = {
		"http://mobile.school.example/00/1",
		"http://mobile.school.example/03/5",
		"http://mobile.school.example/03/7",
		"http://mobile.school.example/03/8",
		"http://mobile.school.example/05/12",
		"http://mobile.school.example/05/18",
		"http://mobile.school.example/05/15",
		"http://mobile.school.example/05/16",
		"http://mobile.school.example/001/01/1",
		"http://mobile.school.example/02/1",
		"http://mobile.school.example/00/4",
		"http://mobile.school.example/03/0",
		"http://mobile.school.example/00/3",
		"http://mobile.school.example/001/02/3",
		"http://mobile.school.example/001/02/5",
		"http://mobile.school.example/10001/13",
		"http://mobile.school.example/00/6",
		"http://mobile.school.example/10001/002",
		"http://app.school.example/support/parent/about.html",
		"http://mobile.school.example//01/1",
		"http://mobile.school.example/001/01/2",
		"http://mobile.school.example/001/02/9?contentId=",
		"http://mobile.school.example/03/4",
		"http://mobile.school.example/03/6",
		"http://mobile.school.example/05/10",
		"http://mobile.school.example//001/03/11",
		"http://mobile.school.example/05/3",
		"http://mobile.school.example/03/9",
		"http://mobile.school.example/00/5",
		"http://mobile.school.example/03/10",
		"http://mobile.school.example/05/17",
		"http://mobile.school.example/001/02/4",
		"http://mobile.school.example/03/11",
		"http://mobile.school.example/02/2",
		"http://t.cn/R7Xkei2"
	};

	/** The entries name the old host; the cache is keyed by path on the app's server. */
	private static String path(String entry) {
		// Every occurrence of the host prefix becomes a single slash, so an entry ending in 03/5
		// becomes /03/5; entries without that prefix, such as a bare name, are compared unchanged.
		return entry.replace("http://mobile.school.example/", "/");
	}

	@Override
	protected Long getFrequency(String url) {
		for (int i = 0; i < lowFrequencyArray.length; i++) {
			// The first match returns early; order within the array does not change the result,
			// since every match gives the same value.
			if (url.equals(path(lowFrequencyArray[i]))) {
				return LOW_FREQUENCY;
			}
		}
		return HIGH_FREQUENCY;
	}

	@Override
	protected boolean isCache(String urlKey) {
		for (int i = 0; i < notCacheArray.length; i++) {
			if (urlKey.equals(path(notCacheArray[i]))) {
				return false;
			}
		}
		return true;
	}
}
