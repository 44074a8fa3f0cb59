/*
 * Shows one web page full screen: the URL comes from the "Link" extra and loads in a WebView with
 * JavaScript turned on.
 */
package com.valrinor;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class ViewActivity extends AppCompatActivity {
	
	private WebView webview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.view);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		webview1 = findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the user follows inside this WebView instead of
		// handing them to another app.
		webview1.setWebViewClient(new WebViewClient());
	}
	
	private void initializeLogic() {
		// Shows the gameplay video page given by OnlineDetailsActivity.
		webview1.loadUrl(getIntent().getStringExtra("Link"));
	}
}
