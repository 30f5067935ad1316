/*
 * Empty final subclass of the Titanium root activity that adds no behavior of its own.
 */
package com.jaltatec.tmxapp;

public final class TmxTrainingActivity
	extends org.appcelerator.titanium.TiRootActivity
{
}
