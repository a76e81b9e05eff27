package com.badlogic.gdx.e.a;

import com.badlogic.gdx.utils.Pools;

public class a_2 {
	private g a;
	private d b;
	private String f_2;
	private float i_2, j;
	private float k, l;
	/** Listeners notified during the capture phase. */
	private final com.badlogic.gdx.utils.DelayedRemovalArray d = new com.badlogic.gdx.utils.DelayedRemovalArray(0);
	/** Listeners notified during the bubble phase. */
	private final com.badlogic.gdx.utils.DelayedRemovalArray c = new com.badlogic.gdx.utils.DelayedRemovalArray(0);
	private final com.badlogic.gdx.utils.Array e = new com.badlogic.gdx.utils.Array(0);
	private com.badlogic.gdx.scenes.scene2d.Touchable g = com.badlogic.gdx.scenes.scene2d.Touchable.enabled;
	private boolean h = true;
	private float o = 1.0F, p = 1.0F;
	private float m, n;
	private float q;
	private final com.badlogic.gdx.graphics.Color r = new com.badlogic.gdx.graphics.Color(1.0F, 1.0F, 1.0F, 1.0F);

	/** Returns this object if the point, given in local coordinates, lies within its bounds, or null otherwise. When
	 * touchable is true, an object that is not enabled for touch is never hit. */
	public a_2 a (float x, float y, boolean touchable) {
		if (touchable && g != com.badlogic.gdx.scenes.scene2d.Touchable.enabled) return null;
		// Lower bounds are inclusive and upper bounds exclusive, so a point at x == k misses.
		return x >= 0 && x < k && y >= 0 && y < l ? this : null;
	}

	/** @return May be null. */
	public final d a () {
		return b;
	}

	/** Transforms the specified point in the parent's coordinates to this object's local coordinates. */
	public final com.badlogic.gdx.math.Vector2 a (com.badlogic.gdx.math.Vector2 point) {
		final float rotation = this.q;
		final float scaleX = this.o;
		final float scaleY = this.p;
		final float childX = i_2;
		final float childY = j;
		// Undoes the position, then the rotation and scale about the origin. With no rotation,
		// scale 2, origin (0, 0) and position (10, 20), parent point (30, 40) becomes (10, 10).
		if (rotation == 0) {
			if (scaleX == 1 && scaleY == 1) {
				point.x -= childX;
				point.y -= childY;
			} else {
				final float originX = this.m;
				final float originY = this.n;
				if (originX == 0 && originY == 0) {
					point.x = (point.x - childX) / scaleX;
					point.y = (point.y - childY) / scaleY;
				} else {
					point.x = (point.x - childX - originX) / scaleX + originX;
					point.y = (point.y - childY - originY) / scaleY + originY;
				}
			}
		} else {
			// Rotation is in degrees.
			final float cos = (float)Math.cos(rotation * 0.017453292F);
			final float sin = (float)Math.sin(rotation * 0.017453292F);
			final float originX = this.m;
			final float originY = this.n;
			if (scaleX == 1 && scaleY == 1) {
				if (originX == 0 && originY == 0) {
					final float tox = point.x - childX;
					final float toy = point.y - childY;
					// cos and sin are combined to rotate by minus the rotation, turning the parent
					// offset back into local axes.
					point.x = tox * cos + toy * sin;
					point.y = tox * -sin + toy * cos;
				} else {
					final float worldOriginX = childX + originX;
					final float worldOriginY = childY + originY;
					final float fx = -originX;
					final float fy = -originY;
					// x1, y1 is where local (0, 0) lands in the parent after rotating about the
					// origin, and offsets are measured from there.
					final float x1 = worldOriginX + (cos * fx - sin * fy);
					final float y1 = worldOriginY + (sin * fx + cos * fy);
					final float tox = point.x - x1;
					final float toy = point.y - y1;
					point.x = tox * cos + toy * sin;
					point.y = tox * -sin + toy * cos;
				}
			} else {
				if (originX == 0 && originY == 0) {
					final float tox = point.x - childX;
					final float toy = point.y - childY;
					point.x = (tox * cos + toy * sin) / scaleX;
					point.y = (tox * -sin + toy * cos) / scaleY;
				} else {
					final float worldOriginX = childX + originX;
					final float worldOriginY = childY + originY;
					// The origin offset is scaled before rotating, to match the scale applied
					// around the origin.
					final float fx = -originX * scaleX;
					final float fy = -originY * scaleY;
					final float x1 = worldOriginX + (cos * fx - sin * fy);
					final float y1 = worldOriginY + (sin * fx + cos * fy);
					final float tox = point.x - x1;
					final float toy = point.y - y1;
					point.x = (tox * cos + toy * sin) / scaleX;
					point.y = (tox * -sin + toy * cos) / scaleY;
				}
			}
		}
		return point;
	}

