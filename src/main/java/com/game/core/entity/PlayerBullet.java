package com.game.core.entity;

import com.game.core.GameListener;
import com.game.core.enemy.Enemy;

import app.game.GameConfig;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;
import app.game.entity.Creature;

/**
 * Bouncing player shot. Phase 2 means it is spent and will hit nothing more.
 */
public final class PlayerBullet extends Creature
{
	Enemy target;
	public int phase;
	public float vy = 0f;
	float accel = 4, bounceSpeed = 12;
	double vx;


	public PlayerBullet(TileMap map, Boolean facingLeft)
	{
		sprite = new SpritePlayer(GameConfig.spriteDir + "Item-Bullet", "bullet");
		sprite.reset(0, -1);
		// Facing left moves it 16 per update leftward; otherwise it moves rightward.
		if (facingLeft) vx = -16;
		else vx = 16;
		this.facingLeft = facingLeft;
		tileMap = map;
		jumpLimit = 5;
		setCollidable(true);
		resetFall();
		// A shot costs one bullet, taken only while the bullet count is positive. Only then is the
		// bullet's use reported.
		if (app.game.GameState.player.getBullets() > 0)
		{
			app.game.GameState.player.addBullets(-1);
			GameListener.instance.services.reportUse("bullet");
		}
	}

	// Starts falling from rest.
	private void resetFall()
	{
		vy = 0;
		phase = 1;
	}

	@Override
	public void update()
	{
		sprite.advance();
	}

	@Override
	public void update(TileMap tileMap)
	{
		if (isBlockedAhead()) onLand();

		y += vy;
		x += vx;
		// Phase 1 falls until grounded, then bounces up at bounceSpeed into phase 0. Phase 0 rises as
		// -12, -8, -4, 0, then falls again.
		switch (phase)
		{
			case 0:
				vy += accel;
				if (vy > 0) vy = 0;
				if (isBlockedAbove() || vy >= 0)
				{
					resetFall();
				}
				break;

			case 1:
				vy += accel;
				if (this.snapToGround())
				{
					vy = -bounceSpeed;
					phase = 0;
				}
				break;
			case 2:
				blocked = true;
				break;
		}

		for (int i = 0; i < tileMap.scene.enemies.size(); ++i)
		{
			// Every entry in enemies is cast to Enemy, so a non-Enemy entry throws.
			target = (Enemy) tileMap.scene.enemies.get(i);
			// Skips enemies that are flashing or in state 7, and skips everything once this shot
			// is spent.
			if (phase == 2 || target.state == 7) continue;
			if (target.hitFlashTimer > 0) continue;
			if (SpritePlayer.anyBoxesCollide(target.sprite.getCurrentFrame().getBoxesByType(1), target.x, target.y, 1, sprite.getCurrentFrame().getBoxesByType(0), x, y, 0))
			{
				// Marks the shot spent before applying damage, so it hits at most one enemy.
				onLand();
				// Damage equals the player's attackPower.
				target.hp -= app.game.GameState.player.attackPower;
				if (target.hp <= 0) target.onLand();
				else target.onHit();
			}
		}
	}

	@Override
	public void onLand()
	{
		vy = 0;
		vx = 0;
		phase = 2;
	}
}
