/*
 * Shows one game's details from intent extras and puts its download link behind a rewarded Unity
 * ad. onCreate binds the views, _Ui fills in text, screenshots and the download button, _UnityAds
 * sets the button's final look once Unity Ads starts, and a StartApp MREC banner is added. Tapping
 * the button offers an ad: loadListener shows the loaded ad through showListener, which opens the
 * "Link" extra in a Custom Tab only after a completed view. The download field is the pending flag
 * shared by these callbacks and onBackPressed, and a stored "adview" counter shows a StartApp ad
 * once per seven back exits.
 */
package com.valrinor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.firebase.FirebaseApp;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every extra read with equals or concat below ("Game Name", "Genre", "Game Release", "Scr1" to
 * "Scr5", "Link") must be present in the launching intent; a missing one gives null and a
 * NullPointerException.
 */
public class DetailsActivity extends AppCompatActivity {
	
	/**
	 * Cover image URL taken from the "Cover" extra in _setUpVideoView.
	 */
	private String bannerUrl = "";
	/**
	 * Pending-download flag used as a boolean, 0 or 1; _Ui sets it to 1 during onCreate, so the
	 * initial 0 never lasts past startup.
	 */
	private double download = 0;
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear12;
	private TextView GameName;
	private LinearLayout linear13;
	private LinearLayout linear22;
	private LinearLayout linear18;
	private TextView details;
	private LinearLayout linear24;
	private CardView s1;
	private CardView s2;
	private CardView s3;
	private LinearLayout banner;
	private CardView s4;
	private CardView s5;
	private LinearLayout linear26;
	private LinearLayout linear25;
	private TextView textview17;
	private TextView category;
	private TextView tag;
	private TextView region;
	private TextView textview29;
	private TextView textview30;
	private TextView textview21;
	private TextView release;
	private TextView textview32;
	private ImageView scr1;
	private ImageView scr2;
	private ImageView scr3;
	private ImageView scr4;
	private ImageView scr5;
	private ImageView imageview5;
	private TextView textview4;
	
