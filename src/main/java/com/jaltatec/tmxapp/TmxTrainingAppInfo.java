/*
 * Supplies fixed application metadata to Titanium through the ITiAppInfo interface. Every getter
 * returns a constant, and the constructor ignores the application passed to it, so nothing here
 * changes at runtime.
 */
package com.jaltatec.tmxapp;

public final class TmxTrainingAppInfo implements org.appcelerator.titanium.ITiAppInfo
{
	private static final String LCAT = "AppInfo";
	public TmxTrainingAppInfo(org.appcelerator.titanium.TiApplication app) {
	}
	public String getDeployType() {
		return "production";
	}
	public String getId() {
		return "com.jaltatec.tmxapp";
	}
	public String getName() {
		return "TMX Training";
	}
	public String getVersion() {
		return "1.2.8";
	}
	public String getPublisher() {
		return "Example Studio Inc";
	}
	public String getUrl() {
		return "http://";
	}
	public String getCopyright() {
		return "2015 by Example Studio Inc";
	}
	public String getDescription() {
		return "Official 'The Marvel Experience Tour' companion app.";
	}
	public String getIcon() {
		return "appicon.png";
	}
	/**
	 * Always true, so analytics is reported as enabled regardless of build or deploy type.
	 */
	public boolean isAnalyticsEnabled() {
		return true;
	}
	public String getGUID() {
		return "00000000-0000-0000-0000-000000000000";
	}
	/**
	 * Reports a windowed app; changing this affects how Titanium presents the root activity.
	 */
	public boolean isFullscreen() {
		return false;
	}
		public String getBuildType() {
			return "";
		}
}
