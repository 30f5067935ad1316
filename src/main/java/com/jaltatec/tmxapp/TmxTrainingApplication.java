/*
 * Bootstraps the app on process start. onCreate registers the app metadata, installs the asset
 * decryption hook, builds a V8 runtime with the Facebook, Platino and Countly native modules, and
 * hands it to KrollRuntime.init. It then sets the stylesheet, completes base startup, and
 * registers descriptive info for each module, calling each module's onAppCreate hook where one
 * exists. The order matters: the asset crypt is set before the runtime is initialized, and every
 * module is added to the runtime object before that object is passed to init.
 */
package com.jaltatec.tmxapp;

import org.appcelerator.titanium.TiRootActivity;

public final class TmxTrainingApplication
    extends org.appcelerator.titanium.TiApplication {

    private static final String TAG = "TmxTrainingApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that postAppInfo, called next, works with this app's metadata.
        appInfo = new TmxTrainingAppInfo(this);
        postAppInfo();

        /*
         * The application-specific AssetCrypt implementation has to be set
         * before the KrollRuntime instance gets initialized.
         */
        org.appcelerator.kroll.util.KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

        /* 
         * Initializes the Kroll JavaScript runtime with the app's external modules.
         */
        org.appcelerator.kroll.runtime.v8.V8Runtime codeRuntime = new org.appcelerator.kroll.runtime.v8.V8Runtime();
        codeRuntime.addExternalModule("facebook", facebook.FacebookBootstrap.class);
        codeRuntime.addExternalModule("co.lanica.platino", co.lanica.platino.ColanicaplatinoBootstrap.class);
        // Platino is also registered as a CommonJS source provider, statically on V8Runtime rather
        // than on this instance; its module info is marked as a JS module below to match.
        org.appcelerator.kroll.runtime.v8.V8Runtime.addExternalCommonJsModule("co.lanica.platino", co.lanica.platino.CommonJsSourceProvider.class);
        
        codeRuntime.addExternalModule("count.ly", count.ly.CountlyBootstrap.class);
        // All three native modules are added to codeRuntime before this call, which hands the
        // runtime to Kroll.
        org.appcelerator.kroll.KrollRuntime.init(this, codeRuntime);
        stylesheet = new ApplicationStylesheet();
        // Runs only after the stylesheet is assigned, and before the module hooks and info
        // registrations below.
        postOnCreate();

		org.appcelerator.kroll.KrollModule.addCustomModuleInfo(new org.appcelerator.kroll.KrollModuleInfo("Facebook", "facebook", "e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9", "3.0.3", "Allows facebook integration for Titanium apps", "Module Author", "Apache Public License v2", "Copyright (c) 2009-2013 by Appcelerator, Inc."));


		// Platino and Countly each get their onAppCreate hook with this application before their
		// info is registered; Facebook has no such hook called here.
		co.lanica.platino.ColanicaplatinoModule.onAppCreate(this);

        org.appcelerator.kroll.KrollModuleInfo colanicaplatinoModuleInfo = new org.appcelerator.kroll.KrollModuleInfo("colanicaplatino", "co.lanica.platino", "7fd7198c-e866-4355-949c-76931716508c", "2.0.2", "Platino 2D Game Engine Module for Titanium Mobile", "Lanica, Inc", "www.lanica.co/eula", "Copyright (c) 2013 by Lanica, Inc");
        colanicaplatinoModuleInfo.setIsJSModule(true);
        org.appcelerator.kroll.KrollModule.addCustomModuleInfo(colanicaplatinoModuleInfo);


		count.ly.CountlyModule.onAppCreate(this);

		org.appcelerator.kroll.KrollModule.addCustomModuleInfo(new org.appcelerator.kroll.KrollModuleInfo("countly", "count.ly", "689b7c9f-9851-4d35-9a2b-8b932fdd7ba2", "0.1.2", "countly", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));

    }

    /**
     * Empty: no custom-module check is done for the root activity.
     */
    public void verifyCustomModules(TiRootActivity rootActivity) 
    {
    }
}
