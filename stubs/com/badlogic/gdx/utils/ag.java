// Stand-in for libgdx's Pools (obfuscated name utils.ag): per class, a pool of free instances; obtain (a)
// reuses one or makes a new one with the no-argument constructor, free (a) gives one back.
package com.badlogic.gdx.utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class ag {
	private static final Map<Class<?>, ArrayDeque<Object>> free = new HashMap<>();

	private ag () {
	}

	/** obtain(type) */
	public static synchronized Object a (Class<?> type) {
		ArrayDeque<Object> pool = free.get(type);
		if (pool != null && !pool.isEmpty()) return pool.pop();
		try {
			return type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), e);
		}
	}

	/** free(object) */
	public static synchronized void a (Object object) {
		if (object == null) throw new IllegalArgumentException("object cannot be null.");
		free.computeIfAbsent(object.getClass(), k -> new ArrayDeque<>()).push(object);
	}
}
