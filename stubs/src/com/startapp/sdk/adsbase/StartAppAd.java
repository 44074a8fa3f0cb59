// Stand-in for StartApp interstitials: showAd shows a plain dialog reading "Ad" in place of the ad.
package com.startapp.sdk.adsbase;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {
	
	public static void disableSplash() {
	}
	
	public static boolean showAd(Context _context) {
		new AlertDialog.Builder(_context).setMessage("Ad").setPositiveButton("Close", null).show();
		// Always true; the real call returns false when no ad is ready.
		return true;
	}
}
