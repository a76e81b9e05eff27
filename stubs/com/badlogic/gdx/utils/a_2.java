// Stand-in for libgdx's Array (obfuscated name utils.a_2): an ordered, growing list; b is its size.
package com.badlogic.gdx.utils;

public class a_2 {
	Object[] items;
	/** size */
	public int b;

	/** For Pools (ag), which makes instances through the no-argument constructor. */
	public a_2 () {
		this(16);
	}

	public a_2 (int capacity) {
		items = new Object[Math.max(capacity, 1)];
	}

	/** add(value) */
	public void a (Object value) {
		if (b == items.length) items = java.util.Arrays.copyOf(items, b * 2);
		items[b++] = value;
	}

	/** get(index) */
	public Object a (int index) {
		if (index < 0 || index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return items[index];
	}

	/** clear() */
	public void c () {
		java.util.Arrays.fill(items, 0, b, null);
		b = 0;
	}
}
