// Stand-in for libgdx's Android backend AndroidApplication: an Activity whose game view is a plain View
// (nothing is drawn). Once the view has a size the listener is created, then rendered once per frame
// (every 16 ms on the main looper) while the activity is resumed. Touches and keys on the view go to
// the input processor set through Gdx.input (com.badlogic.gdx.g.d).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;

public class AndroidApplication extends Activity {
	private GameView view;
	private boolean resumed;

	/** Makes the game's view for the listener; the activity adds it to its layout. */
	public View initializeForView (ApplicationListener listener, AndroidApplicationConfiguration config) {
		AndroidAssetFileHandle.assets = getAssets();
		com.badlogic.gdx.g.b.setSize(0, 0);
		com.badlogic.gdx.g.d.a(null);
		if (view != null) view.stop(true);
		view = new GameView(this, listener);
		if (resumed) view.start();
		return view;
	}

	@Override
	protected void onResume () {
		super.onResume();
		resumed = true;
		if (view != null) view.start();
	}

	@Override
	protected void onPause () {
		super.onPause();
		resumed = false;
		if (view != null) view.stop(false);
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		resumed = false;
		if (view != null) view.stop(true);
	}

	/** The game's view: runs the frames and passes its touches and keys on. */
	static final class GameView extends View implements Runnable {
		private static final long FRAME_MILLIS = 16;

		private final ApplicationListener listener;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean running, destroyed, created;

		GameView (Context context, ApplicationListener listener) {
			super(context);
			this.listener = listener;
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		void start () {
			if (destroyed) return;
			running = true;
			handler.removeCallbacks(this);
			handler.post(this);
		}

		void stop (boolean forGood) {
			running = false;
			destroyed |= forGood;
			handler.removeCallbacks(this);
		}

		/** One frame: create once the view has a size, then render. */
		@Override
		public void run () {
			if (!running || destroyed) return;
			if (!created && getWidth() > 0 && getHeight() > 0) {
				created = true;
				com.badlogic.gdx.g.b.setSize(getWidth(), getHeight());
				listener.create();
			}
			if (created) {
				listener.render();
				com.badlogic.gdx.g.b.countFrame(SystemClock.uptimeMillis());
			}
			if (running && !destroyed) handler.postDelayed(this, FRAME_MILLIS);
		}

		@Override
		protected void onAttachedToWindow () {
			super.onAttachedToWindow();
			requestFocus();
		}

		@Override
		protected void onSizeChanged (int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (created) com.badlogic.gdx.g.b.setSize(w, h);
			// First size: create at once rather than at the next frame.
			else if (running && w > 0 && h > 0) start();
		}

		@Override
		public boolean onTouchEvent (MotionEvent event) {
			InputProcessor processor = com.badlogic.gdx.g.d.getInputProcessor();
			if (processor == null) return true;
			int action = event.getActionMasked();
			int index = event.getActionIndex();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				processor.touchDown((int)event.getX(index), (int)event.getY(index), event.getPointerId(index), 0);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int n = 0; n < event.getPointerCount(); n++)
					processor.touchDragged((int)event.getX(n), (int)event.getY(n), event.getPointerId(n));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				processor.touchUp((int)event.getX(index), (int)event.getY(index), event.getPointerId(index), 0);
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int n = 0; n < event.getPointerCount(); n++)
					processor.touchUp((int)event.getX(n), (int)event.getY(n), event.getPointerId(n), 0);
				break;
			}
			return true;
		}

		/** Key presses go to the processor; false leaves the key to the activity too. */
		@Override
		public boolean onKeyDown (int keyCode, KeyEvent event) {
			InputProcessor processor = com.badlogic.gdx.g.d.getInputProcessor();
			if (processor != null) processor.keyDown(keyCode);
			return false;
		}

		@Override
		public boolean onKeyUp (int keyCode, KeyEvent event) {
			InputProcessor processor = com.badlogic.gdx.g.d.getInputProcessor();
			if (processor != null) processor.keyUp(keyCode);
			return false;
		}
	}
}
