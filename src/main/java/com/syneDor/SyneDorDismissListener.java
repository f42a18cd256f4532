/*
 * Dialog button handler that only dismisses the dialog it was pressed on, without using the stored
 * activity.
 */
package com.syneDor;

import android.content.DialogInterface;

class SyneDorDismissListener implements DialogInterface.OnClickListener
{
	final syneDor activity;

	SyneDorDismissListener(syneDor activity)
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
	}
}
