// Stand-in for libgdx's Sound (obfuscated name b.b_2): nothing is decoded or heard; plays are counted.
// The file it is made from must exist.
package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class b_2 {
	private int playCount;
	private long nextId;

	public b_2 (FileHandle file) {
		if (!file.exists()) throw new GdxRuntimeException("Error loading audio file: " + file.path());
	}

	/** play(volume): returns the id of this play. */
	public long a (float volume) {
		playCount++;
		return nextId++;
	}

	/** stop(soundId). An int argument comes here, not to play. */
	public void a (long soundId) {
	}

	public int getPlayCount () {
		return playCount;
	}
}
