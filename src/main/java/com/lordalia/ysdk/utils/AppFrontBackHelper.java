/*
 * Tracks whether the app is in the foreground through one ActivityLifecycleCallbacks object
 * registered on the Application. Started activities raise a shared counter and stopped ones lower
 * it, and the listener is told only when the count moves away from or back to zero.
 */
package com.lordalia.ysdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 前后台切换的监听: 第一个Activity启动时回到前台, 最后一个Activity停止时进入后台
 */
public class AppFrontBackHelper {

	/**
	 * Number of activities that have started and not yet stopped; this helper instance owns it and
	 * the registered callbacks update it.
	 */
	private int activityStartCount = 0;

	public void register(Application application, final OnAppStatusListener listener) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				activityStartCount++;
				// Fires only on the 0 to 1 change: a second activity starting raises the count to
				// 2 and calls nothing.
				if (activityStartCount == 1) {
					listener.onFront();
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				activityStartCount--;
				// Fires only on the 1 to 0 change: stopping one of two started activities leaves
				// 1, and onBack is not called.
				if (activityStartCount == 0) {
					listener.onBack();
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public interface OnAppStatusListener {
		void onFront();

		void onBack();
	}
}
