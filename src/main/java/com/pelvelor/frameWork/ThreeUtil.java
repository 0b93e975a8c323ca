package com.pelvelor.frameWork;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本工具
 */
public class ThreeUtil {

	/** The versionName of this app, or "" when it cannot be read. */
	public static String getAppVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * True when serverVersion is newer than localVersion, compared part by part ("1.10" &gt; "1.9").
	 */
	public static boolean isNeedUpDate(String localVersion, String serverVersion) {
		if (serverVersion == null || serverVersion.isEmpty()) {
			return false;
		}
		String[] local = (localVersion == null ? "" : localVersion).split("\\.");
		String[] server = serverVersion.split("\\.");
		for (int i = 0; i < Math.max(local.length, server.length); i++) {
			int l = i < local.length ? toInt(local[i]) : 0;
			int s = i < server.length ? toInt(server[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
