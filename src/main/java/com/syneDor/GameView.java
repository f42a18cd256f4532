/*
 * GL surface that hosts a GameRenderer sized to the width and height it is given. It forwards
 * pause and resume to the renderer after the surface's own handling, and passes each touch-down
 * position to it.
 */
package com.syneDor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;

public class GameView extends GLSurfaceView
{
	private GameRenderer renderer;

	private float touchX = 0.0f;
	private float touchY = 0.0f;

	public GameView(Context context, int width, int height) {
		super(context);

		renderer = new GameRenderer(context, width, height);
		setRenderer(renderer);
	}

	@Override
	public void onPause() {
		super.onPause();
		renderer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		renderer.resume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touch-down events reach the renderer, and returning true for every event keeps this
		// view receiving the rest of each gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			renderer.handleTouch(touchX, touchY);
		}
		return true;
	}

	public void setUI_Handler(Handler handler) {
		renderer.setUiHandler(handler);
	}
}
