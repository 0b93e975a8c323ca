package com.pelvelor.frameWork.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ThreeTimeUtil {

	/** The current time formatted with pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
