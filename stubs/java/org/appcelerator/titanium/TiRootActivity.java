package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * Stand-in for Titanium's root activity: verifies the app's modules and reads app.js through the
 * app's asset crypt, as Titanium does before running it. No JavaScript engine runs it here.
 */
public class TiRootActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TiApplication) getApplication()).verifyCustomModules(this);
		String appJs = KrollAssetHelper.readAsset("app.js");
		Log.d("TiRootActivity", "app.js: " + (appJs == null ? "missing" : appJs.length() + " chars"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		TiApplication.currentActivity = this;
	}
}
