/*
 * Preference click handler that opens the market: details page of one fixed package in a new task,
 * and ignores any failure to start it.
 */
package com.syneDor;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class PlayerAppClickListener implements Preference.OnPreferenceClickListener
{
	final Preferences preferences;

	PlayerAppClickListener(Preferences preferences)
	{
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
		try
		{
			Uri uri = Uri.parse("market://details?id=com.kk.xx.player");

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			preferences.startActivity(intent);
		}
		catch (Exception e)
		{

		}
		// Returning true marks the click as handled even when the store could not be opened.
		return true;
	}
}
