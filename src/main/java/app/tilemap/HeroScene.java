/*
 * Game screen that owns the hero party, the level's TileMap and the lists of shots, projectiles,
 * enemies, blocks, platforms and pickups. The constructor creates empty lists and a TileMap bound
 * back to this scene, but the heroes array is assigned from outside. While a map loads, TileMap
 * calls moveHeroes, resetHeroes and getFirstHero on this scene. selectHero then picks the
 * controlled hero, chains the others behind it and publishes it as GameState.player. The lifecycle
 * and touch handlers have empty bodies here.
 */
package app.tilemap;

import app.game.GameState;
import app.game.Screen;
import app.geometry.DirectionTables;
import app.game.entity.Creature;
import com.game.core.MainGame;
import com.game.core.player.PlayerCharacter;
import app.font.GameFont;

import java.util.ArrayList;

public class HeroScene extends Screen
{
    /**
     * Not created by the constructor, so it must be assigned before moveHeroes, selectHero or a
     * map load; resetHeroes and getFirstHero tolerate null.
     */
    public PlayerCharacter[] heroes;
    public TileMap map;
    public MainGame game;
    public DirectionTables tables;
    public ArrayList playerShots;
    public ArrayList projectiles;
    public ArrayList enemies;
    public ArrayList activeHeroes;
    public ArrayList bricks;
    public ArrayList spawnQueue;
    public ArrayList platforms;
    public ArrayList coinBlocks;
    public ArrayList bulletBlocks;
    public ArrayList pickups;
    public int startHeroCount;
    public int selectedIndex;
    
    public HeroScene(final MainGame game) {
        this.playerShots = new ArrayList();
        this.projectiles = new ArrayList();
        this.enemies = new ArrayList();
        this.activeHeroes = new ArrayList();
        this.bricks = new ArrayList();
        this.spawnQueue = new ArrayList();
        this.platforms = new ArrayList();
        this.coinBlocks = new ArrayList();
        this.bulletBlocks = new ArrayList();
        this.pickups = new ArrayList();
        this.startHeroCount = 3;
        this.selectedIndex = 1;
        this.game = game;
        // The map keeps this scene and calls back into it while loading, reading heroes,
        // activeHeroes and platforms.
        this.map = new TileMap(this);
    }
    
    @Override
    public void enter() {
    }
    
    @Override
    public void update() {
    }
    
    @Override
    public void render(final GameFont canvas) {
    }
    
    @Override
    public void exit() {
    }
    
    /**
     * Puts every hero on the same point; TileMap.load uses it when the map file has no hero
     * record.
     */
    public final void moveHeroes(final int x, final int y) {
        for (int i = 0; i < this.heroes.length; ++i) {
            this.heroes[i].setPosition(x, y);
        }
    }
    
    @Override
    public void touchDown(final float x, final float y, final int pointerId) {
    }
    
    @Override
    public void touchDragged(final float n, final float n2, final int n3) {
    }
    
    @Override
    public void touchUp(final float n, final float n2, final int n3) {
    }
    
    /**
     * index must be within heroes. The selected hero gets no carrier, and each other hero, in array order,
     * is carried by the previous link in the chain. Example with three heroes and index = 1: hero 0
     * follows hero 1, and hero 2 follows hero 0.
     */
    public final void selectHero(final int index) {
        this.selectedIndex = index;
        Creature creature = this.heroes[index];
        creature.setActive(true);
        creature.reset(true);
        creature.setCarrier(null);
        // The other heroes follow in a chain behind the selected one
        for (int i = 0; i < this.heroes.length; ++i) {
            if (index != i) {
                this.heroes[i].reset(true);
                this.heroes[i].setCarrier(creature);
                creature = this.heroes[i];
            }
        }
        // The chosen hero becomes the global player, whose platform fields TileMap.isSolid writes.
        GameState.player = this.heroes[index];
    }
    
    public final void resetHeroes() {
        if (this.heroes != null) {
            for (int i = 0; i < this.heroes.length; ++i) {
                final Creature creature = this.heroes[i];
                // Only trailX is tested, and trailY is cleared whenever it is non-null, so the two
                // must exist together.
                if (creature.trailX != null) {
                    creature.trailX.removeAllElements();
                    creature.trailY.removeAllElements();
                }
                // Zeroing both velocities stops any motion carried over from the previous level.
                creature.velY = 0.0f;
                creature.velX = 0.0f;
            }
        }
    }
    
    /**
     * Returns null before heroes is assigned; an empty heroes array would throw on index 0.
     */
    public final Creature getFirstHero() {
        return (this.heroes == null) ? null : this.heroes[0];
    }
}
