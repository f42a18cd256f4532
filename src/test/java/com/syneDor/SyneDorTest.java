/*
 * Starts each activity as Android would, through Robolectric. Holds helpers the other test classes
 * use to check started intents, click dialog buttons and click preferences. Covers the launcher
 * window, the options menu, the double back, holding the GL view until focus returns, the
 * settings' store links and the About dialog.
 */
package com.syneDor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceScreen;
import android.view.*;

import com.kk.xx.moto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The activities, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class SyneDorTest
{
	static void assertStore(Activity activity, String id)
	{
		// getNextStartedActivity removes the intent it returns, so successive calls check
		// successive starts.
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + id, intent.getDataString());
	}

	static void assertStarted(Activity activity, Class<?> type)
	{
		assertEquals(type.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Clicks a button of the latest dialog, which must then be gone. */
	static void clickDialog(int button)
	{
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Runs posted work, such as the dismissal, before checking that the dialog is gone.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	static void clickPreference(Preferences activity, String key)
	{
		final PreferenceScreen screen = activity.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
		{
			// PreferenceScreen looks the item up in its adapter by position, so a null parent and
			// view are enough.
			if (key.equals(screen.getPreference(i).getKey())) screen.onItemClick(null, null, i, 0);
		}
	}

	@Test
	public void launcherStartsFullScreenGameWithLabels()
	{
		// Built from the manifest, so this also checks that the launcher entry is syneDor.
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.kk.xx.moto");
		final syneDor activity = Robolectric.buildActivity(syneDor.class, launch).setup().get();
		assertEquals(syneDor.class.getName(), launch.getComponent().getClassName());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof GameView);
		// Labels and ids are in matching order, and each static label must equal its string
		// resource.
		final String[] labels = {syneDor.playerLabel, syneDor.scoreLabel, syneDor.startLabel, syneDor.settingLabel,
			syneDor.winLabel, syneDor.loseLabel, syneDor.fpsDisplayLabel, syneDor.crashLabel};
		final int[] ids = {R.string.Player, R.string.Score, R.string.start, R.string.setting, R.string.win,
			R.string.lose, R.string.FPS_DISPLAY, R.string.CRASH};
		for (int i = 0; i < ids.length; i++) assertEquals(activity.getString(ids[i]), labels[i]);
	}

	@Test
	public void settingMenuStartsPreferences()
	{
		final syneDor activity = Robolectric.buildActivity(syneDor.class).setup().get();
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		final MenuItem item = menu.findItem(R.id.menu_setting);
		assertEquals(activity.getString(R.string.setting), item.getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(item));
		assertStarted(activity, Preferences.class);
	}

	@Test
	public void firstBackWarnsAndOpensMenuSecondLeaves()
	{
		final syneDor activity = Robolectric.buildActivity(syneDor.class).setup().get();
		// Counting window roots beforehand lets the menu show up as exactly one new window after
		// the first back.
		final int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.confirm_back), ShadowToast.getTextOfLatestToast());
		assertEquals("menu window", windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** Keeps whether the GL thread was last paused. */
	@Implements(GLSurfaceView.class)
	public static class PausedGL extends ShadowGLSurfaceView
	{
		boolean paused;
		@Implementation protected void onPause() { paused = true; }
		@Implementation protected void onResume() { paused = false; }
	}

	@Test
	@Config(shadows = PausedGL.class)
	public void pauseWaitsForFocusToResume()
	{
		final ActivityController<syneDor> controller = Robolectric.buildActivity(syneDor.class).setup();
		final GameView view = getField(controller.get(), "glView");
		final Object renderer = getField(view, "renderer");
		final PausedGL gl = Shadow.extract(view);
		controller.pause();
		assertTrue(getField(renderer, "paused"));
		assertTrue(gl.paused);
		// Focus is lost before the resume, so the resume alone must leave both the renderer and
		// the GL view paused. Only regaining focus restarts them.
		controller.get().onWindowFocusChanged(false);
		controller.resume();
		assertTrue(getField(renderer, "paused"));
		controller.get().onWindowFocusChanged(true);
		assertFalse(getField(renderer, "paused"));
		assertFalse(gl.paused);
	}

	@Test
	public void settingsOpenTheStorePages()
	{
		final Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
		clickPreference(activity, "about_settings");
		assertStore(activity, "com.kk.xx.player");
		clickPreference(activity, "feedback");
		assertStore(activity, "com.kk.xx.moto");
	}

	@Test
	public void aboutPreferenceStartsAbout()
	{
		final Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
		clickPreference(activity, "about");
		assertStarted(activity, About.class);
	}

	@Test
	public void aboutRatesOrClosesThenFinishes()
	{
		// Each About shows its own dialog, and clickDialog acts on the latest one. The close
		// button starts nothing and finishes the activity.
		final About rated = Robolectric.buildActivity(About.class).setup().get();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertStore(rated, "com.kk.xx.moto");
		final About closed = Robolectric.buildActivity(About.class).setup().get();
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(closed).getNextStartedActivity());
		assertTrue(closed.isFinishing());
	}
}
