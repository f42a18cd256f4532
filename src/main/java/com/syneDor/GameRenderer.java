/*
 * Keeps the game in fields that two threads share. handleTouch moves from TITLE to RACE on the
 * start button, steers during a race and returns to TITLE from RESULT. step runs on each GL frame
 * unless paused; it moves the cars and switches to RESULT on a crash or once WIN_SCORE cars have
 * passed. Each frame repaints the whole bitmap for the current state and copies its pixels while
 * still locked. Outside the lock it uploads them to the bound texture and draws a quad over the
 * viewport. All drawing and hit tests use bitmap coordinates.
 */
package com.syneDor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game: a title screen, a race of the bike among cars on three lanes, and its result. Each
 * frame is drawn with Canvas on a bitmap that is shown as one texture over the whole view. Touches
 * come on the UI thread and frames on the GL thread, so both hold this object's lock.
 */
public class GameRenderer implements GLSurfaceView.Renderer
{
	static final int WIDTH = 256, HEIGHT = 512; //< The bitmap's sides, powers of two.
	static final int TITLE = 0, RACE = 1, RESULT = 2;
	static final int LANES = 3, WIN_SCORE = 30, GAP = 200;
	static final int BIKE_Y = 400, BIKE_H = 64, CAR_H = 64;
	/**
	 * About 85.33 pixels, so lane i spans i * LANE_W to (i + 1) * LANE_W.
	 */
	static final float LANE_W = WIDTH / (float) LANES;
	/**
	 * Button rectangles in bitmap pixels, shared by draw and by the hit test in handleTouch so the
	 * drawn and touchable areas stay the same.
	 */
	static final int BUTTON_X = 48, BUTTON_W = 160, BUTTON_H = 56, START_Y = 200, SETTING_Y = 300;

	private final Context context;
	private final float scaleX, scaleY;
	private final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(bitmap);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Four bytes per ARGB_8888 pixel, 524288 in all.
	 */
	private final ByteBuffer pixels = ByteBuffer.allocateDirect(WIDTH * HEIGHT * 4);
	private final FloatBuffer vertices = floats(-1, -1, 1, -1, -1, 1, 1, 1);
	/**
	 * t runs against y, so the bitmap's first row, uploaded at t = 0, lands at the top of the
	 * view.
	 */
	private final FloatBuffer texCoords = floats(0, 1, 1, 1, 0, 0, 1, 0);
	private final Random random = new Random();
	private final List<int[]> cars = new ArrayList<>(); //< Each car is {lane, top}.
	private Handler uiHandler;
	private int state = TITLE, lane, score, frames, fps;
	private long secondStart;
	private boolean paused;
	private String result;

	/**
	 * width and height are the size touches are measured in; a 480-pixel-wide screen gives scaleX
	 * = 256 / 480, about 0.53. onSurfaceChanged never changes these scales.
	 */
	public GameRenderer(Context context, int width, int height)
	{
		this.context = context;
		scaleX = WIDTH / (float) width;
		scaleY = HEIGHT / (float) height;
		paint.setTextSize(22);
	}

