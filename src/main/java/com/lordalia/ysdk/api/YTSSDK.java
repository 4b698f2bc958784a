/*
 * Eagerly created singleton: getInstance always returns the same object, and init stores the given
 * Application in it.
 */
package com.lordalia.ysdk.api;

import android.app.Application;

public class YTSSDK {

	private static final YTSSDK INSTANCE = new YTSSDK();

	private Application application;

	private YTSSDK() {
	}

	public static YTSSDK getInstance() {
		return INSTANCE;
	}

	public void init(Application application) {
		this.application = application;
	}
}
