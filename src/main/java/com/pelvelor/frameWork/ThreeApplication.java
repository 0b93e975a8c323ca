/*
 * Base application that keeps a static reference to itself for global access and logs the
 * low-memory and terminate callbacks.
 */
package com.pelvelor.frameWork;

import androidx.multidex.MultiDexApplication;

import com.pelvelor.frameWork.util.ThreeLogger;

/**
 * 
 * 
 * Application基类 
 * 
 */
public class ThreeApplication extends MultiDexApplication {

	private static final String TAG = "ThreeApplication";

	private static ThreeApplication application;


	/**
	 * Returns null until onCreate has run.
	 */
	public static ThreeApplication getInstance() {
		return application;
	}


	@Override
	public void onCreate() {
		application = this;
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		ThreeLogger.i(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		ThreeLogger.i(TAG, "onTerminate");
		super.onTerminate();
	}

}
