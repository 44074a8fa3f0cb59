package com.valrinor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Test helpers: the stand-in server, a Firebase file of the test's own, and waiting on the UI. */
public class StandIns {
	
	public static void server(boolean _running) throws Exception {
		if (_running) {
			StubServer.start();
		} else {
			StubServer.stop();
		}
	}
	
	/**
	 * Must run before the app attaches a listener, since the stub database reads this property
	 * when a listener is attached and keeps that file.
	 */
	public static File firebase(String _json) throws Exception {
		File _file = File.createTempFile("firebase", ".json");
		_file.deleteOnExit();
		write(_file, _json);
		System.setProperty("firebase.database.file", _file.getPath());
		return _file;
	}
	
	public static void write(File _file, String _text) throws Exception {
		Files.write(_file.toPath(), _text.getBytes(StandardCharsets.UTF_8));
	}
	
	/** Runs the main looper until the condition holds, for 20 s at most. */
	public static void until(BooleanSupplier _condition) throws Exception {
		long _end = System.currentTimeMillis() + 20000;
		// Idles once before the first check, so callbacks already posted have run when the
		// condition is tested.
		shadowOf(Looper.getMainLooper()).idle();
		while (!_condition.getAsBoolean()) {
			// Checked only after a failed test, so a condition that holds at once never times out.
			if (System.currentTimeMillis() > _end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
