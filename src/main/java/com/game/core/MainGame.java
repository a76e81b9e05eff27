/*
 * Loads sounds and fonts once, in a static initializer. create then builds the screens, loads the
 * data tables and prepares player characters, and finally asks the platform services to load saved
 * data. create needs GameListener.instance, because it calls that listener's services. Characters
 * are created only when no player exists yet; either way, all of them are made inactive before a
 * hero is selected.
 */
package com.game.core;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.s;
import com.badlogic.gdx.graphics.p;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.game.core.player.PlayerCharacter;
import com.game.level.LevelScreen;

import app.game.GameConfig;
import app.game.LoadProgress;
import app.tilemap.HeroScene;

public final class MainGame extends LoadProgress
{
	public static MainGame instance;

	static
	{
		final String[] songs =
			{
				GameConfig.musicDir + "Music_0.ogg", GameConfig.musicDir + "Music_1.ogg",
				GameConfig.musicDir + "Music_2.ogg", GameConfig.musicDir + "Music_3.ogg",
				GameConfig.musicDir + "Music_4.ogg", GameConfig.musicDir + "Music_5.ogg",
				GameConfig.musicDir + "Music_6.ogg", GameConfig.musicDir + "Music_7.ogg",
				GameConfig.musicDir + "Music_8.ogg", GameConfig.musicDir + "Music_9.ogg",
			};
		// Matches songs by index: tracks 0 to 6 loop, and tracks 7 to 9 play once.
		final boolean[] loops =
			{
				true, true,
				true, true,
				true, true, true,
				false, false, false,
			};

		SoundManager.loadSounds(songs, loops);

		// Sixteen entries; the last three reuse the Music_7 to Music_9 files as effects.
		final String[] effects =
			{
				GameConfig.musicDir + "Sound_0.ogg", GameConfig.musicDir + "Sound_1.ogg",
				GameConfig.musicDir + "Sound_2.ogg", GameConfig.musicDir + "Sound_3.ogg",
				GameConfig.musicDir + "Sound_4.ogg", GameConfig.musicDir + "Sound_5.ogg",
				GameConfig.musicDir + "Sound_6.ogg", GameConfig.musicDir + "Sound_7.ogg",
				GameConfig.musicDir + "Sound_8.ogg", GameConfig.musicDir + "Sound_9.ogg",
				GameConfig.musicDir + "Sound_10.ogg", GameConfig.musicDir + "Sound_11.ogg",

				GameConfig.musicDir + "Sound_12.ogg", GameConfig.musicDir + "Music_7.ogg",
				GameConfig.musicDir + "Music_8.ogg", GameConfig.musicDir + "Music_9.ogg",
			};

		ThrottledSoundManager.loadSounds(effects);

		SoundManager.resumeAll();
		ThrottledSoundManager.resetVolume();

		final s mainFontTex = new s(new p(GameConfig.fontDir + "font.png"));
		mainFontTex.h().a(TextureFilter.Linear, TextureFilter.Linear);
		LevelScreen.mainFont = new a_2(com.badlogic.gdx.g.e.b(GameConfig.fontDir + "font.fnt"), mainFontTex);

		final s secondaryFontTex = new s(new p(GameConfig.fontDir + "font1.png"));
		secondaryFontTex.h().a(TextureFilter.Linear, TextureFilter.Linear);
		LevelScreen.secondaryFont = new a_2(com.badlogic.gdx.g.e.b(GameConfig.fontDir + "font1.fnt"), secondaryFontTex);

	}

	public MainGame()
	{
		instance = this;
	}

	@Override
	public void create()
	{
		super.create();

		uiManager = new LevelScreen(this);
		worldView = new HeroScene(this);
		mainMenu = new StageScreen(this);
		setGameState(mainMenu, -1, true, true);

		app.game.GameState.loadNpcs();

		app.game.GameState.loadEnemies();

		app.game.GameState.loadSpeeds();
		final HeroScene scene = uiManager;
		// Each new hero is reset and made inactive, and hero 0 becomes the player. A repeat create
		// keeps the existing characters.
		if (app.game.GameState.player == null)
		{
			scene.heroes = new PlayerCharacter[scene.startHeroCount];
			for (int i = 0; i < scene.startHeroCount; ++i)
			{
				scene.heroes[i] = new PlayerCharacter(i, scene.tables, scene.map);
				scene.heroes[i].reset(true);
				scene.heroes[i].setActive(false);
			}
			app.game.GameState.player = scene.heroes[0];
		}

		// Runs in both cases, so no hero stays active from a previous state before selection.
		for (int i = 0; i < scene.heroes.length; ++i)
			scene.heroes[i].setActive(false);

		scene.selectHero(scene.selectedIndex);
		GameListener.instance.services.loadCharacter();

		// Selection happens twice. The first uses scene.selectedIndex; this second one, after
		// loadCharacter, uses GameState.chosenCharacter, which starts at 1.
		uiManager.selectHero(GameState.chosenCharacter);
		GameListener.instance.services.loadGame();
		GameListener.instance.services.loadAchievements();
	}


}
