/*
 * Robolectric builds the app and takes its launcher activity through start-up. The tests then
 * check what that start-up set up: the application instance and its app info, the current
 * activity, the modules registered during start, and asset reads through the app's asset crypt.
 */
package com.jaltatec.tmxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startWiresAppInfoAndModules() {
		TmxTrainingActivity activity = Robolectric.setupActivity(TmxTrainingActivity.class);
		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof TmxTrainingApplication);
		assertSame(app, activity.getApplication());
		// setupActivity takes the activity through resume, which is why it is the current activity
		// here.
		assertSame(activity, TiApplication.getAppCurrentActivity());
		assertTrue(app.getAppInfo() instanceof TmxTrainingAppInfo);
		// The deploy type is read from the app info that the application set.
		assertEquals("production", app.getAppInfo().getDeployType());

		// This start's registrations are the last three; an earlier test's start may stand before them.
		List<KrollModuleInfo> infos = KrollModule.getCustomModuleInfoList();
		// subList throws if fewer than three modules are registered.
		infos = infos.subList(infos.size() - 3, infos.size());
		// The test checks both the ids and the registration order; only the second module is
		// registered as a JS module.
		assertEquals("facebook", infos.get(0).getId());
		assertFalse(infos.get(0).isJSModule());
		assertEquals("co.lanica.platino", infos.get(1).getId());
		assertTrue(infos.get(1).isJSModule());
		assertEquals("count.ly", infos.get(2).getId());
		assertFalse(infos.get(2).isJSModule());
	}

	@Test
	public void assetsAnswerThroughTheAppsAssetCrypt() {
		Robolectric.setupActivity(TmxTrainingActivity.class);
		// These are the exact character counts the crypt returns for these assets, so any change
		// to the assets changes them.
		assertEquals(11856, KrollAssetHelper.readAsset("app.js").length());
		assertEquals(96, KrollAssetHelper.readAsset("_app_props_.json").length());
		// A path with a leading slash is not found and gives null.
		assertNull(KrollAssetHelper.readAsset("/app.js"));
	}
}
