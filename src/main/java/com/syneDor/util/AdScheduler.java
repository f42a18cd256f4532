/*
 * Keeps the ad state in static fields, so it lasts only as long as the process, and the rating
 * state in SharedPreferences, so it survives restarts. isAdTime reads the flag that setNewDay sets
 * and gives false until that flag is true.
 */
package com.syneDor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * Decides when the rating prompt and the interstitial ads come: ads on a new day, at most once in
 * three minutes; the rating prompt once, three days after the first start.
 */
public class AdScheduler
{
	private static final long AD_INTERVAL = 3 * 60 * 1000L;
	private static final long RATING_DELAY = 3 * 24 * 60 * 60 * 1000L;
	private static long lastDay = -1;
	private static boolean newDay = false;
	private static long lastAdTime = -1; //< SystemClock.elapsedRealtime() of the last true isAdTime, -1 if none.

	/**
	 * True on the first call and when now lies on a later local day than at the previous call.
	 */
	public static boolean isNewDay(long now)
	{
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		// 1 January 2027 gives 2027001 and 31 December 2026 gives 2026365, so keys grow across a
		// new year too. A lastDay of -1 makes the first call true.
		final long day = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
		final boolean later = day > lastDay;
		lastDay = day;
		return later;
	}

	public static void setNewDay(boolean value)
	{
		newDay = value;
	}

	public static boolean isAdTime()
	{
		final long now = SystemClock.elapsedRealtime();
		// elapsedRealtime means changing the wall clock neither shortens nor stretches the three
		// minutes; only a true result restarts them.
		if (!newDay || (lastAdTime >= 0 && now - lastAdTime < AD_INTERVAL))
		{
			return false;
		}
		lastAdTime = now;
		return true;
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences("AdScheduler", Context.MODE_PRIVATE);
	}

	/**
	 * The first call records the first start; true from three days after it until markRatingShown.
	 */
	public static boolean shouldShowRating(Context context, long now)
	{
		final SharedPreferences preferences = preferences(context);
		if (preferences.getBoolean("ratingShown", false))
		{
			return false;
		}
		final long firstStart = preferences.getLong("firstStart", -1);
		if (firstStart < 0)
		{
			// apply writes in the background, but later reads in this process already see the
			// stored value.
			preferences.edit().putLong("firstStart", now).apply();
			return false;
		}
		return now - firstStart >= RATING_DELAY;
	}

	public static void markRatingShown(Context context)
	{
		preferences(context).edit().putBoolean("ratingShown", true).apply();
	}
}
