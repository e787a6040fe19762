package com.elvivex.mobile.app;

import com.activeandroid.ActiveAndroid;

/**
 * HoloEverywhere application that readies the downloads database.
 */
public class Application extends org.holoeverywhere.app.Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs before any activity or service starts, so database models can be used from their
		// first callback.
		ActiveAndroid.initialize(this);
	}
}
