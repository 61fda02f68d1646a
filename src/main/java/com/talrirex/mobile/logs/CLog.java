/*
 * Forwards debug, info, warning and error messages to android.util.Log, always under the one tag.
 */
package com.talrirex.mobile.logs;

import android.util.Log;

/**
 * The toolkit's log, written through android.util.Log under one tag.
 */
public final class CLog
{
	public static void d(String message)
	{
		Log.d(_TAG, message);
	}

	public static void i(String message)
	{
		Log.i(_TAG, message);
	}

	public static void w(String message)
	{
		Log.w(_TAG, message);
	}

	public static void e(String message)
	{
		Log.e(_TAG, message);
	}

	public static void e(String message, Throwable throwable)
	{
		Log.e(_TAG, message, throwable);
	}

	/**
	 * Each method passes this same tag, so every entry from the toolkit can be filtered together.
	 */
	private static final String _TAG = "CLog";
}
