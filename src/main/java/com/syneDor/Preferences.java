/*
 * Settings screen built from a preference resource: one entry opens the store page of a fixed
 * package and another opens this app's own store page. On creation it may show an interstitial ad
 * when AdScheduler reports ad time. PreferencesAdListener reads interstitialAd and adPending
 * directly to show the first ad once loading succeeds.
 */
package com.syneDor;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.baidu.appx.BDInterstitialAd;
import com.syneDor.util.AdScheduler;
import com.kk.xx.moto.R;

public class Preferences extends PreferenceActivity
{
	BDInterstitialAd interstitialAd;
	private boolean stopped = false;
	boolean adPending = true;
	
	/**
	 * The first call creates the ad, attaches the listener and starts a load. Later calls show the
	 * ad if it is loaded, or request another load.
	 */
	private void showInterstitialAd()
	{
		if (interstitialAd != null)
		{
			if (interstitialAd.isLoaded())
			{
				interstitialAd.showAd();
			}
			else
			{
				interstitialAd.loadAd();
			}
		}
		else
		{
			interstitialAd = new BDInterstitialAd(this, "YOUR_BAIDU_APP_ID", "YOUR_PREFERENCES_AD_PLACE_ID");
			PreferencesAdListener listener = new PreferencesAdListener(this);
			interstitialAd.setAdListener(listener);
			interstitialAd.loadAd();
		}
	}
	
    @Override
    protected void onCreate(
    	Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);
        
        // Both keys must exist in the resource, because listeners are set on the results without a
        // null check.
        Preference aboutSettings = findPreference("about_settings");
        Preference feedback = findPreference("feedback");
        
        aboutSettings.setOnPreferenceClickListener(new PlayerAppClickListener(this));
        feedback.setOnPreferenceClickListener(new RateAppClickListener(this));
        stopped = false;
        if (AdScheduler.isAdTime())
        {
        	showInterstitialAd();
        }
    }

    @Override
    protected void onResume()
    {
    	super.onResume();
    }

    @Override
    protected void onStop()
    {
    	stopped = true;
    	super.onStop();
    }
}
