/*
 * Empty final subclass of the Titanium stylesheet, assigned as the app's stylesheet during
 * startup.
 */
package com.jaltatec.tmxapp;

public final class ApplicationStylesheet extends org.appcelerator.titanium.TiStylesheet
{
}
