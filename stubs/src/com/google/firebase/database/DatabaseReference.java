// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path such as "games" or "a/b" in the JSON file.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String[] path;
	
	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}
	
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		database.attach(path, listener);
		return listener;
	}
	
	public void removeEventListener(ChildEventListener listener) {
		database.detach(listener);
	}
	
	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		database.readOnce(path, listener);
	}
}
