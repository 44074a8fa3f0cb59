/*
 * Each call opens its URL on a new thread with the given method and 15 second connect and read
 * timeouts, and reads the whole body into memory. It then copies the first value of each named
 * header and posts body and headers through runOnUiThread. The caller's tag goes back unchanged in
 * both callbacks, so one listener can tell several calls apart.
 */
package com.valrinor;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one HTTP request per call on its own thread and hands the answer to the listener on the
 * activity's UI thread. Any HTTP answer counts as a response; only a failed connection is an
 * error.
 */
public class RequestNetwork {
	
	/**
	 * Used only for runOnUiThread, so both listener callbacks run on this activity's UI thread.
	 */
	private Activity activity;
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection _connection = (HttpURLConnection) new URL(_url).openConnection();
					_connection.setRequestMethod(_method);
					_connection.setConnectTimeout(15000);
					_connection.setReadTimeout(15000);
					// Status codes of 400 and above are read from the error stream, so an error
					// page still reaches onResponse as text. getErrorStream can return null; the
					// null check then leaves the body empty.
					InputStream _in = _connection.getResponseCode() < 400 ? _connection.getInputStream() : _connection.getErrorStream();
					ByteArrayOutputStream _out = new ByteArrayOutputStream();
					if (_in != null) {
						byte[] _buffer = new byte[4096];
						int _n;
						while ((_n = _in.read(_buffer)) != -1) {
							_out.write(_buffer, 0, _n);
						}
						_in.close();
					}
					final String _response = _out.toString("UTF-8");
					final HashMap<String, Object> _headers = new HashMap<>();
					// HttpURLConnection lists the status line under a null key, which is skipped
					// here; a header sent more than once keeps only its first value.
					for (Map.Entry<String, List<String>> _header : _connection.getHeaderFields().entrySet()) {
						if (_header.getKey() != null) {
							_headers.put(_header.getKey(), _header.getValue().get(0));
						}
					}
					_connection.disconnect();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onResponse(_tag, _response, _headers);
						}
					});
				} catch (final Exception _e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// String.valueOf turns a null exception message into the text "null"
							// instead of passing null on.
							_listener.onErrorResponse(_tag, String.valueOf(_e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}
}
