// Stand-in for the StartApp medium rectangle ad: the banner stand-in, 250 dp high.
package com.startapp.sdk.ads.banner;

import android.content.Context;

public class Mrec extends Banner {
	
	public Mrec(Context _context) {
		super(_context, 250);
	}
}
