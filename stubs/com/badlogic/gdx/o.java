// Stand-in for libgdx's InputMultiplexer (obfuscated name o): hands each event to its processors in the
// order they were added, until one of them returns true.
package com.badlogic.gdx;

import java.util.ArrayList;
import java.util.List;

public class o implements p {
	private final List<p> processors = new ArrayList<>();

	public o () {
	}

	/** addProcessor */
	public void a (p processor) {
		if (processor == null) throw new NullPointerException("processor cannot be null");
		processors.add(processor);
	}

	public boolean a (char character) {
		for (p each : new ArrayList<>(processors))
			if (each.a(character)) return true;
		return false;
	}

	public boolean a (int keycode) {
		for (p each : new ArrayList<>(processors))
			if (each.a(keycode)) return true;
		return false;
	}

	public boolean b (int keycode) {
		for (p each : new ArrayList<>(processors))
			if (each.b(keycode)) return true;
		return false;
	}

	public boolean a (int screenX, int screenY, int pointer) {
		for (p each : new ArrayList<>(processors))
			if (each.a(screenX, screenY, pointer)) return true;
		return false;
	}

	public boolean a (int screenX, int screenY, int pointer, int button) {
		for (p each : new ArrayList<>(processors))
			if (each.a(screenX, screenY, pointer, button)) return true;
		return false;
	}

	public boolean b (int screenX, int screenY, int pointer, int button) {
		for (p each : new ArrayList<>(processors))
			if (each.b(screenX, screenY, pointer, button)) return true;
		return false;
	}
}