	public final void a (float x) {
		this.i_2 = x;
	}

	protected void a (g stage) {
		this.a = stage;
	}

	public void a (com.badlogic.gdx.graphics.g2d.i batch, float parentAlpha) {
	}

	/** Fires the event: capture listeners of the ancestors (root first), then this object's capture and bubble listeners,
	 * then, if the event bubbles, the bubble listeners of the ancestors (parent first). */
	public final boolean a (b_2 event) {
		// A value the event already holds in h() is kept; only an unset one takes this object's a.
		if (event.h() == null) event.a(this.a);
		event.a(this);

		// The ancestor list comes from a pool. The finally block clears it and returns it on every
		// exit, including the early returns.
		com.badlogic.gdx.utils.Array ancestors = (com.badlogic.gdx.utils.Array)Pools.obtain(com.badlogic.gdx.utils.Array.class);
		// Ancestors are collected parent first, so the capture loop runs from the last index to
		// reach the root first.
		for (a_2 parent = b; parent != null; parent = parent.b) {
			ancestors.add(parent);
		}
		try {
			for (int i = ancestors.size - 1; i >= 0; i--) {
				final d currentTarget = (d)ancestors.get(i);
				currentTarget.a(event, true);
				// After each notification, f() being true ends the dispatch at once with g()'s
				// result.
				if (event.f()) return event.g();
			}
			a(event, true);
			if (event.f()) return event.g();
			a(event, false);
			// When d() is false, dispatch stops after this object's own bubble listeners.
			if (!event.d()) return event.g();
			if (event.f()) return event.g();
			for (int i = 0, n = ancestors.size; i < n; i++) {
				((d)ancestors.get(i)).a(event, false);
				if (event.f()) return event.g();
			}
			return event.g();
		} finally {
			ancestors.clear();
			Pools.free(ancestors);
		}
	}

	/** Notifies this object's capture or bubble listeners of the event. */
	public final boolean a (b_2 event, boolean capture) {
		// Throws when event.c() is null, even if there are no listeners.
		if (event.c() == null) throw new IllegalArgumentException("The event target cannot be null.");

		final com.badlogic.gdx.utils.DelayedRemovalArray listeners = capture ? this.d : this.c;
		// With no listeners the event is returned as is, without calling event.b(this) or
		// event.a(capture).
		if (listeners.size == 0) return event.g();

		event.b(this);
		event.a(capture);
		if (event.h() == null) event.a(this.a);

		// begin() and end() bracket the loop, and the count n is read once after begin().
		listeners.begin();
		for (int i = 0, n = listeners.size; i < n; i++) {
			final c_2 listener = (c_2)listeners.get(i);
			// Only listeners whose a(event) returns true mark the event. For touchDown events, such
			// a listener is also passed to event.h() together with this object.
			if (listener.a(event)) {
				event.a();
				if (event instanceof e) {
					e touchEvent = (e)event;
					if (touchEvent.i() == com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown)
						event.h().a(listener, this, touchEvent.c(), touchEvent.j(), touchEvent.k());
				}
			}
		}
		listeners.end();

		return event.g();
	}

	public final com.badlogic.gdx.scenes.scene2d.Touchable b () {
		return g;
	}

	public final void b (float y) {
		this.j = y;
	}

	public final boolean c () {
		return h;
	}

	public final float d () {
		return i_2;
	}

	public final float e () {
		return j;
	}

	public final float f () {
		return k;
	}

	public final float g () {
		return l;
	}

	public final float h () {
		return m;
	}

	public final float i () {
		return n;
	}

	public final float j () {
		return o;
	}

	public final float k () {
		return p;
	}

	/** Returns the rotation in degrees. */
	public final float l () {
		return q;
	}

	public final com.badlogic.gdx.graphics.Color m () {
		return r;
	}

	@Override
	public String toString () {
		// Without a name the simple class name is used, giving output such as "a_2 10.0,20.0
		// 100.0x50.0".
		String name = this.f_2;
		if (name == null) {
			name = getClass().getName();
			int dotIndex = name.lastIndexOf('.');
			if (dotIndex != -1) name = name.substring(dotIndex + 1);
		}
		return name + " " + this.i_2 + "," + this.j + " " + this.k + "x" + this.l;
	}

}
