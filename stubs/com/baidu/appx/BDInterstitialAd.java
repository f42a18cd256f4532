package com.baidu.appx;

import android.app.Activity;

/**
 * Stand-in for the Baidu interstitial ad SDK: no network, a load succeeds at once and a shown ad
 * is used up.
 */
public class BDInterstitialAd
{
	public interface InterstitialAdListener
	{
		void onAdvertisementDataDidLoadFailure();
		void onAdvertisementDataDidLoadSuccess();
		void onAdvertisementViewDidClick();
		void onAdvertisementViewDidHide();
		void onAdvertisementViewDidShow();
		void onAdvertisementViewWillStartNewIntent();
	}

	private InterstitialAdListener listener;
	private boolean loaded;

	public BDInterstitialAd(Activity activity, String appId, String placeId) { }

	public void setAdListener(InterstitialAdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd()
	{
		loaded = true;
		if (listener != null) listener.onAdvertisementDataDidLoadSuccess();
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void showAd()
	{
		if (!loaded) return;
		loaded = false;
		if (listener != null) listener.onAdvertisementViewDidShow();
	}
}
