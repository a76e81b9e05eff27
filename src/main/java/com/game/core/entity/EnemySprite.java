package com.game.core.entity;

import app.game.GameConfig;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import app.font.GameFont;

/**
 * Enemy shot or effect. The mode picks the motion, and mode 9 is the spent state.
 */
public final class EnemySprite extends Creature
{
	/**
	 * vx is added to y, so it is the vertical speed; speedX moves x.
	 */
	public double vx = 0;
	float accel = 1, maxFall = 12;
	public int mode = -1;
	double speedX;
	boolean waitForLanding;
	int frame;

	public EnemySprite(TileMap collide, Boolean dir, int enemy, int frame, int position, int move, int up, int moveSp, int limit, boolean fl, int endFrame)
	{
		// Enemy 19 borrows enemy 26's texture. Enemies 15, 17 and 20 use the bullet sprite.
		if (enemy == 19)
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + app.game.GameState.enemies[26].spriteFile, "Enemy");
			sprite.reset(frame, -1);
		}
		else if (enemy == 17 || enemy == 15)
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + "Item-Bullet", "bullet");
			sprite.reset(0, -1);
		}
		else if (enemy == 20)
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + "Item-Bullet", "bullet");
			sprite.reset(0, -1);
		}
		else
		{
			sprite = new SpritePlayer(GameConfig.spriteDir + app.game.GameState.enemies[enemy].spriteFile, "Enemy");
			sprite.reset(frame, -1);
		}

		this.facingLeft = dir;
		tileMap = collide;
		jumpLimit = 5;
		setCollidable(true);
		speedX = move;
		vx = up;
		moveSpeed = moveSp;
		// Picks the starting mode. Position 0 leaves mode -1, which only drifts at the initial
		// speeds.
		switch (position)
		{
			case 0:
				if (dir);
				else;
				break;
			case 1:
				dir.booleanValue();
				updateTile();
				break;
			case 2:
				mode = 2;
				setVelocityFromAngle(limit, dir);
				break;
			case 3:
				mode = 3;
				break;
			case 4:
				mode = 4;
				setVelocityFromAngle(limit, dir);
				break;
			case 5:
				mode = 5;
				setVelocityFromAngle(limit, dir);
				break;

			case 6:
				mode = 6;
				if (moveSpeed < 0)
				{
					moveSpeed = -moveSpeed;
				}

				// Unlike setVelocityFromAngle, this uses the full limit and ignores dir for the
				// horizontal sign.
				speedX = -(limit * Math.cos(Math.toRadians(moveSpeed)));

				vx = -(limit * Math.sin(Math.toRadians(moveSpeed)));
				break;
			case 7:
				mode = 7;
				break;
			case 8:
				mode = 8;
				setVelocityFromAngle(limit, dir);
				break;
		}
		waitForLanding = fl;
		this.frame = endFrame;
	}

	/**
	 * Splits limit along an angle of moveSpeed degrees, halving the horizontal part and doubling
	 * the vertical. For example, limit 10 at 90 gives speedX about 0 and vx -20.
	 */
	private void setVelocityFromAngle(int limit, boolean dir)
	{
		if (moveSpeed < 0)
		{
			moveSpeed = -moveSpeed;
		}
		if (dir)
		{
			speedX = limit * Math.cos(Math.toRadians(moveSpeed)) / 2;
		}
		else
		{
			speedX = -(limit * Math.cos(Math.toRadians(moveSpeed))) / 2;
		}

		vx = -(limit * Math.sin(Math.toRadians(moveSpeed))) * 2;
	}

	private void updateTile()
	{
		vx = 0;
		mode = 1;
	}

	@Override
	public void update()
	{
		sprite.advance();
	}

	@Override
	public void update(TileMap collide)
	{
		// Position moves before the mode logic, so this frame uses the speeds from last frame.
		y = (float) (y + vx);
		x = (float) (x + speedX);
		switch (mode)
		{
			case 0:
				vx += accel;
				if (vx > 0) vx = 0;
				if (isBlockedAbove() || vx >= 0)
				{
					updateTile();
				}
				if (isBlockedAhead()) onLand();
				break;
			case 1:
				vx += accel;
				if (this.snapToGround())
				{
					vx = -maxFall;
					mode = 0;
				}
				if (isBlockedAhead()) onLand();
				break;
			case 2:
				vx += accel;
				if (this.snapToGround()) onLand();
				if (isBlockedAhead()) onLand();
				break;
			case 3:
				vx += accel;
				if (sprite.finished) onLand();
				break;
			case 5:
				vx += accel;
				if (y > app.game.GameState.deathLineY)
				{
					onLand();
				}
				break;
			case 6:
				// Spent once x leaves -10..900 or y leaves -1..900.
				if (x < -10 || y < -1 || x > 900 || y > 900) onLand();
				break;
			case 7:
				if (this.snapToGround()) onLand();
				break;

			case 8:
				vx += 0.5;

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
		// The player cannot be hit while blinkTimer is above 1.
		if (app.game.GameState.player.blinkTimer > 1);
		else
			if (SpritePlayer.anyBoxesCollide(app.game.GameState.player.sprite.getCurrentFrame().getBoxesByType(4), app.game.GameState.player.x, app.game.GameState.player.y, 4, sprite.getCurrentFrame().getBoxesByType(1), x, y, 1))
			{
				app.game.GameState.player.onDeath();
				if (app.game.GameState.player.x > x) app.game.GameState.player.facingLeft = true;
				else app.game.GameState.player.facingLeft = false;
				app.game.GameState.player.startJump(2);
				// The shot is spent on contact, so it hits the player only once.
				onLand();
			}
	}

	@Override
	public void render(GameFont g, int cameraX, int cameraY)
	{
		// Mode 4 is never drawn.
		if (mode != 4)
			if (isActive()) draw(g, cameraX, cameraY, facingLeft, bounced);
	}

	@Override
	public void onLand()
	{
		// Acts only once; later calls leave mode 9 unchanged.
		if (mode != 9)
		{
			vx = 0;
			speedX = 0;
			mode = 9;
			if (waitForLanding)
			{
				// Restarts the sprite at endFrame. Mode 9 then blocks only after that animation
				// finishes.
				sprite.reset(frame, 1);
			}
		}
	}
}
