/*
 * Ad event listener for the game activity that logs every callback at error level. On the first
 * successful load it shows the ad.
 */
package com.syneDor;

import android.util.Log;

import com.baidu.appx.BDInterstitialAd.InterstitialAdListener;

class SyneDorAdListener implements InterstitialAdListener
{
	final syneDor activity;
	SyneDorAdListener(syneDor activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAdvertisementDataDidLoadFailure()
	{
		Log.e("baidu", "load failure");
	}
	
	@Override
	public void onAdvertisementDataDidLoadSuccess()
	{
		Log.e("baidu", "load success");
		// adPending is cleared before showing, so only one automatic show happens per activity
		// instance. Later loads wait for showInterstitialAd to display them.
		if (activity.adPending == false) return;
		if (activity.interstitialAd.isLoaded())
		{
			activity.adPending = false;
			activity.interstitialAd.showAd();
		}
	}
	
	@Override
	public void onAdvertisementViewDidClick()
	{
		Log.e("baidu", "on click");
	}
	
	@Override
	public void onAdvertisementViewDidHide()
	{
		Log.e("baidu", "on hide");
	}
	
	@Override
	public void onAdvertisementViewDidShow()
	{
		Log.e("baidu", "on show");
	}
	
	@Override
	public void onAdvertisementViewWillStartNewIntent()
	{
		Log.e("baidu", "leave");
	}
	
}
