package com.valrinor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: MainActivity on the sample data, what its screen shows, and a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	
	@Test
	public void start() throws Exception {
		StandIns.server(true);
		MainActivity _activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView _list = _activity.findViewById(R.id.listView);
		StandIns.until(() -> _list.getVisibility() == View.VISIBLE && _list.getAdapter() != null);
		// After a fixed two-second wait, until(() -> true) idles the main looper exactly once, so
		// callbacks posted meanwhile from other threads run before the screen is read.
		Thread.sleep(2000);
		StandIns.until(() -> true);
		System.out.println("Title: " + ((Toolbar) _activity.findViewById(R.id._toolbar)).getTitle());
		for (int _i = 0; _i < _list.getAdapter().getCount(); _i++) {
			// A null convertView makes the adapter build a new row, so rows off screen are read
			// too.
			View _row = _list.getAdapter().getView(_i, null, _list);
			System.out.println("Row " + _i + ": " + ((TextView) _row.findViewById(R.id.textview1)).getText());
		}
		Dialog _dialog = ShadowDialog.getLatestDialog();
		if (_dialog != null && _dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(_dialog).getTitle());
		}
		View _decor = _activity.getWindow().getDecorView();
		// The bitmap below uses the same 480×800 size, so change both together.
		_decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		_decor.layout(0, 0, 480, 800);
		Bitmap _bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		_decor.draw(new Canvas(_bitmap));
		// The path is relative to the working directory, and a missing target folder makes this
		// throw.
		try (FileOutputStream _out = new FileOutputStream("target/main.png")) {
			_bitmap.compress(Bitmap.CompressFormat.PNG, 100, _out);
		}
		System.out.println("Screen: target/main.png");
	}
}
