// Stand-in for libgdx's Music (obfuscated name b.a_2): nothing is decoded or heard, but the playing,
// paused and looping state is kept, with the name of the file it was made from (which must exist).
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class a_2 {
	private final String fileName;
	private boolean playing, paused, looping;

	public a_2 (FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file.path());
		fileName = file.path();
	}

	/** play() */
	public void a () {
		playing = true;
		paused = false;
	}

	/** setLooping(boolean) */
	public void a (boolean looping) {
		this.looping = looping;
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

	public boolean isPaused () {
		return paused;
	}

	public boolean isLooping () {
		return looping;
	}

	public String getFileName () {
		return fileName;
	}
}
