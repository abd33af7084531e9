/*
 * Adds 0.5 and truncates toward zero: 2.5 gives 3, -2.6 gives -2.
 */
package com.up360.parents.android.utils;

public class UPMath {
	public static int round(float x)
	{
		return (int)(float)(x + 0.5);
	}
}
