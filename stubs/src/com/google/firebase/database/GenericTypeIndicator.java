// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): an anonymous subclass names the type for DataSnapshot.getValue.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {
	
	Type type() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
