package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for Titanium's TiApplication (no registry serves Titanium): keeps the instance, the
 * app info and stylesheet the app sets, and the activity now in front.
 */
public abstract class TiApplication extends Application {
	private static TiApplication instance;
	static Activity currentActivity;

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static TiApplication getInstance() {
		return instance;
	}

	public static Activity getAppCurrentActivity() {
		return currentActivity;
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	// Titanium hands the app info and start-up to its own services; the stand-in has none.
	public void postAppInfo() {
	}

	public void postOnCreate() {
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}
