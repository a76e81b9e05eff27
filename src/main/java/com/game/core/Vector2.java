/*
 * Two package-private float fields, x and y, and no methods.
 */
package com.game.core;


public final class Vector2
{
	float x;
	float y;
}
