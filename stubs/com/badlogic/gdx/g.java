// Stand-in for libgdx's Gdx (obfuscated name g): the static entry points b (graphics), c (audio),
// d (input), e (files) and g (GL). The Android backend stand-in sets the screen size and the input processor.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidAssetFileHandle;
import com.badlogic.gdx.files.FileHandle;

public final class g {
	public static Graphics b = new Graphics();
	public static Audio c = new Audio();
	public static Input d = new Input();
	public static Files e = new Files();
	/** One GL state for the whole app: the same object that b.b() returns. */
	public static com.badlogic.gdx.graphics.f g = b.gl;

	private g () {
	}

	/** Gdx.graphics: the size of the game's view, its GL and the measured frame rate. */
	public static final class Graphics {
		final com.badlogic.gdx.graphics.c_2 gl = new com.badlogic.gdx.graphics.c_2();
		private int width, height;
		private int fps, framesThisSecond;
		private long secondStart = -1;

		/** getWidth(): the view's width in pixels. */
		public int d () {
			return width;
		}

		/** getHeight(): the view's height in pixels. */
		public int e () {
			return height;
		}

		/** getGL10(). */
		public com.badlogic.gdx.graphics.c_2 b () {
			return gl;
		}

		/** getFramesPerSecond(): frames counted over the last whole second. */
		public int g () {
			return fps;
		}

		/** Called by the backend when its view gets a size. */
		public void setSize (int width, int height) {
			this.width = width;
			this.height = height;
		}

		/** Called by the backend once per rendered frame. */
		public void countFrame (long nowMillis) {
			if (secondStart < 0) secondStart = nowMillis;
			framesThisSecond++;
			if (nowMillis - secondStart >= 1000) {
				fps = framesThisSecond;
				framesThisSecond = 0;
				secondStart = nowMillis;
			}
		}
	}

	/** Gdx.audio. */
	public static final class Audio {
		/** newSound(FileHandle). */
		public com.badlogic.gdx.b.b_2 a (FileHandle file) {
			return new com.badlogic.gdx.b.b_2(file);
		}

		/** newMusic(FileHandle). */
		public com.badlogic.gdx.b.a_2 b (FileHandle file) {
			return new com.badlogic.gdx.b.a_2(file);
		}
	}

	/** Gdx.input: holds the input processor; the backend reads it to deliver touches and keys. */
	public static final class Input {
		private InputProcessor processor;

		/** setInputProcessor(InputProcessor). */
		public void a (InputProcessor processor) {
			this.processor = processor;
		}

		public InputProcessor getInputProcessor () {
			return processor;
		}
	}

	/** Gdx.files. */
	public static final class Files {
		/** internal(String): a handle on an Android asset. */
		public FileHandle b (String path) {
			return new AndroidAssetFileHandle(path);
		}
	}
}