	private static FloatBuffer floats(float... values)
	{
		// GL needs native byte order to read the floats, and position 0 makes it read from the
		// first value.
		final FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void setUiHandler(Handler handler)
	{
		uiHandler = handler;
	}

	public synchronized void pause()
	{
		paused = true;
	}

	public synchronized void resume()
	{
		paused = false;
	}

	/**
	 * A touch in screen pixels: a title button, a lane change in a race, or back to the title from
	 * the result.
	 */
	public synchronized void handleTouch(float x, float y)
	{
		x *= scaleX;
		y *= scaleY;
		if (state == RESULT)
		{
			state = TITLE;
		}
		else if (state == RACE)
		{
			// The bike's center: in lane 1 it is 1.5 * 85.33 = 128. A touch left of 128 moves one
			// lane left, right of it one lane right, and exactly on it changes nothing.
			final float bike = (lane + 0.5f) * LANE_W;
			if (x < bike && lane > 0) lane--;
			else if (x > bike && lane < LANES - 1) lane++;
		}
		else if (x >= BUTTON_X && x <= BUTTON_X + BUTTON_W)
		{
			if (y >= START_Y && y <= START_Y + BUTTON_H)
			{
				state = RACE;
				lane = 1;
				score = 0;
				cars.clear();
			}
			else if (y >= SETTING_Y && y <= SETTING_Y + BUTTON_H)
			{
				// Posting defers the start until the UI looper next runs, after this call has
				// returned and released the lock.
				uiHandler.post(() -> context.startActivity(new Intent(context, Preferences.class)));
			}
		}
	}

	private void step()
	{
		// Integer division adds one pixel per frame for every three passed cars: 4 at score 0, 13
		// at score 29.
		final int speed = 4 + score / 3;
		for (final Iterator<int[]> it = cars.iterator(); it.hasNext();)
		{
			final int[] car = it.next();
			car[1] += speed;
			// Crash when in the same lane the car's span [top, top + 64) overlaps the bike's [400,
			// 464), i.e. for tops 337 to 463. Returning at once leaves the remaining cars unmoved
			// this frame.
			if (car[0] == lane && car[1] + CAR_H > BIKE_Y && car[1] < BIKE_Y + BIKE_H)
			{
				end(syneDor.crashLabel + " " + syneDor.loseLabel);
				return;
			}
			if (car[1] >= HEIGHT)
			{
				it.remove();
				if (++score >= WIN_SCORE)
				{
					end(syneDor.winLabel);
					return;
				}
			}
		}
		// The last car is the newest and the highest, since all move at one speed. A new one
		// starts at -CAR_H, just above the view, so at most one car appears per frame.
		if (cars.isEmpty() || cars.get(cars.size() - 1)[1] > GAP)
		{
			cars.add(new int[] {random.nextInt(LANES), -CAR_H});
		}
	}

	private void end(String text)
	{
		result = text;
		state = RESULT;
	}

	private void text(String text, float x, float y, int color)
	{
		paint.setColor(color);
		canvas.drawText(text, x, y, paint);
	}

	private void rect(float left, float top, float right, float bottom, int color)
	{
		paint.setColor(color);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	private void draw()
	{
		final String scoreText = syneDor.scoreLabel + ": " + score;
		if (state == TITLE)
		{
			canvas.drawColor(Color.rgb(20, 20, 70));
			rect(BUTTON_X, START_Y, BUTTON_X + BUTTON_W, START_Y + BUTTON_H, Color.GREEN);
			text(syneDor.startLabel, BUTTON_X + 16, START_Y + 36, Color.BLACK);
			rect(BUTTON_X, SETTING_Y, BUTTON_X + BUTTON_W, SETTING_Y + BUTTON_H, Color.YELLOW);
			text(syneDor.settingLabel, BUTTON_X + 16, SETTING_Y + 36, Color.BLACK);
		}
		else if (state == RESULT)
		{
			canvas.drawColor(Color.BLACK);
			text(result, 24, 220, Color.WHITE);
			text(scoreText, 24, 260, Color.WHITE);
		}
		else
		{
			canvas.drawColor(Color.DKGRAY);
			for (int i = 1; i < LANES; i++)
			{
				rect(i * LANE_W - 2, 0, i * LANE_W + 2, HEIGHT, Color.WHITE);
			}
			for (final int[] car : cars)
			{
				rect(car[0] * LANE_W + 12, car[1], (car[0] + 1) * LANE_W - 12, car[1] + CAR_H, Color.RED);
			}
			rect(lane * LANE_W + 24, BIKE_Y, (lane + 1) * LANE_W - 24, BIKE_Y + BIKE_H, Color.BLUE);
			text(syneDor.playerLabel, lane * LANE_W + 8, BIKE_Y + BIKE_H + 26, Color.WHITE);
			text(scoreText, 8, 26, Color.WHITE);
			text(syneDor.fpsDisplayLabel + ": " + fps, 8, 52, Color.WHITE);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		final int[] texture = new int[1];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(1, texture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		// The default minifying filter uses mipmaps, which this texture lacks, so without setting
		// it the texture would be incomplete and show nothing.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Holding the lock from step through the pixel copy keeps a touch from changing state
		// mid-frame. The upload below reads only pixels, which only this thread writes.
		synchronized (this)
		{
			final long now = SystemClock.uptimeMillis();
			frames++;
			if (now - secondStart >= 1000)
			{
				fps = frames;
				frames = 0;
				secondStart = now;
			}
			if (state == RACE && !paused) step();
			draw();
			// copyPixelsToBuffer writes from the buffer's position and advances it, so it must
			// start at 0. The buffer is rewound again below so glTexImage2D also reads from the
			// start.
			pixels.rewind();
			bitmap.copyPixelsToBuffer(pixels);
		}
		pixels.rewind();
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, WIDTH, HEIGHT, 0, GL10.GL_RGBA,
			GL10.GL_UNSIGNED_BYTE, pixels);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
