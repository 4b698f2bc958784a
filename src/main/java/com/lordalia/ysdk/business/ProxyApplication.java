/*
 * Stands in for the app's Application by forwarding lifecycle calls to a listener class named in
 * the manifest meta-data, and starts the SDK and foreground/background tracking. attachBaseContext
 * must run first: it records the package name and creates the listener by reflection. onCreate and
 * onConfigurationChanged then use that listener. If the meta-data is missing or the class cannot
 * be loaded, the listener stays null and only the SDK setup in onCreate runs.
 */
package com.lordalia.ysdk.business;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.lordalia.pay.virtual.IApplicationListener;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.utils.AppFrontBackHelper;

/**
 * Application的代理
 */

public class ProxyApplication {

	/**
	 * 通过根据manifest.xml中meta-data的得到Application的全类名
	 */
	private static final String PROXY_NAME = "XY_APPLICATION_PROXY_NAME";

	Application app;

	public ProxyApplication(Application context) {
		this.app = context;
	}

	private IApplicationListener listener;
	private String defaultPackageName;

	/**
	 * Runs the listener's create hook before YTSSDK init. If attachBaseContext was not called
	 * first, the listener is null and the hook is skipped.
	 */
	public void onCreate() {
		MultiDex.install(app);
		MultiDex.install(app);
		if(listener!=null){
			listener.onProxyCreate();
		}
		YTSSDK.getInstance().init(app);

		AppFrontBackHelper helper = new AppFrontBackHelper();
		// Both callbacks only write a log line.
		helper.register(app, new AppFrontBackHelper.OnAppStatusListener() {
			@Override
			public void onFront() {
				Log.i("info", "前台");
			}

			@Override
			public void onBack() {
				Log.i("onBack", "后台");

			}
		});
	}

	public void attachBaseContext(Context base) {
		defaultPackageName = base.getPackageName();
		listener = initProxyApplication();
		if(listener!=null){
			listener.onProxyAttachBaseContext(base);
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {

		if(listener!=null){
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * A value starting with "." is resolved against the package name, so ".MyApp" in package
	 * com.example becomes com.example.MyApp. The class needs a public no-arg constructor. Load or
	 * instantiation failures are printed and give null.
	 */
	private IApplicationListener initProxyApplication() {
		String applicationProxy = getMetaData(app,PROXY_NAME);
		// getMetaData returns "" when the key is absent, and Bundle.getString returns null when
		// the stored value is not a String. Both cases mean there is no proxy.
		if (applicationProxy == null || TextUtils.isEmpty(applicationProxy)) {
			return null;
		}
		if (applicationProxy.startsWith(".")) {
			applicationProxy = defaultPackageName + applicationProxy;
		}
		try {
			return (IApplicationListener) Class.forName(applicationProxy)
					.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到manifest.xml中meta-data的配置
	 *
	 * @param application
	 * @param key
	 * @return 配置值, 没有时返回空字符串
	 */
	public static String getMetaData(Application application, String key) {
		PackageManager packageManager = application.getPackageManager();
		String packageName = application.getPackageName();
		Bundle bundle = getAppMetaDataBundle(packageManager, packageName);
		if (bundle != null && bundle.containsKey(key)) {
			return bundle.getString(key);
		}
		return "";
	}

	/**
	 * 根据ApplicationInfo获得MetaData数据Bundle
	 *
	 * @param packageManager
	 * @param pkgName
	 * @return MetaData, 失败返回null
	 */
	private static Bundle getAppMetaDataBundle(PackageManager packageManager,
											   String pkgName) {
		Bundle metaData = null;
		try {
			metaData = packageManager.getApplicationInfo(pkgName,
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getMetaDataBundle", e.getMessage(), e);
		}
		return metaData;
	}

}
