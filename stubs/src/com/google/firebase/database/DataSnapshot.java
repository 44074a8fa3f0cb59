// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a key and its value as parsed from the JSON file.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
	
	private final String key;
	private final Object value;
	
	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	// Throws (a Gson JsonSyntaxException) when the value does not fit the type, e.g. a string read as a map.
	public <T> T getValue(GenericTypeIndicator<T> indicator) {
		return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), indicator.type());
	}
	
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> list = new ArrayList<>();
		for (Map.Entry<String, Object> e : children(value).entrySet()) {
			list.add(new DataSnapshot(e.getKey(), e.getValue()));
		}
		return list;
	}
	
	// The children of a value by key: an object's members, or an array's items keyed "0", "1", ...
	static TreeMap<String, Object> children(Object value) {
		// String order puts "10" before "2"; the real client sorts integer-like keys numerically
		// first.
		TreeMap<String, Object> children = new TreeMap<>();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (e.getValue() != null) children.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
		else if (value instanceof List) {
			List<?> items = (List<?>) value;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) != null) children.put(String.valueOf(i), items.get(i));
			}
		}
		return children;
	}
}
