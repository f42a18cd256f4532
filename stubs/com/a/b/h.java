package com.a.b;

import android.content.Context;
import android.util.Log;

/** Stand-in for an outside statistics SDK's event call: it logs the event. */
public class h
{
	public static void a(Context context, String event, String value)
	{
		Log.i("stats", event + " " + value);
	}
}
