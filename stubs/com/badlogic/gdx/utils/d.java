// Stand-in for libgdx's DelayedRemovalArray (obfuscated name utils.d): an Array (a_2) with begin (d) and
// end (e) around iteration. Nothing removes from it, so there are no removals to delay.
package com.badlogic.gdx.utils;

public class d extends a_2 {
	private int iterating;

	public d (byte capacity) {
		super(capacity);
	}

	/** begin() */
	public void d () {
		iterating++;
	}

	/** end() */
	public void e () {
		if (iterating == 0) throw new IllegalStateException("begin must be called before end.");
		iterating--;
	}
}
