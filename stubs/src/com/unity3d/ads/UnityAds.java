// Stand-in for Unity Ads: initialize completes, load loads and show completes with COMPLETED, each
// answered on the main thread as the real SDK answers; no ad is fetched or played.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	
	public enum UnityAdsInitializationError { INTERNAL_ERROR }
	public enum UnityAdsLoadError { NO_FILL }
	public enum UnityAdsShowError { NOT_READY }
	public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }
	
	public static void initialize(Context _context, String _gameId, boolean _testMode, final IUnityAdsInitializationListener _listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				_listener.onInitializationComplete();
			}
		});
	}
	
	public static void load(final String _placementId, final IUnityAdsLoadListener _listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				_listener.onUnityAdsAdLoaded(_placementId);
			}
		});
	}
	
	public static void show(Activity _activity, final String _placementId, UnityAdsShowOptions _options, final IUnityAdsShowListener _listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Start and complete arrive in one posted run, with no playback between them.
				_listener.onUnityAdsShowStart(_placementId);
				_listener.onUnityAdsShowComplete(_placementId, UnityAdsShowCompletionState.COMPLETED);
			}
		});
	}
}
