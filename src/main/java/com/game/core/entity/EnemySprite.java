/*
 * Moving hazard that picks a sprite by enemy kind and starts in a motion mode. Each tick it moves
 * by speedX and vy, then applies that mode's rule. Any mode can end in mode 9 through onLand,
 * which zeroes velocity; blocked is then set at once or, with waitForLanding, once the end
 * animation finishes. Touching the player's type 4 boxes hurts the player, knocks them back and
 * ends this sprite.
 */
package com.game.core.entity;

import app.game.GameConfig;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import app.font.GameFont;

public final class EnemySprite extends Creature
{
	/**
	 * vy is added to y, so it is the vertical speed; speedX moves x.
	 */
	public double vy = 0;
	float accel = 1, bounceSpeed = 12;
	public int mode = -1;
	double speedX;
	boolean waitForLanding;
	int endAnim;

	public EnemySprite(TileMap map, Boolean facingLeft, int enemyKind, int animIndex, int startMode, int startSpeedX, int startSpeedY, int angle, int speed, boolean waitForLanding, int endAnim)
	{
		// Kinds 15, 17 and 20 use the bullet sprite at animation 0, and kind 19 takes its sprite
		// from enemies[26]. Any other kind indexes enemies directly, so it must be a valid index.
		if (enemyKind == 19)
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + app.game.GameState.enemies[26].spriteFile, "Enemy");
			sprite.reset(animIndex, -1);
		}
		else if (enemyKind == 17 || enemyKind == 15)
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + "Item-Bullet", "bullet");
			sprite.reset(0, -1);
		}
		else if (enemyKind == 20)
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + "Item-Bullet", "bullet");
			sprite.reset(0, -1);
		}
		else
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + app.game.GameState.enemies[enemyKind].spriteFile, "Enemy");
			sprite.reset(animIndex, -1);
		}

		this.facingLeft = facingLeft;
		tileMap = map;
		jumpLimit = 5;
		setCollidable(true);
		speedX = startSpeedX;
		vy = startSpeedY;
		// angle is kept in moveSpeed as degrees for the velocity setup below.
		moveSpeed = angle;
		// Picks the starting mode. startMode 0 leaves mode -1, which only drifts at the initial
		// speeds.
		switch (startMode)
		{
			case 0:
				if (facingLeft);
				else;
				break;
			case 1:
				facingLeft.booleanValue();
				resetFall();
				break;
			case 2:
				mode = 2;
				setVelocityFromAngle(speed, facingLeft);
				break;
			case 3:
				mode = 3;
				break;
			case 4:
				mode = 4;
				setVelocityFromAngle(speed, facingLeft);
				break;
			case 5:
				mode = 5;
				setVelocityFromAngle(speed, facingLeft);
				break;

			case 6:
				mode = 6;
				if (moveSpeed < 0)
				{
					moveSpeed = -moveSpeed;
				}

				// Unlike setVelocityFromAngle, this uses the full speed and ignores facingLeft for the
				// horizontal sign.
				speedX = -(speed * Math.cos(Math.toRadians(moveSpeed)));

				// With speed 10 and angle 0, this gives speedX -10 and vy 0. With angle 90, it
				// gives speedX about 0 and vy -10.
				vy = -(speed * Math.sin(Math.toRadians(moveSpeed)));
				break;
			case 7:
				mode = 7;
				break;
			case 8:
				mode = 8;
				setVelocityFromAngle(speed, facingLeft);
				break;
		}
		this.waitForLanding = waitForLanding;
		this.endAnim = endAnim;
	}

	/**
	 * Splits speed along an angle of moveSpeed degrees, halving the horizontal part and doubling
	 * the vertical. For example, speed 10 at 90 gives speedX about 0 and vy -20.
	 */
	private void setVelocityFromAngle(int speed, boolean facingLeft)
	{
		if (moveSpeed < 0)
		{
			moveSpeed = -moveSpeed;
		}
		if (facingLeft)
		{
			speedX = speed * Math.cos(Math.toRadians(moveSpeed)) / 2;
		}
		else
		{
			speedX = -(speed * Math.cos(Math.toRadians(moveSpeed))) / 2;
		}

		vy = -(speed * Math.sin(Math.toRadians(moveSpeed))) * 2;
	}

	private void resetFall()
	{
		vy = 0;
		mode = 1;
	}

	@Override
	public void update()
	{
		sprite.advance();
	}

	@Override
	public void update(TileMap tileMap)
	{
		// Position moves before the mode rule, so a velocity change takes effect on the next tick.
		// Negative vy means rising, as mode 0 shows.
		y = (float) (y + vy);
		x = (float) (x + speedX);
		switch (mode)
		{
			// Rising: with bounceSpeed 12 and accel 1, vy goes -12, -11, and so on up to 0 over
			// twelve ticks, then falling starts again.
			case 0:
				vy += accel;
				if (vy > 0) vy = 0;
				if (isBlockedAbove() || vy >= 0)
				{
					resetFall();
				}
				if (isBlockedAhead()) onLand();
				break;
			case 1:
				vy += accel;
				if (this.snapToGround())
				{
					vy = -bounceSpeed;
					mode = 0;
				}
				if (isBlockedAhead()) onLand();
				break;
			case 2:
				vy += accel;
				if (this.snapToGround()) onLand();
				if (isBlockedAhead()) onLand();
				break;
			case 3:
				vy += accel;
				if (sprite.finished) onLand();
				break;
			case 5:
				vy += accel;
				if (y > app.game.GameState.deathLineY)
				{
					onLand();
				}
				break;
			case 6:
				// Mode 6 has no gravity and ends once it is outside x -10 to 900 or y -1 to 900.
				if (x < -10 || y < -1 || x > 900 || y > 900) onLand();
				break;
			case 7:
				if (this.snapToGround()) onLand();
				break;

			case 8:
				// Half the usual gravity of accel 1.
				vy += 0.5;

				if (y > app.game.GameState.deathLineY)
				{
					onLand();

				}
				break;
			case 9:
				if (waitForLanding)
				{
					if (sprite.finished) blocked = true;
				}
				else blocked = true;
				break;
		}
		// Contact is skipped while the player's blinkTimer is above 1. On contact, the player
		// turns to face this sprite and jumps with 2, and this sprite ends.
		if (app.game.GameState.player.blinkTimer > 1);
		else
			if (SpritePlayer.anyBoxesCollide(app.game.GameState.player.sprite.getCurrentFrame().getBoxesByType(4), app.game.GameState.player.x, app.game.GameState.player.y, 4, sprite.getCurrentFrame().getBoxesByType(1), x, y, 1))
			{
				app.game.GameState.player.onHit();
				if (app.game.GameState.player.x > x) app.game.GameState.player.facingLeft = true;
				else app.game.GameState.player.facingLeft = false;
				app.game.GameState.player.startJump(2);
				onLand();
			}
	}

	@Override
	public void render(GameFont gameFont, int cameraX, int cameraY)
	{
		// Mode 4 is never drawn. It also has no rule in update, so it only drifts.
		if (mode != 4)
			if (isActive()) draw(gameFont, cameraX, cameraY, facingLeft, bounced);
	}

	@Override
	public void onLand()
	{
		// Once in mode 9, later calls are ignored, so endAnim is not restarted.
		if (mode != 9)
		{
			vy = 0;
			speedX = 0;
			mode = 9;
			if (waitForLanding)
			{
				// Restarts the sprite at endAnim. Mode 9 then blocks only after that animation
				// finishes.
				sprite.reset(endAnim, 1);
			}
		}
	}
}
