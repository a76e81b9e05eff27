// Stand-in for libgdx's AssetManager (obfuscated name a.f): a map of loaded assets by file name. The game
// queues no loads, so nothing is ever pending and isReady() is true.
package com.badlogic.gdx.a;

import com.badlogic.gdx.utils.GdxRuntimeException;
import java.util.HashMap;
import java.util.Map;

public class f {
	private final Map<String, Object> loaded = new HashMap<>();

	public f () {
	}

	/** get(fileName, type) */
	public synchronized Object a (String fileName, Class<?> type) {
		Object asset = loaded.get(fileName);
		if (asset == null || !type.isInstance(asset)) throw new GdxRuntimeException("Asset not loaded: " + fileName);
		return asset;
	}

	/** isLoaded(fileName) */
	public synchronized boolean b (String fileName) {
		return loaded.containsKey(fileName);
	}

	/** unload(fileName) */
	public synchronized void a (String fileName) {
		if (loaded.remove(fileName) == null) throw new GdxRuntimeException("Asset not loaded: " + fileName);
	}

	/** True when no load is pending; no load is ever queued here. */
	public synchronized boolean isReady () {
		return true;
	}
}
