/*
 * Shows the about text in a dialog as soon as the activity is created. The activity has no view of
 * its own and lasts only as long as that dialog.
 */
package com.syneDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.kk.xx.moto.R;

/**
 * About screen: a dialog whose rate button opens this app's store page and whose close button
 * closes it. About finishes once the dialog is gone.
 */
public class About extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.about_text);
		builder.setPositiveButton(R.string.rate, new AboutRateListener(this));
		builder.setNegativeButton(R.string.close, new AboutDismissListener(this));
		builder.setOnDismissListener(dialog -> finish());
		final AlertDialog ad = builder.show();
		// Set after show so that back and outside touches leave the dialog open. Only its two
		// buttons dismiss it, and through the dismiss listener that finishes the activity.
		ad.setCancelable(false);
	}
}
