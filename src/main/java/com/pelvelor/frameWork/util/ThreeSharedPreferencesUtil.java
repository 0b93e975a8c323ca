package com.pelvelor.frameWork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in one preferences file.
 */
public class ThreeSharedPreferencesUtil {

	private static final String NAME = "three_preferences";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when the key was never saved. */
	public static String get(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void save(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}
}
