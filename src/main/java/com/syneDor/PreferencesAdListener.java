/*
 * Ad event listener for the settings screen that logs every callback at error level. On the first
 * successful load it shows the ad.
 */
package com.syneDor;

import android.util.Log;

import com.baidu.appx.BDInterstitialAd.InterstitialAdListener;

class PreferencesAdListener implements InterstitialAdListener
{
	final Preferences preferences;
	PreferencesAdListener(Preferences preferences)
	{
		this.preferences = preferences;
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
		// adPending is cleared before showing, so only the first load that finds the ad ready
		// shows it automatically. Ads loaded after that are shown only by a later
		// showInterstitialAd call.
		if (preferences.adPending == false) return;
		if (preferences.interstitialAd.isLoaded())
		{
			preferences.adPending = false;
			preferences.interstitialAd.showAd();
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
