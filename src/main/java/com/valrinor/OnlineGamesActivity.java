/*
 * Shows a list of games read from the Firebase Realtime Database node "games", newest entry first,
 * and opens a detail screen when a complete entry is tapped. On start, the last list saved as JSON
 * in shared preferences is shown at once. A Firebase child listener then reloads the whole node on
 * every add, change or removal, rebuilds gamez, sets a new adapter and saves the list again. A
 * timer sends a GET request every second; its listener shows the list on a response and the
 * shimmer placeholders on an error. dispatchTouchEvent adds a swipe-right gesture that slides the
 * root view away and finishes the activity.
 */
package com.valrinor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineGamesActivity extends AppCompatActivity {
	
	/**
	 * A single Timer drives the periodic network check; onDestroy cancels it, and a cancelled
	 * Timer cannot be scheduled again.
	 */
	private Timer _timer = new Timer();
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	
	private LinearLayout linear8;
	private LinearLayout linear7;
	private ListView listview1;
	private LinearLayout banner;
	private LinearLayout shimmerLoading;
	private LinearLayout linear1;
	private LinearLayout linear10;
	private LinearLayout linear14;
	private LinearLayout linear20;
	private LinearLayout linear26;
	private ShimmerFrameLayout shimmerA;
	private LinearLayout linear3;
	private ShimmerFrameLayout shimmerB;
	private ShimmerFrameLayout shimmerZ;
	private ShimmerFrameLayout shimmerX;
	private ShimmerFrameLayout shimmerE;
	private LinearLayout linear11;
	private ShimmerFrameLayout shimmerF;
	private ShimmerFrameLayout shimmerG;
	private ShimmerFrameLayout shimmerH;
	private ShimmerFrameLayout shimmerI;
	private LinearLayout linear16;
	private ShimmerFrameLayout shimmerJ;
	private ShimmerFrameLayout shimmerK;
	private ShimmerFrameLayout shimmerL;
	private ShimmerFrameLayout shimmerM;
	private LinearLayout linear22;
	private ShimmerFrameLayout shimmerN;
	private ShimmerFrameLayout shimmerO;
	private ShimmerFrameLayout shimmerP;
	private ShimmerFrameLayout shimmerQ;
	private LinearLayout linear28;
	private ShimmerFrameLayout shimmerR;
	private ShimmerFrameLayout shimmerS;
	private ShimmerFrameLayout shimmerT;
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private SharedPreferences sp;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private ChildEventListener _games_child_listener;
	
	private TimerTask timer;
	
	/**
	 * Holds one map per game. Each Firebase reload replaces this list object instead of clearing
	 * it, and the adapter's getView reads its rows from this field.
	 */
	private ArrayList<HashMap<String, Object>> gamez = new ArrayList<>();
	
	/**
	 * Both the child listener and the full single-value reads use this reference, and onDestroy
	 * detaches the child listener from it.
	 */
	private DatabaseReference games = _firebase.getReference("games");
	/**
	 * One Intent is reused for every tap; each tap puts all nine extras again, so no value from an
	 * earlier game is left behind.
	 */
	private Intent next = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.online_games);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow calls onBackPressed, so it acts the same as the back key.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					onBackPressed();
				}
			});
		
		linear8 = findViewById(R.id.linear8);
		linear7 = findViewById(R.id.linear7);
		listview1 = findViewById(R.id.listview1);
		banner = findViewById(R.id.banner);
		shimmerLoading = findViewById(R.id.shimmerLoading);
		linear1 = findViewById(R.id.linear1);
		linear10 = findViewById(R.id.linear10);
		linear14 = findViewById(R.id.linear14);
		linear20 = findViewById(R.id.linear20);
		linear26 = findViewById(R.id.linear26);
		shimmerA = findViewById(R.id.a);
		linear3 = findViewById(R.id.linear3);
		shimmerB = findViewById(R.id.b);
		shimmerZ = findViewById(R.id.z);
		shimmerX = findViewById(R.id.x);
		shimmerE = findViewById(R.id.e);
		linear11 = findViewById(R.id.linear11);
		shimmerF = findViewById(R.id.f);
		shimmerG = findViewById(R.id.g);
		shimmerH = findViewById(R.id.h);
		shimmerI = findViewById(R.id.i);
		linear16 = findViewById(R.id.linear16);
		shimmerJ = findViewById(R.id.j);
		shimmerK = findViewById(R.id.k);
		shimmerL = findViewById(R.id.l);
		shimmerM = findViewById(R.id.m);
		linear22 = findViewById(R.id.linear22);
		shimmerN = findViewById(R.id.n);
		shimmerO = findViewById(R.id.o);
		shimmerP = findViewById(R.id.p);
		shimmerQ = findViewById(R.id.q);
		linear28 = findViewById(R.id.linear28);
		shimmerR = findViewById(R.id.r);
		shimmerS = findViewById(R.id.s);
		shimmerT = findViewById(R.id.t);
		// These preferences hold the cached game list under the key "firebasesaveddata".
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		net = new RequestNetwork(this);
		
		// When a ChildEventListener is attached, Firebase calls onChildAdded once for each
		// existing child. A first load of N games therefore starts N full reads of the node, and
		// each read rebuilds the same list.
		_games_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// The single child passed in is not used; the whole node is read once instead, so
				// the list always mirrors the database. Firebase returns children in ascending key
				// order, and that order is reversed below.
				games.addListenerForSingleValueEvent(new ValueEventListener() {
					    @Override
					    public void onDataChange(DataSnapshot _param1) {
					    GenericTypeIndicator<HashMap<String,Object>> _ind = new GenericTypeIndicator<HashMap<String,Object>>() {};
					    gamez = new ArrayList<>();
					try {
						// If any child cannot be read as a map, the exception ends the loop. The
						// list then keeps only the children read before it and is still shown and
						// saved.
						for (DataSnapshot _data : _param1.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							gamez.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					  
					    try {
						 	// Reversal puts the last key first: children k1, k2, k3 become rows
						 	// k3, k2, k1.
						 	Collections.reverse(gamez);
						 	listview1.setAdapter(new Listview1Adapter(gamez));
						 	((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						}
						catch (Exception e) {
						}
						// The list is saved after reversal, so the stored JSON is in newest-first
						// order, as initializeLogic shows it. commit() writes synchronously on the
						// main thread.
						sp.edit().putString("firebasesaveddata", new Gson().toJson(gamez)).commit();
						  
						  
					    }
					    @Override
					    public void onCancelled(DatabaseError _param1) {
					    }
					});
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// An edit to one game runs the same full reload as onChildAdded, so every row is
				// refreshed.
				games.addListenerForSingleValueEvent(new ValueEventListener() {
					    @Override
					    public void onDataChange(DataSnapshot _param1) {
					    GenericTypeIndicator<HashMap<String,Object>> _ind = new GenericTypeIndicator<HashMap<String,Object>>() {};
					    gamez = new ArrayList<>();
					try {
						for (DataSnapshot _data : _param1.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							gamez.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					  
					    try {
						 	Collections.reverse(gamez);
						 	listview1.setAdapter(new Listview1Adapter(gamez));
						 	((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						}
						catch (Exception e) {
						}
						sp.edit().putString("firebasesaveddata", new Gson().toJson(gamez)).commit();
						  
						  
					    }
					    @Override
					    public void onCancelled(DatabaseError _param1) {
					    }
					});
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A removal also starts the full reload, so the list and the cache are rebuilt
				// from whatever the node holds at that read.
				games.addListenerForSingleValueEvent(new ValueEventListener() {
					    @Override
					    public void onDataChange(DataSnapshot _param1) {
					    GenericTypeIndicator<HashMap<String,Object>> _ind = new GenericTypeIndicator<HashMap<String,Object>>() {};
					    gamez = new ArrayList<>();
					try {
						for (DataSnapshot _data : _param1.getChildren()) {
							HashMap<String, Object> _map = _data.getValue(_ind);
							gamez.add(_map);
						}
					}
					catch (Exception _e) {
						_e.printStackTrace();
					}
					  
					    try {
						 	Collections.reverse(gamez);
						 	listview1.setAdapter(new Listview1Adapter(gamez));
						 	((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						}
						catch (Exception e) {
						}
						sp.edit().putString("firebasesaveddata", new Gson().toJson(gamez)).commit();
						  
						  
					    }
					    @Override
					    public void onCancelled(DatabaseError _param1) {
					    }
					});
			}
			
			// Moves are ignored; row order comes only from the reversal in the reloads.
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				// The error code and message are read but not acted on, so after a cancel the last
				// shown list stays on screen.
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		games.addChildEventListener(_games_child_listener);
		
		// The timer's requests call this listener. A response shows the list and hides the
		// placeholders, and an error does the reverse, so the placeholders return whenever a
		// request fails and disappear again on the next success.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				listview1.setVisibility(View.VISIBLE);
				shimmerLoading.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				listview1.setVisibility(View.GONE);
				shimmerLoading.setVisibility(View.VISIBLE);
			}
		};
	}
	
	private void initializeLogic() {


// Activity transition
overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

listview1.setHorizontalScrollBarEnabled(false);
listview1.setVerticalScrollBarEnabled(false);
setTitle("PPSSPP GAMES ONLINE");
// The list stays hidden behind the placeholders until the first network response, even when cached
// data has already been loaded into it.
listview1.setVisibility(View.GONE);
shimmerLoading.setVisibility(View.VISIBLE);
_shimmerLoading();
// If the cache is missing or empty, gamez stays empty and no adapter is set until Firebase
// delivers data.
if (!sp.getString("firebasesaveddata", "").equals("")) {
	// Gson reads JSON numbers inside an Object map as Double. Rows only call toString on values,
	// so a stored number such as 5 shows as "5.0".
	gamez = new Gson().fromJson(sp.getString("firebasesaveddata", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
	try {
		listview1.setAdapter(new Listview1Adapter(gamez));
		((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
	} catch (Exception e) {
	}
}

timer = new TimerTask() {
	@Override
	public void run() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// runOnUiThread moves each tick onto the UI thread. The listener ignores the
				// response body, so the request serves only as a reachability check.
				net.startRequestNetwork("GET", "http://api.ipify.org/", "A", _net_request_listener);
			}
		});
	}
};
// The timer keeps firing at a fixed rate until onDestroy cancels it.
_timer.scheduleAtFixedRate(timer, 100, 1000);
StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
Banner startAppBanner = new Banner(this);
startAppBanner.setLayoutParams(new ViewGroup.LayoutParams(
ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
// The ad banner fills the width of the banner container.
banner.addView(startAppBanner);
StartAppAd.disableSplash();
// A transparent decor background lets the screen underneath show through while the root view
// slides during a swipe.
getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
// MIN_DISTANCE is the system touch slop in pixels and decides whether a drag counts as a swipe or
// a scroll. rootView, the first child of the content frame, is the view that gets translated.
MIN_DISTANCE = ViewConfiguration.get(this).getScaledTouchSlop();
rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}


@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
    // Each touch-down resets both flags, so every gesture decides afresh whether it is a swipe.
    switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getRawX();
            downY = ev.getRawY();
            enableSwipe = false;
            lockSwipe = false;

/* Window bg must be translucent while we swipe */
            try {
					// Hidden Activity methods are called through reflection to make the window
					// translucent for the swipe. Any failure is swallowed, and the view still
					// slides, just over an opaque window.
					Method method = Activity.class.getDeclaredMethod("getActivityOptions");
					method.setAccessible(true);
					Object options = method.invoke(this);

					Class<?>[] classes = Activity.class.getDeclaredClasses();
					Class<?> translucentConversionListenerClazz = null;
					for (Class clazz : classes) {
							if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
									translucentConversionListenerClazz = clazz;
							}
					}
            
					method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
					method.setAccessible(true);
					method.invoke(this, null, options);
            } catch (Throwable t) {}
            break;

        case MotionEvent.ACTION_MOVE:
            // Once a drag has been judged vertical, nothing later in that gesture moves the view.
            if(lockSwipe) {
                break;
            }

            if (enableSwipe) {
                // The offset starts after the slop distance: with downX 100, slop 16 and rawX 300,
                // the view moves 184 px.
                float translationX = ev.getRawX() - downX - MIN_DISTANCE;
                // An offset at or beyond the view width, or at or below zero, snaps the view back
                // to 0, so dragging left leaves it in place.
                if(translationX >= rootView.getWidth() || translationX <= 0) {
                    /* Prevent movement overflows */
                    rootView.setTranslationX(0);
                } else {
                    rootView.setTranslationX(translationX);
                }
            } else {
                // The first movement past the slop settles the gesture. deltaX is signed, so only
                // rightward drags can enable a swipe.
                float deltaX = ev.getRawX() - downX;
                float deltaY = Math.abs(ev.getRawY() - downY);

                // Vertical movement is tested first, so a diagonal drag that passes both
                // thresholds locks instead of swiping.
                if (deltaY >= MIN_DISTANCE) {
                    enableSwipe = false;
                    lockSwipe = true;
                } else {
                    enableSwipe = deltaX >= MIN_DISTANCE;
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            // Releasing past one fifth of the width closes the screen: with a width of 1080 the
            // limit is 216 px, using integer division. The view slides fully out, then finish runs
            // with no exit animation.
            if(rootView.getTranslationX() > rootView.getWidth()/5) {
                rootView.animate().translationX(rootView.getWidth()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finish();
                        overridePendingTransition(0,0);
                    }
                });
            } else {
                // A short swipe slides the view back and makes the window opaque again once the
                // animation ends. The flags are reset so the up event reaches the child views
                // normally.
                rootView.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
/* Make window opaque again */
                        super.onAnimationEnd(animation);
                        try {
                            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                            method.setAccessible(true);
                            method.invoke(OnlineGamesActivity.this);
                        } catch (Throwable t) {}
                    }
                });

                enableSwipe = false;
                lockSwipe = false;
            }

            break;

        // Any other action, such as a cancel or an extra pointer, ends a swipe in progress.
        default:
            enableSwipe = false;
            lockSwipe = false;
            break;
    }

    if(enableSwipe)
    {
        // While swiping, the child views receive a cancel instead of the real event, so the list
        // neither scrolls nor registers a tap. On a closing release enableSwipe is still true, so
        // that up event is cancelled too.
        ev.setAction(MotionEvent.ACTION_CANCEL);
    }

    return super.dispatchTouchEvent(ev);
}

/**
 * MIN_DISTANCE is set in initializeLogic; downX and downY are raw screen coordinates of the last
 * touch-down.
 */
float MIN_DISTANCE;
float downX, downY;
/**
 * enableSwipe means the current gesture is moving the root view; lockSwipe means it was judged
 * vertical and left to the child views.
 */
boolean enableSwipe = false;
boolean lockSwipe = false;
ViewGroup rootView;

	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further network checks, and detaching the child listener
		// stops further reloads from Firebase.
		_timer.cancel();
		games.removeEventListener(_games_child_listener);
	}
	
	/**
	 * Returns a Glide request manager bound to the application context, not to this activity's
	 * lifecycle.
	 */
	private RequestManager initGlide() {
		return Glide.with(getApplicationContext());
	}
	
	public void  _shimmerLoading () {
		android.graphics.drawable.GradientDrawable spx = new android.graphics.drawable.GradientDrawable();
		// The density is truncated to an int, so a density of 2.75 gives 2 and a 10 px corner
		// radius; a density below 1 gives a radius of 0.
		int spPx = (int) getApplicationContext().getResources().getDisplayMetrics().density;
		spx.setColor(0xFFCFD8DC);
		spx.setCornerRadius(5 * spPx);
		// Each placeholder gets its own GradientDrawable, because one Drawable shared by several
		// views would share its bounds and state.
		shimmerA.setBackground(spx);
		android.graphics.drawable.GradientDrawable spx_ = new android.graphics.drawable.GradientDrawable();
		spx_.setColor(0xFFCFD8DC);
		spx_.setCornerRadius(5 * spPx);
		shimmerB.setBackground(spx_);
		android.graphics.drawable.GradientDrawable spx__ = new android.graphics.drawable.GradientDrawable();
		spx__.setColor(0xFFCFD8DC);
		spx__.setCornerRadius(5 * spPx);
		shimmerX.setBackground(spx__);
		android.graphics.drawable.GradientDrawable spx___ = new android.graphics.drawable.GradientDrawable();
		spx___.setColor(0xFFCFD8DC);
		spx___.setCornerRadius(5 * spPx);
		shimmerZ.setBackground(spx___);
		android.graphics.drawable.GradientDrawable spx____ = new android.graphics.drawable.GradientDrawable();
		spx____.setColor(0xFFCFD8DC);
		spx____.setCornerRadius(5 * spPx);
		shimmerE.setBackground(spx____);
		android.graphics.drawable.GradientDrawable spx_____ = new android.graphics.drawable.GradientDrawable();
		spx_____.setColor(0xFFCFD8DC);
		spx_____.setCornerRadius(5 * spPx);
		shimmerF.setBackground(spx_____);
		android.graphics.drawable.GradientDrawable spx______ = new android.graphics.drawable.GradientDrawable();
		spx______.setColor(0xFFCFD8DC);
		spx______.setCornerRadius(5 * spPx);
		shimmerG.setBackground(spx______);
		android.graphics.drawable.GradientDrawable spx_______ = new android.graphics.drawable.GradientDrawable();
		spx_______.setColor(0xFFCFD8DC);
		spx_______.setCornerRadius(5 * spPx);
		shimmerH.setBackground(spx_______);
		android.graphics.drawable.GradientDrawable spx________ = new android.graphics.drawable.GradientDrawable();
		spx________.setColor(0xFFCFD8DC);
		spx________.setCornerRadius(5 * spPx);
		shimmerI.setBackground(spx________);
		android.graphics.drawable.GradientDrawable spx_________ = new android.graphics.drawable.GradientDrawable();
		spx_________.setColor(0xFFCFD8DC);
		spx_________.setCornerRadius(5 * spPx);
		shimmerJ.setBackground(spx_________);
		android.graphics.drawable.GradientDrawable spx__________ = new android.graphics.drawable.GradientDrawable();
		spx__________.setColor(0xFFCFD8DC);
		spx__________.setCornerRadius(5 * spPx);
		shimmerK.setBackground(spx__________);
		android.graphics.drawable.GradientDrawable spx___________ = new android.graphics.drawable.GradientDrawable();
		spx___________.setColor(0xFFCFD8DC);
		spx___________.setCornerRadius(5 * spPx);
		shimmerL.setBackground(spx___________);
		android.graphics.drawable.GradientDrawable spx____________ = new android.graphics.drawable.GradientDrawable();
		spx____________.setColor(0xFFCFD8DC);
		spx____________.setCornerRadius(5 * spPx);
		shimmerM.setBackground(spx____________);
		android.graphics.drawable.GradientDrawable spx_____________ = new android.graphics.drawable.GradientDrawable();
		spx_____________.setColor(0xFFCFD8DC);
		spx_____________.setCornerRadius(5 * spPx);
		shimmerN.setBackground(spx_____________);
		android.graphics.drawable.GradientDrawable spx______________ = new android.graphics.drawable.GradientDrawable();
		spx______________.setColor(0xFFCFD8DC);
		spx______________.setCornerRadius(5 * spPx);
		shimmerO.setBackground(spx______________);
		android.graphics.drawable.GradientDrawable spx_______________ = new android.graphics.drawable.GradientDrawable();
		spx_______________.setColor(0xFFCFD8DC);
		spx_______________.setCornerRadius(5 * spPx);
		shimmerP.setBackground(spx_______________);
		android.graphics.drawable.GradientDrawable spx________________ = new android.graphics.drawable.GradientDrawable();
		spx________________.setColor(0xFFCFD8DC);
		spx________________.setCornerRadius(5 * spPx);
		shimmerQ.setBackground(spx________________);
		android.graphics.drawable.GradientDrawable spx_________________ = new android.graphics.drawable.GradientDrawable();
		spx_________________.setColor(0xFFCFD8DC);
		spx_________________.setCornerRadius(5 * spPx);
		shimmerR.setBackground(spx_________________);
		android.graphics.drawable.GradientDrawable spx__________________ = new android.graphics.drawable.GradientDrawable();
		spx__________________.setColor(0xFFCFD8DC);
		spx__________________.setCornerRadius(5 * spPx);
		shimmerS.setBackground(spx__________________);
		android.graphics.drawable.GradientDrawable spx___________________ = new android.graphics.drawable.GradientDrawable();
		spx___________________.setColor(0xFFCFD8DC);
		spx___________________.setCornerRadius(5 * spPx);
		shimmerT.setBackground(spx___________________);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// The position is relative to the window, not the whole screen.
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
		// Both bounds are inclusive: min 1 and max 6 give nextInt(6) plus 1, so 1 to 6. If max is
		// below min, the bound is not positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The list must have a choice mode set, because otherwise getCheckedItemPositions returns
		// null. The array can keep unchecked positions with a false value, so only true entries
		// are returned, as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels: 8 dp at density 2 gives 16.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Uses the current display metrics, which follow the screen orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * Adapter for the game list. The count and items come from the list passed in, and every call
	 * site in this activity passes gamez.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// Item ids are just positions, so they change whenever the list is reloaded.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// Recycled row views are reused. New rows are inflated without a parent, so the layout
			// params on the XML root are ignored.
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.recommended_item, null);
			}
			
			final LinearLayout linear1 =  _view.findViewById(R.id.linear1);
			final LinearLayout linear2 =  _view.findViewById(R.id.linear2);
			final LinearLayout linear3 =  _view.findViewById(R.id.linear3);
			final CardView cardview1 =  _view.findViewById(R.id.cardview1);
			final ImageView imageview1 =  _view.findViewById(R.id.imageview1);
			final TextView textview1 =  _view.findViewById(R.id.textview1);
			final TextView description =  _view.findViewById(R.id.description);
			final TextView size =  _view.findViewById(R.id.size);
			
			// Rows are filled from the activity field gamez at the same position. Each key is
			// optional, and a missing key leaves the recycled view's previous text or image in
			// place.
			if (gamez.get(_position).containsKey("banner")) {
				// Glide loads the banner URL, shows the bundled icon as a thumbnail until the
				// image arrives, and rounds the corners by 5 px.
				Glide.with(getApplicationContext()).load(gamez.get(_position).get("banner").toString()).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(imageview1);
			}
			if (gamez.get(_position).containsKey("name")) {
				textview1.setText(gamez.get(_position).get("name").toString());
			}
			if (gamez.get(_position).containsKey("description")) {
				description.setText(gamez.get(_position).get("description").toString());
			}
			if (gamez.get(_position).containsKey("tag")) {
				size.setText(gamez.get(_position).get("tag").toString());
			}
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// All seven required keys must be present, while texture and savedata are
					// optional. A row missing any required key shows a generic error toast instead
					// of opening the detail screen.
					if ((gamez.get(_position).containsKey("banner") && (gamez.get(_position).containsKey("name") && (gamez.get(_position).containsKey("size") && (gamez.get(_position).containsKey("description") && (gamez.get(_position).containsKey("link") && (gamez.get(_position).containsKey("gameplay") && gamez.get(_position).containsKey("tag")))))))) {
						next.putExtra("banner", gamez.get(_position).get("banner").toString());
						next.putExtra("name", gamez.get(_position).get("name").toString());
						next.putExtra("size", gamez.get(_position).get("size").toString());
						next.putExtra("description", gamez.get(_position).get("description").toString());
						next.putExtra("link", gamez.get(_position).get("link").toString());
						// A game without texture or savedata gets "No", which DownloadActivity shows
						// as a disabled link.
						next.putExtra("texture", gamez.get(_position).containsKey("texture") ? gamez.get(_position).get("texture").toString() : "No");
						next.putExtra("savedata", gamez.get(_position).containsKey("savedata") ? gamez.get(_position).get("savedata").toString() : "No");
						next.putExtra("gameplay", gamez.get(_position).get("gameplay").toString());
						next.putExtra("tag", gamez.get(_position).get("tag").toString());
						next.setClass(getApplicationContext(), OnlineDetailsActivity.class);
						startActivity(next);
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "Unknown error occured!");
					}
				}
			});
			
			return _view;
		}
	}
	/**
	 * _library has an empty body and does nothing when called.
	 */
	public void _library () {
	}
	
}