	/**
	 * Private preferences file "adview" holding the back-exit counter under the key "adview"; the
	 * value survives restarts of the activity and the app.
	 */
	private SharedPreferences adview;
	/**
	 * Builder for the watch-ad prompt, reused on every tap, so each setTitle and setPositiveButton
	 * call overwrites the previous values before create().
	 */
	private AlertDialog.Builder viewAds;
	/**
	 * Builder for the leave-while-loading warning, reused the same way by each back press.
	 */
	private AlertDialog.Builder wrn;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.details);
		// Views must be bound before initializeLogic, whose helpers write to them and attach
		// listeners that use them.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = findViewById(R.id.vscroll1);
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		linear3 = findViewById(R.id.linear3);
		linear12 = findViewById(R.id.linear12);
		GameName = findViewById(R.id.GameName);
		linear13 = findViewById(R.id.linear13);
		linear22 = findViewById(R.id.linear22);
		linear18 = findViewById(R.id.linear18);
		details = findViewById(R.id.details);
		linear24 = findViewById(R.id.linear24);
		s1 = findViewById(R.id.s1);
		s2 = findViewById(R.id.s2);
		s3 = findViewById(R.id.s3);
		banner = findViewById(R.id.banner);
		s4 = findViewById(R.id.s4);
		s5 = findViewById(R.id.s5);
		linear26 = findViewById(R.id.linear26);
		linear25 = findViewById(R.id.linear25);
		textview17 = findViewById(R.id.textview17);
		category = findViewById(R.id.category);
		tag = findViewById(R.id.tag);
		region = findViewById(R.id.region);
		textview29 = findViewById(R.id.textview29);
		textview30 = findViewById(R.id.textview30);
		textview21 = findViewById(R.id.textview21);
		release = findViewById(R.id.release);
		textview32 = findViewById(R.id.textview32);
		scr1 = findViewById(R.id.scr1);
		scr2 = findViewById(R.id.scr2);
		scr3 = findViewById(R.id.scr3);
		scr4 = findViewById(R.id.scr4);
		scr5 = findViewById(R.id.scr5);
		imageview5 = findViewById(R.id.imageview5);
		textview4 = findViewById(R.id.textview4);
		adview = getSharedPreferences("adview", Activity.MODE_PRIVATE);
		viewAds = new AlertDialog.Builder(this);
		wrn = new AlertDialog.Builder(this);
		
		// Tapping the download button only asks for confirmation; the ad load starts from the
		// dialog's positive button.
		linear25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewAds.setTitle("Watch Ad To Download");
				viewAds.setPositiveButton("View Ad", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// The download is marked pending before the load starts, so showListener
						// opens the link when the ad completes and onBackPressed warns in the
						// meantime.
						download = 0;
						UnityAds.load("Rewarded_Android", loadListener);
						// The button stays disabled until the ad completes or fails to load, so a
						// second tap cannot start another load while one is pending.
						linear25.setEnabled(false);
						SketchwareUtil.showMessage(getApplicationContext(), "Ad Loading");
					}
				});
				viewAds.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				viewAds.create().show();
			}
		});
	}
	
	private void initializeLogic() {
		// Order matters: _Ui sets the button text to "Checking Download Link" and download to 1
		// before _UnityAds registers the callback that replaces that text.
		_setUpVideoView();
		_Ui();
		_UnityAds("YOUR_UNITY_GAME_ID", true);
		// The StartApp SDK is started before the Mrec view is created and before onBackPressed can
		// call StartAppAd.showAd.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		// The MREC view goes into the banner container at wrap_content size.
		Mrec mrec = new Mrec(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT );
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		banner.addView(mrec, params);
		// Turns off the StartApp splash ad.
		StartAppAd.disableSplash();
	}
	
	/**
	 * Both branches run the same counter step; the first only asks for confirmation while an ad
	 * load is pending.
	 */
	@Override
	public void onBackPressed() {
		// download is 0 only between tapping "View Ad" and a completed rewarded ad or a failed load;
		// leaving in that window asks first, because the link is opened only by this activity's show
		// listener.
		if (download == 0) {
			wrn.setTitle("Ad Loading..");
			wrn.setMessage("By Leaving this Activity, Download Will not Start after Ad is being loaded");
			wrn.setPositiveButton("Leave", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// Counter step: each exit moves the stored string from "" to "1" and on up to
					// "6"; at "6" the key is removed and a StartApp ad is requested before
					// finishing. Example: starting from no stored value, six exits close silently,
					// the seventh shows the ad, and the cycle restarts from "".
					if (adview.getString("adview", "").equals("")) {
						adview.edit().putString("adview", "1").commit();
						// Setting download to 1 before finish means showListener will not open the
						// link if the pending ad still completes.
						download = 1;
						finish();
					}
					else {
						if (adview.getString("adview", "").equals("1")) {
							adview.edit().putString("adview", "2").commit();
							download = 1;
							finish();
						}
						else {
							if (adview.getString("adview", "").equals("2")) {
								adview.edit().putString("adview", "3").commit();
								download = 1;
								finish();
							}
							else {
								if (adview.getString("adview", "").equals("3")) {
									adview.edit().putString("adview", "4").commit();
									download = 1;
									finish();
								}
								else {
									if (adview.getString("adview", "").equals("4")) {
										adview.edit().putString("adview", "5").commit();
										download = 1;
										finish();
									}
									else {
										if (adview.getString("adview", "").equals("5")) {
											adview.edit().putString("adview", "6").commit();
											download = 1;
											finish();
										}
										else {
											if (adview.getString("adview", "").equals("6")) {
												adview.edit().remove("adview").commit();
												StartAppAd.showAd(DetailsActivity.this);
												download = 1;
												finish();
											}
										}
									}
								}
							}
						}
					}
				}
			});
			wrn.setNegativeButton("Stay", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			wrn.create().show();
		}
		else {
			// Same counter step as the Leave button, run without a prompt when no ad load is
			// pending.
			if (adview.getString("adview", "").equals("")) {
				adview.edit().putString("adview", "1").commit();
				download = 1;
				finish();
			}
			else {
				if (adview.getString("adview", "").equals("1")) {
					adview.edit().putString("adview", "2").commit();
					download = 1;
					finish();
				}
				else {
					if (adview.getString("adview", "").equals("2")) {
						adview.edit().putString("adview", "3").commit();
						download = 1;
						finish();
					}
					else {
						if (adview.getString("adview", "").equals("3")) {
							adview.edit().putString("adview", "4").commit();
							download = 1;
							finish();
						}
						else {
							if (adview.getString("adview", "").equals("4")) {
								adview.edit().putString("adview", "5").commit();
								download = 1;
								finish();
							}
							else {
								if (adview.getString("adview", "").equals("5")) {
									adview.edit().putString("adview", "6").commit();
									download = 1;
									finish();
								}
								else {
									if (adview.getString("adview", "").equals("6")) {
										adview.edit().remove("adview").commit();
										StartAppAd.showAd(DetailsActivity.this);
										download = 1;
										finish();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Gives _view a solid rounded-rectangle background. _color goes through Color.parseColor, so
	 * it must be a form such as "#RRGGBB", "#AARRGGBB" or a named color, or an
	 * IllegalArgumentException is thrown. _roundbyDp is truncated to int and used as pixels with
	 * no density scaling: 12.9 gives a 12 px radius.
	 */
	public void _shapeRadius(final View _view, final String _color, final double _roundbyDp) {
		android.graphics.drawable.GradientDrawable shp = new android.graphics.drawable.GradientDrawable();
		shp.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
		shp.setCornerRadius((int)_roundbyDp);
		shp.setColor(android.graphics.Color.parseColor(_color));
		_view.setBackgroundDrawable(shp);
	}
	
	
	public void _Ui() {
		GameName.setText(getIntent().getStringExtra("Game Name"));
		GameName.setAllCaps(true);
		region.setText(getIntent().getStringExtra("Region"));
		release.setText(getIntent().getStringExtra("Game Release"));
		category.setText(getIntent().getStringExtra("Genre"));
		// Example: "Game Name" Alpha, "Genre" Racing and "Game Release" V1 give "Alpha is a Racing
		// game  Released on V1 for ..." with two spaces before "Released".
		details.setText(getIntent().getStringExtra("Game Name").concat(" is a ".concat(getIntent().getStringExtra("Genre").concat(" game  Released on ".concat(getIntent().getStringExtra("Game Release").concat(" for Playstation Portable.")))))); 
		vscroll1.setVerticalScrollBarEnabled(false);
		// Both builders are replaced with dark-themed ones, so the listeners set later use these
		// instances.
		viewAds = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		wrn = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		// download becomes 1 here, so a back press before any ad tap closes the screen without the
		// warning dialog.
		download = 1;
		// An empty ScrN value hides its card. Any other value is loaded by Glide with icon_ as the
		// thumbnail shown until the full image arrives, using 5 px rounded corners.
		if (getIntent().getStringExtra("Scr1").equals("")) {
			s1.setVisibility(View.GONE);
		}
		else {
			s1.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(getIntent().getStringExtra("Scr1")).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(scr1);
		}
		if (getIntent().getStringExtra("Scr2").equals("")) {
			s2.setVisibility(View.GONE);
		}
		else {
			s2.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(getIntent().getStringExtra("Scr2")).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(scr2);
		}
		if (getIntent().getStringExtra("Scr3").equals("")) {
			s3.setVisibility(View.GONE);
		}
		else {
			s3.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(getIntent().getStringExtra("Scr3")).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(scr3);
		}
		if (getIntent().getStringExtra("Scr4").equals("")) {
			s4.setVisibility(View.GONE);
		}
		else {
			s4.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(getIntent().getStringExtra("Scr4")).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(scr4);
		}
		if (getIntent().getStringExtra("Scr5").equals("")) {
			s5.setVisibility(View.GONE);
		}
		else {
			s5.setVisibility(View.VISIBLE);
			Glide.with(getApplicationContext()).load(getIntent().getStringExtra("Scr5")).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(scr5);
		}
		GradientDrawable gd = new GradientDrawable();
		// Screen density is truncated to int, so at density 2.75 dp is 2 and the radius below is
		// 30 px; at 0.75 dp is 0, so the radius and the elevation are both 0.
		int dp = (int) getApplicationContext().getResources().getDisplayMetrics().density;
		
		gd.setColor(0xFF263238); // Background color
		gd.setCornerRadius(15 * dp); // 15dp rounding
		
		linear25.setElevation(5 * dp); // Elevation 
		
		// A ColorStateList with one empty state set matches every state, so the ripple is always
		// 0xFFE0E0E0, drawn over the grey rounded background gd.
		RippleDrawable rl = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFE0E0E0}), gd, null);
		linear25.setBackground(rl);
		linear25.setClickable(true);
		// This text stays until the Unity Ads callback in _UnityAds replaces it.
		textview4.setText("Checking Download Link");
	}
	
	
	public void _setUpVideoView() {
		// The layout is inflated without a parent, so its root's layout_ attributes are not
		// applied; linear2 supplies default layout params on addView.
		View mainLayout = getLayoutInflater().inflate(R.layout.video_player_view, null, false);
		linear2.addView(mainLayout);
		ImageView imageView = mainLayout.findViewById(R.id.imageview2);
		bannerUrl = getIntent().getStringExtra("Cover");
		Glide.with(getApplicationContext()).load(bannerUrl).into(imageView);
	}
	
	/**
	 * A loaded ad is shown at once with the shared showListener; a failed load enables the button
	 * again and clears the pending state.
	 */
	private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
		@Override
		public void onUnityAdsAdLoaded(String _adUnitId) {
			{
				// The ad is shown as soon as it loads, with default show options and the activity
				// as host.
				com.unity3d.ads.UnityAds.show(DetailsActivity.this, _adUnitId, new com.unity3d.ads.UnityAdsShowOptions(), showListener);
			}
		}
		@Override
		public void onUnityAdsFailedToLoad(String _adUnitId, UnityAds.UnityAdsLoadError _error, String _message) {
			linear25.setEnabled(true);
			// Clearing the flag also means a later back press skips the warning.
			download = 1;
		}
	};
	
	
	/**
	 * Starts Unity Ads with the given game ID and test-mode flag; only the completion callback
	 * sets the download button's final look. If initialization fails, nothing here changes and the
	 * button keeps "Checking Download Link".
	 */
	public void _UnityAds(final String _UnityGameID, final boolean _testMode) {
		com.unity3d.ads.UnityAds.initialize(this, _UnityGameID, _testMode, new IUnityAdsInitializationListener() {
			@Override
			public void onInitializationComplete() {
				// The "Link" extra must be present. An empty link gives the grey style and "Link
				// Not Found" with textview4 and linear25 disabled, so no ad leads to an empty link.
				if (getIntent().getStringExtra("Link").equals("")) {
					GradientDrawable gd = new GradientDrawable();
					int dp = (int) getApplicationContext().getResources().getDisplayMetrics().density;
					
					gd.setColor(0xFF263238); // Background color
					gd.setCornerRadius(15 * dp); // 15dp rounding
					
					linear25.setElevation(5 * dp); // Elevation 
					
					RippleDrawable rl = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFE0E0E0}), gd, null);
					linear25.setBackground(rl);
					linear25.setClickable(true);
					// Disabling both the button and its label keeps the grey style from starting
					// an ad load.
					linear25.setEnabled(false);
					textview4.setEnabled(false);
					textview4.setText("Link Not Found");
				}
				else {
					// A non-empty link turns the button red (0xFFFF1744) and enables its label;
					// linear25 keeps the enabled state it already had.
					textview4.setText("Ready to Download");
					textview4.setEnabled(true);
					GradientDrawable gd = new GradientDrawable();
					int dp = (int) getApplicationContext().getResources().getDisplayMetrics().density;
					
					gd.setColor(0xFFFF1744); // Background color
					gd.setCornerRadius(15 * dp); // 15dp rounding
					
					linear25.setElevation(5 * dp); // Elevation 
					
					RippleDrawable rl = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFE0E0E0}), gd, null);
					linear25.setBackground(rl);
					linear25.setClickable(true);
					
				}
			}
			@Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError _error, String _message) {}
		});
	}
	
	/**
	 * Only the completion callback acts; the failure, start and click callbacks are empty.
	 */
	private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
		@Override
		public void onUnityAdsShowComplete(final String _placement, UnityAds.UnityAdsShowCompletionState _state){
			// Only a COMPLETED view of "Rewarded_Android", the placement the button loads, is
			// acted on.
			if (_placement.equals("Rewarded_Android") && _state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
				// download is still 0 only if the user did not leave while the ad was loading;
				// then the link opens, the button is enabled again and the flag is cleared.
				if (download == 0) {
					_open_chrome(getIntent().getStringExtra("Link"));
					linear25.setEnabled(true);
					download = 1;
				}
				else {
					download = 1;
				}
			}
		}
		@Override
		public void onUnityAdsShowFailure(String _placement, UnityAds.UnityAdsShowError _error, String _message) {}
		@Override
		public void onUnityAdsShowStart(String _placement) {}
		@Override
		public void onUnityAdsShowClick(String _placement) {}
	};
	
	/**
	 * Opens _link in a Custom Tab with default styling. Uri.parse does not check the string, so
	 * the link is passed on as given.
	 */
	public void _open_chrome(final String _link) {
		CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
		tabsBuilder.build().launchUrl(this, Uri.parse(_link));
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
