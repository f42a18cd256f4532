/*
 * Dialog button handler that closes the dialog, then opens the market: details page for the About
 * activity's own package in a new task.
 */
package com.syneDor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AboutRateListener implements DialogInterface.OnClickListener
{
	final About about;

	AboutRateListener(About about)
	{
		this.about = about;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}

		// Any failure while building or starting the intent, such as no app handling the market:
		// scheme, is swallowed without notice.
		try
		{
			final Uri uri = Uri.parse("market://details?id="
				+ about.getPackageName());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			about.startActivity(intent);
		}
		catch (final Exception e) { }
	}
}
