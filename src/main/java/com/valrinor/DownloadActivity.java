/*
 * Shows a game's name and banner from the launching intent's extras and offers up to three
 * buttons, each opening one extra's link in another app. onCreate inflates the layout before
 * initialize, because findViewById needs the inflated views. initialize binds the views and wires
 * the clicks, and initializeLogic then fills the views and disables any button whose extra is
 * "No". All three buttons go through _open, which reuses one shared intent.
 */
package com.valrinor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class DownloadActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private TextView name;
	private Button game;
	private Button savedata;
	private Button texture;
	
	/**
	 * One intent serves all three buttons; _open overwrites its action and data on each click, so
	 * no earlier link carries over.
	 */
	private Intent browser = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.download);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		name = findViewById(R.id.name);
		game = findViewById(R.id.game);
		savedata = findViewById(R.id.savedata);
		texture = findViewById(R.id.texture);
		
		game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The extra is read from getIntent when the button is clicked, not cached when the
				// screen starts.
				_open(getIntent().getStringExtra("link"));
			}
		});
		
		savedata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_open(getIntent().getStringExtra("savedata"));
			}
		});
		
		texture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_open(getIntent().getStringExtra("texture"));
			}
		});
	}
	
	private void initializeLogic() {
		name.setText(getIntent().getStringExtra("name"));
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("banner"))).into(imageview1);
		// A link of "No" means the game has no such file, as with Gameplay in OnlineDetailsActivity.
		game.setEnabled(!"No".equals(getIntent().getStringExtra("link")));
		savedata.setEnabled(!"No".equals(getIntent().getStringExtra("savedata")));
		texture.setEnabled(!"No".equals(getIntent().getStringExtra("texture")));
	}
	
	/**
	 * Sends the parsed link as ACTION_VIEW data, so the system chooses which installed app handles
	 * that URI.
	 */
	public void _open(final String _link) {
		browser.setAction(Intent.ACTION_VIEW);
		browser.setData(Uri.parse(_link));
		startActivity(browser);
	}
}
