package org.appcelerator.kroll.util;

/** Stand-in for Titanium's asset helper: reads the app's assets through the crypt it was given. */
public class KrollAssetHelper {
	public interface AssetCrypt {
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt) {
		assetCrypt = crypt;
	}

	public static String readAsset(String path) {
		return (assetCrypt == null) ? null : assetCrypt.readAsset(path);
	}
}
