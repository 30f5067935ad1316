package org.appcelerator.kroll;

import android.content.Context;

/** Stand-in for Titanium's KrollRuntime: keeps the runtime the app initializes. */
public abstract class KrollRuntime {
	private static KrollRuntime instance;

	public static void init(Context context, KrollRuntime runtime) {
		instance = runtime;
	}
}
