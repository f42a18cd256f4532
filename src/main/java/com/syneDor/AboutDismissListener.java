/*
 * Dialog button handler that only dismisses the dialog it was pressed on, whichever button it was,
 * without using the stored About.
 */
package com.syneDor;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener
{
	final About about;

	AboutDismissListener(About about)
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
	}
}
