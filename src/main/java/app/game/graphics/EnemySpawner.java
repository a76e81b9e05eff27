/*
 * Builds one enemy for a map cell from its type code, places it on that cell and files it in the
 * scene list for its role. Each spawn first loads the type's info, then picks a class by type,
 * with several codes sharing one class. Three type groups step shared spawn counters in
 * LevelScreen and consult optional flag arrays indexed by those counters, so a slot's flag is
 * matched by the order in which those types spawn. Codes with no case create nothing and file
 * nothing.
 */
package app.game.graphics;

import app.game.GameState;
import app.tilemap.HeroScene;
import app.tilemap.TileMap;
import com.game.core.enemy.BobEnemy;
import com.game.core.enemy.BurstShooter;
import com.game.core.enemy.ChargingEnemy;
import com.game.core.enemy.DiveEnemy;
import com.game.core.enemy.DropEnemy;
import com.game.core.enemy.Enemy;
import com.game.core.enemy.FireEnemy;
import com.game.core.enemy.GravityEnemy;
import com.game.core.enemy.HomingEnemy;
import com.game.core.enemy.HopEnemy;
import com.game.core.enemy.HopperEnemy;
import com.game.core.enemy.HoverEnemy;
import com.game.core.enemy.PatrolEnemy;
import com.game.core.enemy.RingShooter;
import com.game.core.enemy.SegmentedEnemy;
import com.game.core.enemy.SpreadShooter;
import com.game.core.enemy.SwayEnemy;
import com.game.core.enemy.SwingEnemy;
import com.game.core.enemy.TriShooter;
import com.game.core.enemy.ZigzagEnemy;
import com.game.level.LevelScreen;

public final class EnemySpawner
{
    public static void spawn(final HeroScene scene, final int type, final int col, final int row)
    {
        GameState.loadEnemyInfo(type);
        Enemy enemy = null;
        switch (type) {
            case 0:
            case 5:
            case 12:
                enemy = new HoverEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 1:
            case 2:
                enemy = new HomingEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 4:
                // Flagged slots are skipped, but the counter still advances.
                if (LevelScreen.spawnFlagsA == null || !LevelScreen.spawnFlagsA[LevelScreen.spawnCountA]) {
                    enemy = new DropEnemy(type, scene.tables, scene.getFirstHero(), scene.map, LevelScreen.spawnCountA);
                }
                ++LevelScreen.spawnCountA;
                break;
            case 6:
                enemy = new SwayEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 7:
            case 24:
            case 25:
                enemy = new DiveEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 8:
                // Same skip rule as type 4, using the B flags and counter.
                if (LevelScreen.spawnFlagsB == null || !LevelScreen.spawnFlagsB[LevelScreen.spawnCountB]) {
                    enemy = new DropEnemy(type, scene.tables, scene.getFirstHero(), scene.map, LevelScreen.spawnCountB);
                }
                ++LevelScreen.spawnCountB;
                break;
            case 9:
                enemy = new ZigzagEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 10:
                enemy = new BobEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 11:
                enemy = new HopEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 13:
                enemy = new FireEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 14:
                enemy = new BurstShooter(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 15:
            case 17:
                enemy = new SwingEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 16:
                enemy = new ChargingEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 18:
                enemy = new HopperEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 19:
                enemy = new TriShooter(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 20:
                enemy = new RingShooter(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 21:
                enemy = new SpreadShooter(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
            case 100:
                // Reuses the B counter's current value without checking flags or advancing it.
                enemy = new DropEnemy(type, scene.tables, scene.getFirstHero(), scene.map, LevelScreen.spawnCountB);
                break;
            case 101: {
                // Random launch angle and strength for the thrown object.
                final int angleSeed = GameUtils.randomRange(5, 45);
                final int strength = GameUtils.randomRange(10, 20);
                // Both components come out negative, with the horizontal part halved and the
                // vertical part doubled; with angle 30 and strength 10, vx is about -4.33 and vy
                // is -10.
                final double vx = -(strength * java.lang.Math.cos(java.lang.Math.toRadians(angleSeed < 0 ? -angleSeed : angleSeed)) / 2.0);
                final double vy = -(strength * java.lang.Math.sin(java.lang.Math.toRadians(angleSeed < 0 ? -angleSeed : angleSeed)) * 2.0);
                // The only class here built without a type code.
                enemy = new GravityEnemy(scene.tables, scene.getFirstHero(), scene.map, vx, vy);
                break;
            }
            case 22:
            case 23:
                // Types 22 and 23 share the C counter and flags.
                if (LevelScreen.spawnFlagsC == null || !LevelScreen.spawnFlagsC[LevelScreen.spawnCountC]) {
                    enemy = new SegmentedEnemy(type, scene.tables, scene.getFirstHero(), scene.map, LevelScreen.spawnCountC);
                }
                ++LevelScreen.spawnCountC;
                break;
            case 26:
                enemy = new PatrolEnemy(type, scene.tables, scene.getFirstHero(), scene.map);
                break;
        }
        // Flag-skipped slots and unknown codes leave enemy null, so nothing below runs.
        if (enemy != null) {
            // Types 4, 22 and 23 sit at the cell centre; the rest stand on the cell bottom. With a
            // tileSize of 16, col 3 and row 5 give x=56 and y=88 when centred, or y=96 otherwise.
            if ((type >= 22 && type <= 23) || type == 4) {
                enemy.setPosition((float)(TileMap.tileSize * col + (TileMap.tileSize >> 1)), (float)(TileMap.tileSize * row + (TileMap.tileSize >> 1)));
            }
            else {
                enemy.setPosition((float)(TileMap.tileSize * col + (TileMap.tileSize >> 1)), (float)(TileMap.tileSize * row + TileMap.tileSize));
            }
            scene.map.ready = true;
            // Type 4 goes to coinBlocks, 8 and 100 to bulletBlocks, 22 and 23 to bricks, 10 and 11
            // to platforms, and every other created enemy to enemies.
            if (type == 4) {
                scene.coinBlocks.add(enemy);
            }
            else if (type == 8 || type == 100) {
                scene.bulletBlocks.add(enemy);
            }
            else if (type >= 22 && type <= 23) {
                // Types 22 and 23 set their own cell to tile 0 before joining bricks.
                scene.map.setTile(col, row, 0);
                scene.bricks.add(enemy);
            }
            else if (type >= 10 && type <= 11) {
                scene.platforms.add(enemy);
            }
            else {
                scene.enemies.add(enemy);
            }
        }
    }
}
