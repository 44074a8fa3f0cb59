// Stand-in for the StartApp banner ad: a plain grey strip reading "Ad"; no ad service is called.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
	
	public Banner(Context _context) {
		this(_context, 50);
	}
	
	Banner(Context _context, int _heightDp) {
		super(_context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(0xFF263238);
		setBackgroundColor(0xFFCFD8DC);
		setMinHeight((int) (_heightDp * _context.getResources().getDisplayMetrics().density));
	}
}
