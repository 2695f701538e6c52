/*
 * Stand-in for the Twitter sign-in and posting, which can't be had here. Nothing signs in: only
 * a test stores the token and its secret. A tweet is written to the log (tag Twitter) instead of
 * being posted.
 */
package com.crossfd.android.twitter;

import android.content.SharedPreferences;
import android.util.Log;

public class TwitterUtils {
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	/** True when an access token and its secret are stored in prefs. */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		return prefs.getString(OAUTH_TOKEN, null) != null && prefs.getString(OAUTH_TOKEN_SECRET, null) != null;
	}

	public static void sendTweet(SharedPreferences prefs, String msg) {
		if (!isAuthenticated(prefs)) throw new IllegalStateException("Not signed in to Twitter");
		Log.i("Twitter", msg);
	}
}
