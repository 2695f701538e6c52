/*
 * Stand-in for the Twitter sign-in screen, which can't be had here: it says so and closes
 * without signing in.
 */
package com.crossfd.android.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class PrepareRequestTokenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Twitter sign-in is not available here", Toast.LENGTH_LONG).show();
		finish();
	}
}
