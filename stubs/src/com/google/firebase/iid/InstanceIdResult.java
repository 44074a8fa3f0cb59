// Plain stand-in for the Firebase instance-ID service (see FirebaseInstanceId): the token it hands out.
package com.google.firebase.iid;

public interface InstanceIdResult {
	
	String getToken();
}
