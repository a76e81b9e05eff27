/*
 * Keeps its owning GameListener; GameListener.create passes it to the gesture detector.
 */
package com.game.core;

final class GestureHandler implements com.badlogic.gdx.d.c_2
{
	final GameListener owner;

	GestureHandler(GameListener owner)
	{
		this.owner = owner;
	}

}
