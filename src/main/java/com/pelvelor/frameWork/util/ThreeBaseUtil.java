package com.pelvelor.frameWork.util;

public class ThreeBaseUtil {

	/** True for null and for the empty string. */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}
}
