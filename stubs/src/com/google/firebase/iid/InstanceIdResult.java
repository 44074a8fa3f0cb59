// Plain stand-in for the Firebase instance-ID service (see FirebaseInstanceId): the ID and token it hands out.
package com.google.firebase.iid;

public interface InstanceIdResult {
	
	String getId();
	
	String getToken();
}
