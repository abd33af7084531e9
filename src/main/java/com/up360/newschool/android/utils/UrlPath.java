/*
 * Two public static string values, each equal to its own field name.
 */
package com.up360.newschool.android.utils;

public class UrlPath {

	/**
	 * 首页-
	 */
	public static String new_notice_from_main = "new_notice_from_main";
	
	/**
	 * 校信--
	 */
	public static String new_notice_from_notice_list = "new_notice_from_notice_list";
}
