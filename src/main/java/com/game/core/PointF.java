/*
 * Plain mutable pair of public float coordinates with no behaviour.
 */
package com.game.core;

public final class PointF
{
	public float x, y;
}
