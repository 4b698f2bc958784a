/*
 * Android Application subclass that forwards its attach, create and configuration-change callbacks
 * to one ProxyApplication, each only after the framework's own handling has run.
 */
package com.lordalia.ysdk.business;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's Application: it hands each lifecycle call to ProxyApplication.
 */
public class XYApplication extends Application {

	/**
	 * Built during field initialization, so it exists before the framework calls attachBaseContext
	 * on this Application.
	 */
	private final ProxyApplication proxy = new ProxyApplication(this);

	@Override
	protected void attachBaseContext(Context base) {
		// Calling super first puts the base context in place before the proxy sees the call.
		super.attachBaseContext(base);
		proxy.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		proxy.onCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		proxy.onConfigurationChanged(newConfig);
	}
}
