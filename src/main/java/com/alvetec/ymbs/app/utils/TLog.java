/*
 * Wraps android.util.Log under the fixed tag SIMICO, except in log(tag, msg), behind one static
 * DEBUG switch; setting it to false turns every method into a no-op.
 */
package com.alvetec.ymbs.app.utils;

import android.util.Log;

public class TLog {

	public static final String LOG_TAG = "SIMICO";

	public static boolean DEBUG = true;

	public static final void analytics(String msg) {
		if (DEBUG) {
			Log.d(LOG_TAG, msg);
		}
	}

	public static final void error(String msg) {
		if (DEBUG) {
			// Concatenating with "" turns a null msg into the text "null".
			Log.e(LOG_TAG, "" + msg);
		}
	}

	public static final void log(String msg) {
		if (DEBUG) {
			Log.i(LOG_TAG, msg);
		}
	}
	public static final void log(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
	public static final void logv(String msg) {
		if (DEBUG) {
			Log.v(LOG_TAG, msg);
		}
	}

	public static final void warn(String msg) {
		if (DEBUG) {
			Log.w(LOG_TAG, msg);
		}
	}
}
