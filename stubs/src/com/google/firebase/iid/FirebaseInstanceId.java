// Plain stand-in for the Firebase instance-ID service, written for this project: one random token per process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
	
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	
	/**
	 * Unlike the real token, this one is not kept across runs.
	 */
	private final InstanceIdResult result = new Result(UUID.randomUUID().toString());
	
	private FirebaseInstanceId() {
	}
	
	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}
	
	// Already complete; listeners added to it still run on the main thread.
	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forResult(result);
	}
	
	private static class Result implements InstanceIdResult {
		private final String token;
		
		Result(String token) {
			this.token = token;
		}
		
		@Override
		public String getToken() {
			return token;
		}
	}
}
