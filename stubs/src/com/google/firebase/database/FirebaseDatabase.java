// Stand-in for the Firebase Realtime Database client, written for this project. The database is the
// JSON file named by the system property firebase.database.file (default stubs/data/firebase.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Consumer;

public class FirebaseDatabase {
	
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).setStrictness(Strictness.STRICT).create();
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
	/**
	 * Unlike the real client, which has changes pushed from a server, this stub polls the file
	 * every 200 ms, so a write shows up only after the next poll.
	 */
	private static final long POLL_MILLIS = 200;
	
	private final List<Attached> attached = new ArrayList<>();
	private Thread watcher;
	
	private FirebaseDatabase() {
	}
	
	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
	
	synchronized void attach(String[] path, ChildEventListener listener) {
		Attached a = new Attached(file(), path, listener);
		try {
			update(a);
		}
		catch (Exception e) {
			cancel(listener::onCancelled, e);
			return;
		}
		attached.add(a);
		if (watcher == null) {
			watcher = new Thread(this::watch, "firebase-database-stub");
			watcher.setDaemon(true);
			watcher.start();
		}
	}
	
	synchronized void detach(ChildEventListener listener) {
		attached.removeIf(a -> a.listener == listener);
	}
	
	synchronized void readOnce(String[] path, ValueEventListener listener) {
		try {
			DataSnapshot snapshot = new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node(parse(read(file())), path));
			post(() -> listener.onDataChange(snapshot));
		}
		catch (Exception e) {
			cancel(listener::onCancelled, e);
		}
	}
	
	private void watch() {
		while (true) {
			try {
				Thread.sleep(POLL_MILLIS);
			}
			catch (InterruptedException e) {
				return;
			}
			synchronized (this) {
				for (Iterator<Attached> it = attached.iterator(); it.hasNext();) {
					Attached a = it.next();
					try {
						update(a);
					}
					catch (Exception e) {
						// As in the real client, a cancelled listener is detached.
						cancel(a.listener::onCancelled, e);
						it.remove();
					}
				}
			}
		}
	}
	
	// Re-reads a listener's file and posts the changes since its last state: removed, added, changed.
	private void update(Attached a) throws Exception {
		String text = read(a.file);
		if (text.equals(a.text)) return;
		TreeMap<String, Object> now = DataSnapshot.children(node(parse(text), a.path));
		TreeMap<String, Object> old = a.children;
		a.text = text;
		a.children = now;
		ChildEventListener l = a.listener;
		for (String key : old.keySet()) {
			if (!now.containsKey(key)) post(() -> l.onChildRemoved(new DataSnapshot(key, old.get(key))));
		}
		for (String key : now.keySet()) {
			// previousChildName comes from TreeMap string order, so key "10" sorts before "2"; the
			// real client puts integer-like keys first, in numeric order.
			if (!old.containsKey(key)) post(() -> l.onChildAdded(new DataSnapshot(key, now.get(key)), now.lowerKey(key)));
		}
		for (String key : now.keySet()) {
			if (old.containsKey(key) && !Objects.equals(old.get(key), now.get(key))) post(() -> l.onChildChanged(new DataSnapshot(key, now.get(key)), now.lowerKey(key)));
		}
	}
	
	private static String file() {
		return System.getProperty("firebase.database.file", "stubs/data/firebase.json");
	}
	
	private static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}
	
	// The whole file is the root; an empty file is an empty database.
	private static Object parse(String text) {
		return GSON.fromJson(text, Object.class);
	}
	
	private static Object node(Object value, String[] path) {
		for (String key : path) {
			value = DataSnapshot.children(value).get(key);
		}
		return value;
	}
	
	private static void cancel(Consumer<DatabaseError> onCancelled, Exception e) {
		// Every failure becomes UNKNOWN_ERROR with the exception's text, where the real client
		// reports specific codes such as PERMISSION_DENIED.
		DatabaseError error = new DatabaseError(DatabaseError.UNKNOWN_ERROR, e.getMessage() != null ? e.getMessage() : e.toString());
		post(() -> onCancelled.accept(error));
	}
	
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
	
	private static class Attached {
		final String file;
		final String[] path;
		final ChildEventListener listener;
		String text;
		TreeMap<String, Object> children = new TreeMap<>();
		
		Attached(String file, String[] path, ChildEventListener listener) {
			this.file = file;
			this.path = path;
			this.listener = listener;
		}
	}
}
