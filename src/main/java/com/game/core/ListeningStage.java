/*
 * Relays key events to its GameListener before the base stage handles them, and passes touches to
 * the game in design coordinates with y flipped.
 */
package com.game.core;

import com.badlogic.gdx.math.Vector2;

import app.font.GameFont;

final class ListeningStage extends app.stage.GameStage
{
	final GameListener owner;
	/**
	 * Reused for every touch event, so handling a touch allocates no new vector.
	 */
	final Vector2 touchPoint = new Vector2();

	ListeningStage(GameListener owner, float width, float height, GameFont font)
	{
		super(width, height, font);
		this.owner = owner;
	}

	@Override
	public boolean keyTyped(char character)
	{
		owner.keyTyped(character);
		return super.keyTyped(character);
	}

	@Override
	public boolean keyDown(int keyCode)
	{
		owner.keyDown(keyCode);
		return super.keyDown(keyCode);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		owner.viewport.a();
		touch(touchPoint.set(screenX, screenY));
		// The game receives designHeight minus the y held in touchPoint after touch(). With
		// designHeight 480 and y 100, it sees 380. Returning false leaves the event unconsumed.
		owner.game.touchDown(touchPoint.x, app.game.GameState.designHeight - touchPoint.y, pointer);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		owner.viewport.a();
		touch(touchPoint.set(screenX, screenY));
		owner.game.touchUp(touchPoint.x, app.game.GameState.designHeight - touchPoint.y, pointer);
		return false;
	}

	@Override
	public boolean keyUp(int keyCode)
	{
		owner.keyUp(keyCode);
		return super.keyUp(keyCode);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		owner.viewport.a();
		touch(touchPoint.set(screenX, screenY));
		owner.game.touchDragged(touchPoint.x, app.game.GameState.designHeight - touchPoint.y, pointer);
		return false;
	}
}
