/*
 * Shows a game catalogue screen with a navigation drawer, four page tabs and a list of games
 * loaded from one remote JSON file per page. onCreate binds views and builds the listeners in
 * initialize, then _Ui restyles the dialogs and drawer, hides the list, starts the connectivity
 * probe through check and wires the tabs in _On_Pages. A successful probe runs BackTask0 on the
 * URL that matches the shared page field. Its onPostExecute parses the body with Gson into ListMap
 * and binds a ListViewAdapter, while a failed probe or parse shows a Retry dialog that repeats the
 * probe. A database child listener on the Update node shows a blocking dialog whenever a child's
 * Update value reads "9.0".
 */
package com.valrinor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	private TimerTask timer;
	private TimerTask internet;
	
	private LinearLayout MainLinear;
	private LinearLayout action_bar;
	private LinearLayout Loading;
	private ListView listView;
	private LinearLayout pages;
	private TextView textview21;
	private EditText search;
	private ImageView imageview1;
	private ProgressBar progressbar1;
	private TextView textview10;
	private HorizontalScrollView hscroll1;
	private LinearLayout linear1;
	private LinearLayout p1;
	private LinearLayout p2;
	private LinearLayout p3;
	private LinearLayout p4;
	private TextView textview11;
	private TextView textview3;
	private TextView textview4;
	private TextView textview22;
	
	/**
	 * Connectivity probe whose listener decides what happens next: on success it downloads the
	 * page chosen by page, and on error it shows the Retry dialog.
	 */
	private RequestNetwork check;
	private RequestNetwork.RequestListener _check_request_listener;
	/**
	 * Second probe, started alongside check, whose success only triggers the instance-id request.
	 */
	private RequestNetwork net;
	private SharedPreferences sp;
	private AlertDialog.Builder info;
	private SharedPreferences in4;
	private AlertDialog.Builder LoadFile;
	private AlertDialog.Builder play;
	private AlertDialog.Builder AppUpdate;
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Raw body of the last page download, or the exception text returned by BackTask0 when the
	 * download failed.
	 */
	private String pageJson = "";
	private String share = "";
	/**
	 * Modulus for ad rows; getView sets it to 5 on every bind, so its starting value never takes
	 * effect.
	 */
	private double ads_num = 0;
	/**
	 * Index 0 to 3 of the selected tab, kept as a double and compared with ==; the probe listener
	 * reads it at response time to pick the URL and the error branch.
	 */
	private double page = 0;
	private String save = "";
	private double r = 0;
	private double length = 0;
	private String value1 = "";
	/**
	 * One map per game from the last parsed page; replaced on each download and set to null when
	 * parsing fails.
	 */
	private ArrayList<HashMap<String, Object>> ListMap = new ArrayList<>();
	
	private Intent i = new Intent();
	private Intent rate_and_update = new Intent();
	private Intent cheatsbook = new Intent();
	/**
	 * One Intent reused for every details launch; the click handler puts the same eleven keys each
	 * time, so values from an earlier row are overwritten, not left behind.
	 */
	private Intent next = new Intent();
	private Intent store = new Intent();
	/**
	 * Reference to the Update node; the child listener is attached at the end of initialize and
	 * detached in onDestroy.
	 */
	private DatabaseReference Update = _firebase.getReference("Update");
	private ChildEventListener _Update_child_listener;
	/**
	 * Reused by the update dialog's button to open the URL sent with the update record.
	 */
	private Intent up = new Intent();
	private OnCompleteListener instanceId_onCompleteListener;
	private RequestNetwork.RequestListener _net_request_listener;
	private AlertDialog.Builder how_to;
	private AlertDialog.Builder about_;
	private AlertDialog.Builder exit;
	
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private Toolbar _toolbar;
	private DrawerLayout _drawer;
	private LinearLayout _drawer_linear1;
	private LinearLayout _drawer_linear0;
	private LinearLayout _drawer_linear5;
	private LinearLayout _drawer_linear01;
	private LinearLayout _drawer_linear9;
	private LinearLayout _drawer_linear02;
	private LinearLayout _drawer_linear11;
	private LinearLayout _drawer_linear03;
	private LinearLayout _drawer_linear21;
	private LinearLayout _drawer_linear04;
	private LinearLayout _drawer_linear13;
	private LinearLayout _drawer_linear06;
	private LinearLayout _drawer_cb;
	private LinearLayout _drawer_linear17;
	private LinearLayout _drawer_linear15;
	private LinearLayout _drawer_linear20;
	private LinearLayout _drawer_linear05;
	
	private TextView _drawer_textview1;
	private ImageView _drawer_imageview3;
	private TextView _drawer_textview3;
	private ImageView _drawer_imageview4;
	private TextView _drawer_textview4;
	private ImageView _drawer_imageview5;
	private TextView _drawer_textview5;
	private ImageView _drawer_imageview6;
	private TextView _drawer_textview6;
	private ImageView _drawer_imageview8;
	private TextView _drawer_textview9;
	private ImageView _drawer_imageview10;
	private TextView _drawer_textview11;
	private ImageView _drawer_imageview7;
	private TextView _drawer_textview7;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		// initialize must run before initializeLogic, because _Ui reads the views, builders and
		// listeners it assigns.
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
		// Temporary handler: the toggle below and later _Ui both install navigation listeners on
		// this toolbar, and the last one set is the one that runs.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		
		_drawer = findViewById(R.id._drawer);
		// The toggle draws the drawer icon in the toolbar; syncState makes that icon match whether
		// the drawer is open now. The app name is used for both accessibility strings.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(MainActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		
		// Drawer views are looked up inside this container because ids such as linear1, textview3,
		// textview4 and textview11 also exist in the main layout, and a lookup on the activity
		// would find those first.
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		
		MainLinear = findViewById(R.id.MainLinear);
		action_bar = findViewById(R.id.action_bar);
		Loading = findViewById(R.id.Loading);
		listView = findViewById(R.id.listView);
		pages = findViewById(R.id.pages);
		textview21 = findViewById(R.id.textview21);
		search = findViewById(R.id.search);
		imageview1 = findViewById(R.id.imageview1);
		progressbar1 = findViewById(R.id.progressbar1);
		textview10 = findViewById(R.id.textview10);
		hscroll1 = findViewById(R.id.hscroll1);
		linear1 = findViewById(R.id.linear1);
		p1 = findViewById(R.id.p1);
		p2 = findViewById(R.id.p2);
		p3 = findViewById(R.id.p3);
		p4 = findViewById(R.id.p4);
		textview11 = findViewById(R.id.textview11);
		textview3 = findViewById(R.id.textview3);
		textview4 = findViewById(R.id.textview4);
		textview22 = findViewById(R.id.textview22);
		_drawer_linear1 = _nav_view.findViewById(R.id.linear1);
		_drawer_linear0 = _nav_view.findViewById(R.id.linear0);
		_drawer_linear5 = _nav_view.findViewById(R.id.linear5);
		_drawer_linear01 = _nav_view.findViewById(R.id.linear01);
		_drawer_linear9 = _nav_view.findViewById(R.id.linear9);
		_drawer_linear02 = _nav_view.findViewById(R.id.linear02);
		_drawer_linear11 = _nav_view.findViewById(R.id.linear11);
		_drawer_linear03 = _nav_view.findViewById(R.id.linear03);
		_drawer_linear21 = _nav_view.findViewById(R.id.linear21);
		_drawer_linear04 = _nav_view.findViewById(R.id.linear04);
		_drawer_linear13 = _nav_view.findViewById(R.id.linear13);
		_drawer_linear06 = _nav_view.findViewById(R.id.linear06);
		_drawer_cb = _nav_view.findViewById(R.id.cb);
		_drawer_linear17 = _nav_view.findViewById(R.id.linear17);
		_drawer_linear15 = _nav_view.findViewById(R.id.linear15);
		_drawer_linear20 = _nav_view.findViewById(R.id.linear20);
		_drawer_linear05 = _nav_view.findViewById(R.id.linear05);
		_drawer_textview1 = _nav_view.findViewById(R.id.textview1);
		_drawer_imageview3 = _nav_view.findViewById(R.id.imageview3);
		_drawer_textview3 = _nav_view.findViewById(R.id.textview3);
		_drawer_imageview4 = _nav_view.findViewById(R.id.imageview4);
		_drawer_textview4 = _nav_view.findViewById(R.id.textview4);
		_drawer_imageview5 = _nav_view.findViewById(R.id.imageview5);
		_drawer_textview5 = _nav_view.findViewById(R.id.textview5);
		_drawer_imageview6 = _nav_view.findViewById(R.id.imageview6);
		_drawer_textview6 = _nav_view.findViewById(R.id.textview6);
		_drawer_imageview8 = _nav_view.findViewById(R.id.imageview8);
		_drawer_textview9 = _nav_view.findViewById(R.id.textview9);
		_drawer_imageview10 = _nav_view.findViewById(R.id.imageview10);
		_drawer_textview11 = _nav_view.findViewById(R.id.textview11);
		_drawer_imageview7 = _nav_view.findViewById(R.id.imageview7);
		_drawer_textview7 = _nav_view.findViewById(R.id.textview7);
		// These builders use the default theme; _Ui replaces most of them with dark-themed
		// builders. Listeners read the fields when clicked, so they use the replacements.
		how_to = new AlertDialog.Builder(this);
		about_ = new AlertDialog.Builder(this);
		exit = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		// Two private preference files, sp and in4, are opened here.
		sp = getSharedPreferences("sp", Activity.MODE_PRIVATE);
		info = new AlertDialog.Builder(this);
		in4 = getSharedPreferences("in4", Activity.MODE_PRIVATE);
		LoadFile = new AlertDialog.Builder(this);
		check = new RequestNetwork(this);
		play = new AlertDialog.Builder(this);
		AppUpdate = new AlertDialog.Builder(this);
		
		// Any response, whatever its content, starts an instance-id request; the error callback
		// takes no action.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
				// The completion listener field is read when a response arrives, by which time the
				// assignment below has run.
				FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(instanceId_onCompleteListener);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// On success reads the instance token, otherwise uses an empty string; the error message
		// is read only when the task holds an exception.
		instanceId_onCompleteListener = new OnCompleteListener<InstanceIdResult>()
		{
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				final boolean _success = task.isSuccessful();
				final String _token = _success ? task.getResult().getToken() : "";
				final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
			}
		};
		
		// Once connectivity is confirmed, load the game list of the selected page
		_check_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Each page index has its own download URL. A value outside 0 to 3 starts no
				// download, so the Loading view stays up.
				if (page == 0) {
					new BackTask0().execute("https://drive.google.com/uc?export=download&id=PAGE1_FILE_ID");
				}
				if (page == 1) {
					new BackTask0().execute("https://drive.google.com/uc?export=download&id=PAGE2_FILE_ID");
				}
				if (page == 2) {
					new BackTask0().execute("https://drive.google.com/uc?export=download&id=PAGE3_FILE_ID");
				}
				if (page == 3) {
					new BackTask0().execute("https://drive.google.com/uc?export=download&id=PAGE4_FILE_ID");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// All four page branches build the same dialog. It is also reached from BackTask0
				// when a download cannot be parsed, so one dialog covers both probe and parse
				// failures.
				if (page == 0) {
					LoadFile.setTitle("Connection Error\u00a1!\u00a1");
					LoadFile.setMessage("#Make Sure Your Internet Connection/WiFi is On.\n#Make Sure You have Internet Package.");
					LoadFile.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							// Retry repeats the probe with whatever page holds when tapped, so a
							// tab chosen in the meantime is the one that loads.
							check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
						}
					});
					LoadFile.create().show();
				}
				if (page == 1) {
					LoadFile.setTitle("Connection Error\u00a1!\u00a1");
					LoadFile.setMessage("#Make Sure Your Internet Connection/WiFi is On.\n#Make Sure You have Internet Package.");
					LoadFile.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
						}
					});
					LoadFile.create().show();
				}
				if (page == 2) {
					LoadFile.setTitle("Connection Error\u00a1!\u00a1");
					LoadFile.setMessage("#Make Sure Your Internet Connection/WiFi is On.\n#Make Sure You have Internet Package.");
					LoadFile.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
						}
					});
					LoadFile.create().show();
				}
				if (page == 3) {
					LoadFile.setTitle("Connection Error\u00a1!\u00a1");
					LoadFile.setMessage("#Make Sure Your Internet Connection/WiFi is On.\n#Make Sure You have Internet Package.");
					LoadFile.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
						}
					});
					LoadFile.create().show();
				}
			}
		};
		
		// Database callbacks run for every child already under Update when the listener is
		// attached, then again for each later add, change or removal. Each child is read as a map
		// with Update, UpdateVersion, info, btn and url keys. Only a child whose Update value's
		// string form equals "9.0" opens the dialog; any other child is skipped. Example: a child
		// with Update "9.0" and btn "Update now" shows a dialog with that button, titled with its
		// UpdateVersion.
		_Update_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childValue.containsKey("Update")) {
					if (_childValue.get("Update").toString().equals("9.0")) {
						// The dialog cannot be dismissed by back or an outside tap, so the only
						// way out is its button.
						AppUpdate.setCancelable(false);
						AppUpdate.setTitle(_childValue.get("UpdateVersion").toString());
						AppUpdate.setMessage(_childValue.get("info").toString());
						AppUpdate.setPositiveButton(_childValue.get("btn").toString(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								up.setAction(Intent.ACTION_VIEW);
								up.setData(Uri.parse(_childValue.get("url").toString()));
								startActivity(up);
								// finishAffinity closes every activity of this task after the view
								// intent has been started.
								finishAffinity();
							}
						});
						AppUpdate.create().show();
					}
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childValue.containsKey("Update")) {
					if (_childValue.get("Update").toString().equals("9.0")) {
						AppUpdate.setCancelable(false);
						AppUpdate.setTitle(_childValue.get("UpdateVersion").toString());
						AppUpdate.setMessage(_childValue.get("info").toString());
						AppUpdate.setPositiveButton(_childValue.get("btn").toString(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								up.setAction(Intent.ACTION_VIEW);
								up.setData(Uri.parse(_childValue.get("url").toString()));
								startActivity(up);
								finishAffinity();
							}
						});
						AppUpdate.create().show();
					}
				}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				if (_childValue.containsKey("Update")) {
					if (_childValue.get("Update").toString().equals("9.0")) {
						AppUpdate.setCancelable(false);
						AppUpdate.setTitle(_childValue.get("UpdateVersion").toString());
						AppUpdate.setMessage(_childValue.get("info").toString());
						AppUpdate.setPositiveButton(_childValue.get("btn").toString(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								up.setAction(Intent.ACTION_VIEW);
								up.setData(Uri.parse(_childValue.get("url").toString()));
								startActivity(up);
								finishAffinity();
							}
						});
						AppUpdate.create().show();
					}
				}
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
		};
		Update.addChildEventListener(_Update_child_listener);
	}
	
	private void initializeLogic() {
		_Ui();
	}
	
	@Override
	public void onBackPressed() {
		// Non-cancelable, so only a button closes the exit dialog.
		exit.setCancelable(false);
		// Back closes an open drawer first; the exit dialog is shown only when the drawer is
		// already closed.
		if (_drawer.isDrawerOpen(GravityCompat.START)) {
			_drawer.closeDrawer(GravityCompat.START);
		}
		else {
			exit.setTitle("Exit App?");
			exit.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finishAffinity();
				}
			});
			exit.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			// Minimize starts the home screen in a new task and leaves this activity running. The
			// exit builder is shared with the drawer's exit row, and a neutral button stays set on
			// a builder, so Minimize also appears there after back has shown this dialog once.
			exit.setNeutralButton("Minimize", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
				}
			});
			exit.create().show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A fade is applied on every resume, including the return from the details screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching here stops database callbacks from building dialogs for an activity that no
		// longer exists.
		Update.removeEventListener(_Update_child_listener);
	}
	
	/**
	 * Wires the drawer rows. Help and about show dialogs, share sends text through a chooser, two
	 * rows open the store listing, and one row asks to exit. The remaining rows get listeners that
	 * take no action.
	 */
	public void _drawer() {
		_drawer_linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_drawer_linear01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only Okay can close this dialog.
				how_to.setCancelable(false);
				how_to.setTitle("\"How to download and play games ?\"");
				how_to.setIcon(R.drawable.ic_help_white);
				how_to.setMessage("1. Select any PSP game you want to download from this app.\n\n2. It'll Open new Activity which contains the details about the Game.\n\n3. Download the game by taping on \\\"Download\\\" at the bottom.\n\n4. After downloading, It'll save in your \\\"Download\\\" Folder\n\n5. Use \\\"ZArchiver\\\" to extract the game\n\n6. Open Your Emulator and select the \\\"Destination\\\" where you extracted the game and Enjoy.\n\nNote: You can tap on \\\"Gameplay\\\" to watch the looks of the game before downloading.\n\n* Long Click To Download with External Browser.");
				how_to.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				how_to.create().show();
			}
		});
		
		_drawer_linear02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				about_.setCancelable(false);
				about_.setTitle("\"About\"");
				about_.setIcon(R.drawable.ic_info_white);
				about_.setMessage("The main reason about this application is to provide games for all the PSP emulator users. There were 1,370 games released for the PSP during its 10-year lifespan. We have collected over 800+ top psp games in this application and adding more day by day including modded PSP Games.");
				about_.setNegativeButton("Okay", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				about_.create().show();
			}
		});
		
		_drawer_linear03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The share text is rebuilt on each tap and sent as plain text, so any app that
				// accepts ACTION_SEND text can appear in the chooser.
				share = "Hi There, I'm really enjoying PSP games with this app.\n\nIt has more than +200 games and also admin post more + everyday.\n\nDownload it now from the link below \ud83d\udc47\n https://play.google.com/store/apps/details?id=com.valrinor";
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, share);
				startActivity(Intent.createChooser(shareIntent, "share\u00a0using"));
			}
		});
		
		_drawer_linear04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// This row and the next both open the same listing through the one shared intent.
				rate_and_update.setAction(Intent.ACTION_VIEW);
				rate_and_update.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valrinor"));
				startActivity(rate_and_update);
			}
		});
		
		_drawer_linear06.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				rate_and_update.setAction(Intent.ACTION_VIEW);
				rate_and_update.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valrinor"));
				startActivity(rate_and_update);
			}
		});
		
		_drawer_linear05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// This exit dialog sets only Yes and No, but it uses the builder from
				// onBackPressed, so a Minimize button set there earlier also shows here.
				exit.setCancelable(false);
				exit.setTitle("Exit App?");
				exit.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						finishAffinity();
					}
				});
				exit.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				exit.create().show();
			}
		});
		
		_drawer_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
	}
	
	
	public void _Ui() {
		// Replaces the earlier navigation listeners, so the toolbar icon now opens the drawer
		// rather than acting as back.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_drawer.openDrawer(Gravity.LEFT);
			}
		});
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		// The drawer panel is sized to its content's width and the full height, docked left, with
		// a transparent background so only its children are drawn.
		DrawerLayout.LayoutParams _params = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT); 
		_params.gravity = Gravity.LEFT;
		_nav_view.setLayoutParams(_params);
		_nav_view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The drawer listeners are attached before the builders below are replaced; this is safe
		// because they read the builder fields at click time.
		_drawer();
		how_to = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		exit = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		about_ = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		info = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_DARK);
		LoadFile = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_DARK);
		AppUpdate = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_DARK);
		play = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_DARK);
		// The list and the page tabs stay hidden until the first page has loaded and been scrolled
		// to its end.
		listView.setVisibility(View.GONE);
		pages.setVisibility(View.GONE);
		
			// Page tabs are only shown once the list is scrolled to its end
			listView.setOnScrollListener(new ListView.OnScrollListener(){
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The tabs show only when the last row is visible. For example, first 40,
					// visible 10, total 50 gives 50, so they show, while first 39 gives 49, so
					// they hide. The visibleItemCount check stops an empty list (0 + 0 == 0) from
					// showing them.
					if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
													pages.setVisibility(View.VISIBLE);
						} else {
													pages.setVisibility(View.GONE);
						}
					}
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
										}
				});
		hscroll1.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		// page is still 0 from its initializer, so this first probe loads the first page.
		check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
		net.startRequestNetwork("GET", "http://api.ipify.org/", "A", _net_request_listener);
		// Tab wiring comes after the first probe; it resets page to 0 and highlights the first tab
		// to match the page being loaded.
		_On_Pages();
	}
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Coordinates are relative to the window, not the screen; the X value is element 0 of the
	 * array.
	 */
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
	
	
	/**
	 * Both bounds are inclusive: min 1 and max 6 give nextInt(6) + 1, a value from 1 to 6. When
	 * max is less than min, the bound is not positive and nextInt throws IllegalArgumentException.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	
	/**
	 * The sparse array can also hold entries for positions that were unchecked, so only keys whose
	 * value is true are copied out, as doubles.
	 */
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
	
	
	/**
	 * Converts density-independent pixels to pixels; for example, 16 at a density of 2.0 gives
	 * 32.0.
	 */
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
	
	
	public void _LoadFiles() {
	}
	
	/**
	 * Resolves the theme's borderless selectable background. If the attribute is missing,
	 * getResourceId returns 0 and the view's background is cleared.
	 */
	public void _Ripple(final View _view) {
		int[] attribute = new int[] { android.R.attr.selectableItemBackgroundBorderless };
		int backgroundResource = obtainStyledAttributes(attribute).getResourceId(0, 0);
		_view.setBackgroundResource(backgroundResource);
		_view.setClickable( true );
	}
	
	
	public void _PlayStore() {
		// The literal is the receiver of equals, so a null installer name falls to the else branch
		// and shows the dialog.
		if ("com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()))) {
			
		}
		else {
			// A blocking dialog whose two buttons both close the app; Download first opens the
			// listing.
			play.setCancelable(false);
			play.setTitle("Please Download This App from Playstore To Access It");
			play.setIcon(R.drawable.splash);
			play.setPositiveButton("Download", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					store.setAction(Intent.ACTION_VIEW);
					store.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valrinor"));
					startActivity(store);
					finishAffinity();
				}
			});
			play.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finishAffinity();
				}
			});
			play.create().show();
		}
	}
	
	
	/**
	 * Each tab stores its index in page before probing, so the probe listener fetches that tab's
	 * URL. It then hides the list and shows Loading until onPostExecute swaps them back. The
	 * tapped tab gets the highlight colour and the other three the base colour.
	 */
	public void _On_Pages() {
		page = 0;
		p1.setBackgroundColor(0xfff44336);
		p2.setBackgroundColor(0xff263238);
		p3.setBackgroundColor(0xff263238);
		p4.setBackgroundColor(0xff263238);
		p1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				page = 0;
				check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
				listView.setVisibility(View.GONE);
				Loading.setVisibility(View.VISIBLE);
				p1.setBackgroundColor(0xfff44336);
				p2.setBackgroundColor(0xff263238);
				p3.setBackgroundColor(0xff263238);
				p4.setBackgroundColor(0xff263238);
			}
		});
		p2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				page = 1;
				check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
				listView.setVisibility(View.GONE);
				Loading.setVisibility(View.VISIBLE);
				p1.setBackgroundColor(0xff263238);
				p2.setBackgroundColor(0xfff44336);
				p3.setBackgroundColor(0xff263238);
				p4.setBackgroundColor(0xff263238);
			}
		});
		p3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				page = 2;
				check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
				listView.setVisibility(View.GONE);
				Loading.setVisibility(View.VISIBLE);
				p1.setBackgroundColor(0xff263238);
				p2.setBackgroundColor(0xff263238);
				p3.setBackgroundColor(0xfff44336);
				p4.setBackgroundColor(0xff263238);
			}
		});
		p4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				page = 3;
				check.startRequestNetwork("GET", "http://api.ipify.org/", "A", _check_request_listener);
				listView.setVisibility(View.GONE);
				Loading.setVisibility(View.VISIBLE);
				p1.setBackgroundColor(0xff263238);
				p2.setBackgroundColor(0xff263238);
				p3.setBackgroundColor(0xff263238);
				p4.setBackgroundColor(0xfff44336);
			}
		});
	}
	
	
	/**
	 * The action bar view is detached from its parent before it is added to the toolbar, because a
	 * view can have only one parent and addView would otherwise throw IllegalStateException.
	 */
	public void _ActionBar() {
		((ViewGroup)action_bar.getParent()).removeView(action_bar);
		_toolbar.addView(action_bar);
		search.setVisibility(View.GONE);
		textview21.setVisibility(View.VISIBLE);
		// Tapping the icon swaps the title text for the search field; nothing here swaps them
		// back.
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				search.setVisibility(View.VISIBLE);
				textview21.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Downloads a URL as text off the main thread and hands it to onPostExecute on the main
	 * thread. Failures are returned as text rather than thrown.
	 */
	private class BackTask0 extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected String doInBackground(String... _params) {
			try {
				URL url = new URL(_params[0]);
				BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
				String result = "";
				String line;
				while ((line = in.readLine()) != null) {
				// Lines are joined without separators; JSON does not need line breaks, so parsing
				// is unaffected.
				result += line;
				}
				in.close();
				return result;
				
			} catch(MalformedURLException e) {
				// getMessage can be null. Gson returns null for null or empty input, so such a
				// failure still reaches the Retry dialog.
				return e.getMessage();
			} catch(IOException e) {
				return e.getMessage();
			} catch( Exception e ){
				return e.toString();
			}
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
		
		@Override
		protected void onPostExecute(String _result) {
			pageJson = _result;
			// The downloaded body is parsed as a JSON array of objects, one map per game. When the
			// download fails, _result holds the exception message rather than JSON; that is shown
			// as a failed probe, whose Retry loads the page again.
			try {
				ListMap = new Gson().fromJson(pageJson, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			} catch (Exception e) {
				ListMap = null;
			}
			if (ListMap == null) {
				_check_request_listener.onErrorResponse("A", _result);
				return;
			}
			// A new adapter is built for each loaded page, so the list always shows the latest
			// ListMap.
			listView.setAdapter(new ListViewAdapter(ListMap));
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
			Loading.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Shows game maps as cards and holds the list passed in, with no copy made. Opens the details
	 * screen on tap and puts a banner in every fifth row.
	 */
	public class ListViewAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		
		public ListViewAdapter(ArrayList<HashMap<String, Object>> _arr) {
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
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			// Reuses the recycled row when there is one. Every field is reset below, so nothing
			// from a previous game remains.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.pager_movie_item, null);
			}
			
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final LinearLayout Ads = _view.findViewById(R.id.Ads);
			final LinearLayout linear4 = _view.findViewById(R.id.linear4);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			
			if (_data.get(_position).containsKey("Cover")) {
				// Loads the cover URL with rounded 5-pixel corners and shows a bundled image as
				// the thumbnail while it loads.
				Glide.with(getApplicationContext()).load(_data.get(_position).get("Cover").toString()).thumbnail(Glide.with(getApplicationContext()).load(R.drawable.icon_)).transform(new RoundedCorners(5)).into(imageview1);
			} else {
				imageview1.setImageResource(R.drawable.splash);
			}
			if (_data.get(_position).containsKey("Name")) {
				// A row that has Name must also have Region. For example, Name "X" and Region "EU"
				// give "X - [ EU ]".
				textview1.setText(_data.get(_position).get("Name").toString().concat(" - [ ".concat(_data.get(_position).get("Region").toString().concat(" ]"))));
				textview1.setSingleLine(true);
				// The title stays on one line and scrolls as a marquee, which runs only while the
				// view is selected.
				textview1.setEllipsize(TextUtils.TruncateAt.MARQUEE);textview1.setSelected(true);
			} else {
				textview1.setText("Error");
			}
			cardview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Only Cover, Name, Scr1 and Link are tested, but the extras below also read
					// Region, Release, Category and Scr2 to Scr5, so each of those keys must be
					// present too.
					if (_data.get(_position).containsKey("Cover") && _data.get(_position).containsKey("Name") && _data.get(_position).containsKey("Scr1") && _data.get(_position).containsKey("Link")) {
						next.putExtra("Cover", _data.get(_position).get("Cover").toString());
						next.putExtra("Game Name", _data.get(_position).get("Name").toString());
						next.putExtra("Region", _data.get(_position).get("Region").toString());
						next.putExtra("Game Release", _data.get(_position).get("Release").toString());
						next.putExtra("Genre", _data.get(_position).get("Category").toString());
						next.putExtra("Scr1", _data.get(_position).get("Scr1").toString());
						next.putExtra("Scr2", _data.get(_position).get("Scr2").toString());
						next.putExtra("Scr3", _data.get(_position).get("Scr3").toString());
						next.putExtra("Scr4", _data.get(_position).get("Scr4").toString());
						next.putExtra("Scr5", _data.get(_position).get("Scr5").toString());
						next.putExtra("Link", _data.get(_position).get("Link").toString());
						next.setClass(getApplicationContext(), DetailsActivity.class);
						startActivity(next);
					} else {
						SketchwareUtil.showMessage(getApplicationContext(), "Error");
					}
				}
			});
			cardview1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View _view) {
					// Returning false leaves the long press unconsumed, so releasing the finger
					// can still fire the click handler.
					return false;
				}
			});
			// A banner ad is shown on every fifth row
			ads_num = 5;
			// The remainder is taken on a double, and position 0 is excluded by the second test.
			// For example, 5 % 5.0 == 0 and 5 > 1, so row 5 shows an ad; rows 10 and 15 do the
			// same, while rows 0 and 7 do not.
			if (_position % ads_num == 0 && _position > 1) {
				Ads.setVisibility(View.VISIBLE);
				// The SDK is initialised each time a banner row is bound, before the Banner is
				// created. A reused row's earlier banner is removed first, so linear1 holds one.
				StartAppSDK.init(MainActivity.this, "YOUR_STARTAPP_APP_ID", false);
				Banner startAppBanner = new Banner(MainActivity.this);
				startAppBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				linear1.removeAllViews();
				linear1.addView(startAppBanner);
				// The SDK's splash ad is turned off each time a banner row is bound.
				StartAppAd.disableSplash();
			} else {
				Ads.setVisibility(View.GONE);
			}
			// The text size is set in scaled pixels on every bind, so it also overrides the size
			// in recycled rows.
			textview1.setTextSize(17);
			
			return _view;
		}
	}
}
