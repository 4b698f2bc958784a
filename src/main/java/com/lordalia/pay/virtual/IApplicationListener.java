/*
 * Callbacks an integrating app implements to receive the proxied Application's
 * attach-base-context, create and configuration-change events.
 */
package com.lordalia.pay.virtual;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 接入方的Application监听, 由manifest.xml中meta-data XY_APPLICATION_PROXY_NAME指定其全类名
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);
}
