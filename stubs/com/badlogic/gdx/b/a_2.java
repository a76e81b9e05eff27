// Stand-in for libgdx's Music (obfuscated name b.a_2): nothing is decoded or heard, but the playing and
// paused state is kept. The file it is made from must exist.
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class a_2 {
	private boolean playing, paused;

	public a_2 (FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file.path());
	}

	/** play() */
	public void a () {
		playing = true;
		paused = false;
	}

	/** setLooping(boolean): nothing plays to its end here, so looping changes nothing. */
	public void a (boolean looping) {
	}

	/** stop() */
	public void b () {
		playing = false;
		paused = false;
	}

	/** pause(): only a playing music becomes paused. */
	public void d () {
		if (playing) {
			playing = false;
			paused = true;
		}
	}

	/** resume: plays again only if it was paused. */
	public void e () {
		if (paused) {
			paused = false;
			playing = true;
		}
	}

	public boolean isPlaying () {
		return playing;
	}
}
