/*
 * Drives the renderer directly on the test thread. Setup finds the GameView that syneDor shows,
 * reads its private renderer, and gives it a proxy GL10 that only counts glTexImage2D calls. Tests
 * steer through real touch events on the view and read or set the renderer's private fields by
 * name, so renaming those fields breaks them.
 */
package com.syneDor;

import static com.syneDor.GameRenderer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.view.*;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** The game, through the GameView that syneDor shows, with a stand-in GL10. */
@RunWith(RobolectricTestRunner.class)
public class GameRendererTest
{
	private syneDor activity;
	private GameView view;
	private GameRenderer renderer;
	private GL10 gl;
	private int uploads;

	@Before
	public void surface()
	{
		activity = Robolectric.buildActivity(syneDor.class).setup().get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		renderer = getField(view, "renderer");
		// Every call returns null, which works only because the renderer uses no GL10 return
		// value.
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glTexImage2D")) uploads++;
				return null;
			});
		renderer.onSurfaceCreated(gl, null);
		// This size only reaches glViewport; touch scaling does not depend on it.
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
	}

	/** A touch at a point of the bitmap, sent in screen pixels. */
	private void touch(float x, float y)
	{
		// Scales bitmap coordinates up by the display size, the inverse of the renderer's scaling,
		// so the renderer sees about x and y again.
		final Display display = activity.getWindowManager().getDefaultDisplay();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
			x * display.getWidth() / WIDTH, y * display.getHeight() / HEIGHT, 0));
	}

	private int number(String field)
	{
		return getField(renderer, field);
	}

	private List<int[]> startRaceWith(int lane, int top)
	{
		// (58, 210) lies inside the start button. The car is added after the start because
		// starting clears the list.
		touch(BUTTON_X + 10, START_Y + 10);
		final List<int[]> cars = getField(renderer, "cars");
		cars.add(new int[] {lane, top});
		return cars;
	}

	@Test
	public void titleStartsARaceOrOpensTheSettings()
	{
		assertEquals(1, uploads);
		touch(BUTTON_X + 10, SETTING_Y + 10);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		ShadowLooper.idleMainLooper();
		SyneDorTest.assertStarted(activity, Preferences.class);
		assertEquals(TITLE, number("state"));
		startRaceWith(0, 0);
		assertEquals(RACE, number("state"));
	}

	@Test
	public void touchesSteerOneLaneWithinTheRoad()
	{
		startRaceWith(0, 0);
		// Lane 0's center is about 42.7, so a touch at x 0 asks for a left move that the road's
		// edge refuses.
		touch(0, BIKE_Y);
		assertEquals(0, number("lane"));
		touch(0, BIKE_Y);
		assertEquals(0, number("lane"));
		touch(WIDTH - 1, BIKE_Y);
		assertEquals(1, number("lane"));
		touch(WIDTH - 1, BIKE_Y);
		touch(WIDTH - 1, BIKE_Y);
		assertEquals(2, number("lane"));
	}

	@Test
	public void passedCarsScoreACrashLosesThirtyWins()
	{
		// The car moves from 511 to 515, past HEIGHT, so the score becomes 1. It is in lane 0 and
		// the bike in lane 1, so there is no crash.
		final List<int[]> cars = startRaceWith(0, HEIGHT - 1);
		renderer.onDrawFrame(gl);
		assertEquals(1, number("score"));
		cars.clear();
		// Top 336 moves to 340, and 340 + 64 > 400 overlaps the bike in lane 1.
		cars.add(new int[] {1, BIKE_Y - CAR_H});
		renderer.onDrawFrame(gl);
		assertEquals(RESULT, number("state"));
		assertEquals(syneDor.crashLabel + " " + syneDor.loseLabel, getField(renderer, "result"));
		touch(0, 0);
		assertEquals(TITLE, number("state"));
		startRaceWith(0, HEIGHT - 1);
		// At score 29 the speed is 13, so the car passes in one frame and makes 30.
		setField(renderer, "score", WIN_SCORE - 1);
		renderer.onDrawFrame(gl);
		assertEquals(RESULT, number("state"));
		assertEquals(syneDor.winLabel, getField(renderer, "result"));
	}

	@Test
	public void pausedFramesHoldTheRace()
	{
		final int[] car = startRaceWith(0, 100).get(0);
		// step is skipped only while the renderer is paused, so the view's pause must reach it.
		// After resume the car moves by 4.
		view.onPause();
		renderer.onDrawFrame(gl);
		assertEquals(100, car[1]);
		view.onResume();
		renderer.onDrawFrame(gl);
		assertTrue(car[1] > 100);
	}
}
