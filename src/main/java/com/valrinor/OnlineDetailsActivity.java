/*
 * Shows the details of one online item taken from Intent extras (name, banner, tag, description,
 * size, links), with two buttons that pass those extras on to a gameplay viewer and a download
 * screen. A Timer sends a GET request every second through RequestNetwork, and one shared listener
 * shows the scrolling content when a request succeeds or an offline panel when it fails.
 * dispatchTouchEvent adds swipe-right-to-close by sliding the root layout. onCreate must run
 * initialize, which binds views and builds the listener, before initializeLogic starts the timer,
 * which uses both.
 */
package com.valrinor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineDetailsActivity extends AppCompatActivity {
	
	/**
	 * Drives the connectivity polling and is cancelled in onDestroy; a cancelled Timer cannot be
	 * scheduled again, so the activity does not restart polling.
	 */
	private Timer _timer = new Timer();
	
	private ScrollView vscroll1;
	private LinearLayout linear15;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private TextView name;
	private TextView tag;
	private LinearLayout banner;
	private TextView details;
	private TextView textview17;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private CardView cardview1;
	private ImageView imageview1;
	private LinearLayout linear8;
	private LinearLayout linear7;
	private LinearLayout linear14;
	private LinearLayout linear12;
	private ImageView imageview7;
	private ImageView imageview5;
	private TextView textview4;
	private LinearLayout connection;
	private TextView textview11;
	private TextView textview12;
	
	private String bannerUrl = "";
	private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
	private Intent download = new Intent();
	private Intent gplay = new Intent();
	private SharedPreferences dL;
	private SharedPreferences gameplay;
	private RequestNetwork net;
	private TimerTask internet;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.online_details);
		// Views and the request listener have to exist before initializeLogic, because the timer
		// task and the UI setup read them.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		vscroll1 = findViewById(R.id.vscroll1);
		linear15 = findViewById(R.id.linear15);
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		name = findViewById(R.id.name);
		tag = findViewById(R.id.tag);
		banner = findViewById(R.id.banner);
		details = findViewById(R.id.details);
		textview17 = findViewById(R.id.textview17);
		linear5 = findViewById(R.id.linear5);
		linear6 = findViewById(R.id.linear6);
		cardview1 = findViewById(R.id.cardview1);
		imageview1 = findViewById(R.id.imageview1);
		linear8 = findViewById(R.id.linear8);
		linear7 = findViewById(R.id.linear7);
		linear14 = findViewById(R.id.linear14);
		linear12 = findViewById(R.id.linear12);
		imageview7 = findViewById(R.id.imageview7);
		imageview5 = findViewById(R.id.imageview5);
		textview4 = findViewById(R.id.textview4);
		connection = findViewById(R.id.connection);
		textview11 = findViewById(R.id.textview11);
		textview12 = findViewById(R.id.textview12);
		net = new RequestNetwork(this);
		dL = getSharedPreferences("dL", Activity.MODE_PRIVATE);
		gameplay = getSharedPreferences("gameplay", Activity.MODE_PRIVATE);
		
		// Opens ViewActivity with this screen's "gameplay" extra passed on under the key "Link";
		// _Ui disables this button when that extra equals "No".
		linear14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				gplay.setClass(getApplicationContext(), ViewActivity.class);
				gplay.putExtra("Link", getIntent().getStringExtra("gameplay"));
				startActivity(gplay);
			}
		});
		
		// Passes five of the incoming extras to DownloadActivity unchanged, so a missing extra
		// arrives there as null too.
		linear12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				download.setClass(getApplicationContext(), DownloadActivity.class);
				download.putExtra("link", getIntent().getStringExtra("link"));
				download.putExtra("savedata", getIntent().getStringExtra("savedata"));
				download.putExtra("texture", getIntent().getStringExtra("texture"));
				download.putExtra("name", getIntent().getStringExtra("name"));
				download.putExtra("banner", getIntent().getStringExtra("banner"));
				startActivity(download);
			}
		});
		
		// Manual retry from the offline panel: sends the same request as the timer, and the shared
		// listener picks which panel is visible.
		textview12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				net.startRequestNetwork("GET", "http://api.ipify.org/", "A", _net_request_listener);
				SketchwareUtil.showMessage(getApplicationContext(), "Please Wait...");
			}
		});
		
		// Assigned here, before initializeLogic schedules the timer and before any click can
		// happen, so every request gets a non-null listener. Only success or failure matters; the
		// response body and headers are not read.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				linear15.setVisibility(View.GONE);
				vscroll1.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				vscroll1.setVisibility(View.GONE);
				linear15.setVisibility(View.VISIBLE);
			}
		};
	}
	
	private void initializeLogic() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		internet = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						net.startRequestNetwork("GET", "http://api.ipify.org/", "A", _net_request_listener);
					}
				});
			}
		};
		// Polls every second, starting after 100 ms; each response or error flips between the
		// content and the offline panel, so connectivity is re-checked continuously until
		// onDestroy cancels this timer.
		_timer.scheduleAtFixedRate(internet, 100, 1000);
		
		// Hidden at start, so the content shows until the first request fails.
		linear15.setVisibility(View.GONE);
		
		_shapeRadius(linear12, "#FF1744", 30);
		_shapeRadius(linear14, "#FF1744", 30);
		_setUpVideoView();
		_Ui();
		// Ads SDK setup; the banner view is added to the "banner" container in the details layout.
		StartAppSDK.init(this, 
    	"YOUR_STARTAPP_APP_ID", false);
		Banner startAppBanner = new Banner(this);
		ViewGroup.LayoutParams bannerParameters = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startAppBanner.setLayoutParams(bannerParameters);
		banner.addView(startAppBanner);
		
		StartAppAd.disableSplash();
		// A transparent decor background lets the screen below show through while rootView slides
		// right during a swipe.
		getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		// The system touch slop in pixels serves as the swipe threshold and as the offset removed
		// from the drag distance.
		MIN_DISTANCE = ViewConfiguration.get(this).getScaledTouchSlop();
		// The first child of the content frame is the root of online_details, the view that moves
		// during a swipe.
		rootView = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
	}
	
	/**
	 * Swipe state: enableSwipe means a rightward drag has been recognised, and lockSwipe means
	 * vertical motion came first and the swipe is ignored until the next ACTION_DOWN resets both
	 * flags.
	 */
	float MIN_DISTANCE;
	boolean enableSwipe = false;
	boolean lockSwipe = false;
	float downX, downY;
	
	ViewGroup rootView;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		switch(motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
			downX = motionEvent.getRawX();
			downY = motionEvent.getRawY();
			enableSwipe = false;
			lockSwipe = false;
			// Make the window translucent so the previous activity shows through while swiping
			try {
					// Uses reflection on Activity's hidden methods to make the window translucent.
					// Any Throwable is caught and ignored, so the event is still dispatched.
					Method windowGetter = Activity.class.getDeclaredMethod("getActivityOptions");
					windowGetter.setAccessible(true);
					Object windowOptions = windowGetter.invoke(this);
					Class<?>[] paramTypes = Activity.class.getDeclaredClasses();
					Class<?> translucentConversionCallback = null;
					for (int i = 0; i < paramTypes.length; i++) {
						Class<?> choice = paramTypes[i];
						if (choice.getSimpleName().contains("TranslucentConversionListener")) {
							translucentConversionCallback = choice;
						}
					}
					Method windowTranslucentMaker = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionCallback, ActivityOptions.class);
					windowTranslucentMaker.setAccessible(true);
					windowTranslucentMaker.invoke(this, null, windowOptions);
				} catch (Throwable t) { }
			break;
			case MotionEvent.ACTION_UP:
			// The finish branch leaves both flags set, and the next ACTION_DOWN clears them.
			if(rootView.getTranslationX() > rootView.getWidth()/5){
				rootView.animate().translationX(rootView.getWidth()).setListener(new AnimatorListenerAdapter(){
						@Override
						public void onAnimationEnd(Animator animation){
							super.onAnimationEnd(animation);
							finish();
							overridePendingTransition(0, 0);
						}
					});
				}else{
					
					rootView.animate().translationX(0f).setListener(new AnimatorListenerAdapter(){
							@Override
							public void onAnimationEnd(Animator animation){
								super.onAnimationEnd(animation);
								// Snapping back turns the window opaque again with the hidden
								// method; failures are ignored as on ACTION_DOWN.
								try {
									Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
									method.setAccessible(true);
									method.invoke(OnlineDetailsActivity.this);
								} catch (Throwable t) { }
							}
						});
						enableSwipe = false;
						lockSwipe = false;
					}
			break;
			case MotionEvent.ACTION_MOVE:
			if(lockSwipe){
				// Don't care.
				}else{
					if(enableSwipe){
						// The drag is measured from where the swipe started, less the slop. A
						// value of zero or below, or at or past the full width, puts the root back
						// at 0 instead of clamping it.
						float dragPos = motionEvent.getRawX() - downX - MIN_DISTANCE;
						
						if(dragPos >= rootView.getWidth() || dragPos <=0){
							rootView.setTranslationX(0f);
							}else{
								
								rootView.setTranslationX(dragPos);
							}
						}else{
							
							// Vertical motion is tested first, so a diagonal drag that passes the
							// slop vertically locks out the swipe for the rest of the gesture.
							if(Math.abs(motionEvent.getRawY() - downY) >= MIN_DISTANCE){
								// Don't care.
								enableSwipe = false;
								lockSwipe = true;
								}else{ // Horizontal swipe
									
									if(motionEvent.getRawX() - downX >= MIN_DISTANCE){
										// Swipe to right.
										enableSwipe = true;
										}else{
											
											// Don't care.
											enableSwipe = false;
										}
									}
								}
							}
							break;
							default:
							enableSwipe = false;
							lockSwipe = false;
							break;
						}
						// While a swipe is active, the event goes to the children as
						// ACTION_CANCEL, so scrolling and clicks under the finger stop during the
						// drag and on the release that ends it.
						if(enableSwipe){
							motionEvent.setAction(MotionEvent.ACTION_CANCEL);
						}
						return super.dispatchTouchEvent(motionEvent);
					}
					
					@Override
					protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
						super.onActivityResult(_requestCode, _resultCode, _data);
					}
					
					@Override
					public void onDestroy() {
						super.onDestroy();
						// Stops the one-second polling so no more requests or UI updates are
						// queued after the activity is gone.
						_timer.cancel();
					}
					/**
					 * Sets a filled rounded rectangle as the background; the radius is in pixels
					 * and cut to an int. Color.parseColor throws IllegalArgumentException for a
					 * string it cannot parse.
					 */
					public void _shapeRadius (final View _view, final String _color, final double _i) {
						android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
						GG.setShape(GG.RECTANGLE);
						GG.setCornerRadius((int)_i); GG.setColor(Color.parseColor(_color)); _view.setBackgroundDrawable(GG);
					}
					
					
					/**
					 * Fills the text views and header image from the extras. Uri.parse throws a
					 * NullPointerException when the "banner" extra is missing.
					 */
					public void _Ui() {
						name.setText(getIntent().getStringExtra("name"));
						Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("banner"))).into(imageview1);
						tag.setText(getIntent().getStringExtra("tag"));
						details.setText(getIntent().getStringExtra("description"));
						textview4.setText(getIntent().getStringExtra("size"));
						// A missing "gameplay" extra throws NullPointerException on equals, which
						// is caught here, so the button keeps whatever enabled state it had.
						try {
							if(getIntent().getStringExtra("gameplay").equals("No"))
							{
								linear14.setEnabled(false);
							}else {
								linear14.setEnabled(true);
							}
						} catch(Exception e)
						{
							
						}
						vscroll1.setVerticalScrollBarEnabled(false);
					}
					
					
					/**
					 * Adds the video_player_view layout to linear2 and loads the banner image into
					 * its thumbnail. The URL is also stored in bannerUrl.
					 */
					public void _setUpVideoView() {
						View videoView = getLayoutInflater().inflate(R.layout.video_player_view, null);
						linear2.addView(videoView);
						final ImageView thumbnailView = videoView.findViewById(R.id.imageview2);
						bannerUrl = getIntent().getStringExtra("banner");
						Glide.with(getApplicationContext()).load(bannerUrl).into(thumbnailView);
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
					public float getDip(int _input) {
						return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
					}
					
					@Deprecated
					public int getDisplayWidthPixels() {
						return getResources().getDisplayMetrics().widthPixels;
					}
					
					@Deprecated
					public int getDisplayHeightPixels() {
						return getResources().getDisplayMetrics().heightPixels;
					}
					
					/**
					 * Declared here but set in initialize; the timer task and the retry click both
					 * use it.
					 */
					private RequestNetwork.RequestListener _net_request_listener;
				}
