package com.game.core.ui;

/**
 * Timers of the level screen's effects.
 */
public final class GameTimers
{
	/** Frames left of the screen shake; the level screen shifts its view while it runs. */
	public static int shakeTimer;

	/** Restarts the effect timers: a boss's ground-pound shakes the screen for half a second. */
	public static void resetTimers()
	{
		shakeTimer = 30;
	}
}
