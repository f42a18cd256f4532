/*
 * Main game activity that shows a full-screen GameView sized to the display. It loads localized
 * labels into static fields for other code to read. It also shows an interstitial ad and a rating
 * prompt when AdScheduler says to. The GL view's resume depends on both the activity lifecycle and
 * window focus, tracked through focusLost and resumePending. Back presses pass through a
 * two-second confirm window, and the options menu leads to Preferences.
 */
package com.syneDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.appx.BDInterstitialAd;
import com.syneDor.util.AdScheduler;
import com.kk.xx.moto.R;

public class syneDor extends Activity
{
	private GameView glView;
	/**
	 * True from losing window focus until it is regained; while it is set, onResume does not
	 * resume the GL view.
	 */
	private Boolean focusLost = false;
	private Boolean resumePending = false; //< Set to true when a resume is pending, reset when window focus is regained.
	private long lastBackPress = -1; //< The time of the last 'back press' or -1 if none has happened yet.
	BDInterstitialAd interstitialAd;
	/**
	 * Cleared by SyneDorAdListener after the first automatic show.
	 */
	boolean adPending = true;
	/**
	 * Static labels filled by loadLabels during onCreate; they stay null until an instance of this
	 * activity has been created.
	 */
	public static String playerLabel = null;
	public static String scoreLabel = null;
	public static String startLabel = null;
	public static String settingLabel = null;
	public static String winLabel = null; 
	public static String loseLabel = null; 	
	public static String fpsDisplayLabel = null;	
	public static String crashLabel = null;
	public static boolean initialized = false;
	private void loadLabels()
	{
		playerLabel = getString(R.string.Player);
		scoreLabel  = getString(R.string.Score);
		startLabel  = getString(R.string.start);
		settingLabel = getString(R.string.setting);
		winLabel = getString(R.string.win);
		loseLabel = getString(R.string.lose);
		fpsDisplayLabel = getString(R.string.FPS_DISPLAY);
		crashLabel = getString(R.string.CRASH);
	}
	
	/**
	 * With chance false the dialog has only the rate button and cannot be cancelled, so rating is
	 * the only way to close it. With chance true, a second button that just dismisses the dialog
	 * is added.
	 */
	private void showRatingDialog(final Context context, boolean chance)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.pingjia_dialogtitle);
		if (chance)
		{
			builder.setMessage(R.string.pingjia_dialog_content);
		}
		else
		{
			builder.setMessage(R.string.pingjia_dialog_content2);
		}
		builder.setPositiveButton(R.string.yes, new SyneDorRateListener(this));
		if (chance)
		{
			builder.setNegativeButton(R.string.no, new SyneDorDismissListener(this));
		}
		// setCancelable is applied to the dialog after it is shown, which stops the back key from
		// closing it.
		final AlertDialog ad = builder.show();
		ad.setCancelable(false);
	}
	
	/**
	 * The first call creates the ad and starts a load, and the listener shows it once loaded while
	 * adPending is set. Later calls show an ad that is already loaded, or request another load.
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
			interstitialAd = new BDInterstitialAd(this, "YOUR_BAIDU_APP_ID", "YOUR_GAME_AD_PLACE_ID");
			SyneDorAdListener listener = new SyneDorAdListener(this);
			interstitialAd.setAdListener(listener);
			interstitialAd.loadAd();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// A second back press within two seconds leaves the activity
		if (System.currentTimeMillis() - lastBackPress > 2000)
		{
			Toast.makeText(this, getString(R.string.confirm_back), Toast.LENGTH_SHORT).show();
			// Opens the options menu along with the toast, so the settings entry is offered before
			// leaving.
			openOptionsMenu();
			lastBackPress = System.currentTimeMillis();
		}
		else
			super.onBackPressed();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Tells AdScheduler whether this launch falls on a new day before the rating check that
    	// follows.
    	if (AdScheduler.isNewDay(System.currentTimeMillis()))
    	{
    		AdScheduler.setNewDay(true);
    	}
    	else AdScheduler.setNewDay(false);
    	
    	// The rating prompt is marked as shown before it appears, and it uses the form that cannot
    	// be cancelled.
    	if (AdScheduler.shouldShowRating(this, System.currentTimeMillis()))
    	{
    		AdScheduler.markRatingShown(this);
			showRatingDialog(this, false);
    	}
     	// An exception from either call is printed, and creation continues.
     	try{    	
     		com.a.b.b_2.a(false);
     		com.a.b.h.a(this, "onCreate", "");
     	}catch(Exception es){
     		es.printStackTrace();
     	}
		
        // The display size is read before super.onCreate and is passed to the renderer through
        // GameView.
        Display display = getWindowManager().getDefaultDisplay(); // Get display
        int width = display.getWidth();
        int height = display.getHeight();

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar and fullscreen
        // flags are set before the view is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Set fullscreen

        glView = new GameView(this, width, height);
        // A Handler created here in onCreate is bound to the main thread's looper, and it is
        // handed on to the renderer.
        glView.setUI_Handler(new Handler());
        setContentView(glView);
        
        loadLabels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
          switch (item.getItemId())
          {
            // The settings entry starts Preferences, and any other item gets the default handling.
            case R.id.menu_setting:
               startActivity(new Intent(this, Preferences.class));
               return true;
            default:
               return super.onOptionsItemSelected(item);
          }
    }

	@Override
	public void onPause()
	{
		// The GL view is paused before the activity's own pause handling.
		glView.onPause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		// While focus is lost the GL view is not resumed here. resumePending lets
		// onWindowFocusChanged resume it when focus returns.
		if(!focusLost)
			glView.onResume();
		resumePending = true;
		super.onResume();
		// An interstitial may be shown on any resume, including the first one after onCreate,
		// whenever AdScheduler reports ad time.
		if (AdScheduler.isAdTime())
		{
			showInterstitialAd();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(hasFocus)
		{// Regained window focus
			if (resumePending) glView.onResume();//< If resume was pending, do it now that we have focus.
			resumePending = false;//< Pending resume is finished
			focusLost = false;
		}
		else
		{// Lost window focus
			focusLost = true;
		}
	}
}
