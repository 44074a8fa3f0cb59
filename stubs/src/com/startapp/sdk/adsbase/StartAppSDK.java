// Stand-in for the StartApp SDK entry point: there is no ad service to start.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
	
	public static void init(Context _context, String _appId, boolean _returnAds) {
	}
}
