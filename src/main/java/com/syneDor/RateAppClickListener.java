/*
 * Preference click handler that opens the market: details page for this app's own package name in
 * a new task.
 */
package com.syneDor;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class RateAppClickListener implements Preference.OnPreferenceClickListener
{
	final Preferences preferences;

	RateAppClickListener(Preferences preferences)
	{
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
		// Any exception from parsing or starting the intent is swallowed, and the click still
		// counts as handled.
		try
		{
			final Uri uri = Uri.parse("market://details?id="
				+ preferences.getPackageName());
			final Intent intent =
				new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			preferences.startActivity(intent);
		}
		catch (final Exception e) { }
		return true;
	}
}
