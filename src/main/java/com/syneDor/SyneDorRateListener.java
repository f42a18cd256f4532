/*
 * Dialog button handler for the rating prompt that closes the dialog, then opens the market:
 * details page for this app's package in a new task.
 */
package com.syneDor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SyneDorRateListener implements DialogInterface.OnClickListener
{
	final syneDor activity;

	SyneDorRateListener(syneDor activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}

		// A failure to open the store, for example when no app handles market: URIs, is ignored
		// after the dialog has already closed.
		try
		{
			final Uri uri = Uri.parse("market://details?id="
				+ activity.getPackageName());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		catch (final Exception e) 
		{
		}
	}
}
