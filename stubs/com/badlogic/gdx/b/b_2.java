// Stand-in for libgdx's Sound (obfuscated name b.b_2): nothing is decoded or heard; plays and stops are
// counted, with the last volume and the name of the file it was made from (which must exist).
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class b_2 {
	private final String fileName;
	private int playCount, stopCount;
	private float lastVolume;
	private long nextId;

	public b_2 (FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file.path());
		fileName = file.path();
	}

	/** play(volume): returns the id of this play. */
	public long a (float volume) {
		playCount++;
		lastVolume = volume;
		return nextId++;
	}

	/** stop(soundId). An int argument comes here, not to play. */
	public void a (long soundId) {
		stopCount++;
	}

	public int getPlayCount () {
		return playCount;
	}

	public int getStopCount () {
		return stopCount;
	}

	public float getLastVolume () {
		return lastVolume;
	}

	public String getFileName () {
		return fileName;
	}
}
