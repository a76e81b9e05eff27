/*
 * Holds global game values as statics and maps numeric condition codes to checks on those values
 * or on the player.
 */
package com.game.core;

import com.game.core.player.PlayerCharacter;

public final class GameState
{
	public static int
		lives;
	public static int bullets, lastStars;
	public static int totalStars;
	public static boolean paused;
	public static int frameCount;


	public static boolean gameOver;

	public static boolean musicOn;

	public static int chosenCharacter = 1;
	public static int startLives = 2;

	public static boolean debugMode = false;

	public static boolean soundOn = false;

	/**
	 * Eight slots each; -1 marks an empty slot, and stageStates slot 0 starts at 0.
	 */
	public static int[] stageStates = {0, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * All slots start at 0, unlike the -1 fill of the other two arrays.
	 */
	public static int[] savedSubLevels = new int[8];
	public static int[] savedHealth = {-1, -1, -1, -1, -1, -1, -1, -1};
	public static int lastHitSlot = -1;


	/**
	 * Codes 2 and 6 both test the player's max score. Code 7 is true if sound is on or either max
	 * check passes. Any other code, including 0, returns false.
	 */
	public static boolean checkCondition(int cond)
	{
		switch (cond)
		{
			case 1:
				return musicOn;
			case 2:
			case 6:
				return (app.game.GameState.player.hasMaxScore()) ? true : false;
			case 3:
				return app.game.GameState.player.hasMaxCoins() ? true : false;
			case 4:
				return PlayerCharacter.isPowerUnlocked() ? true : false;
			case 5:
				return paused ? true : false;
			case 7:
				return (soundOn == true || app.game.GameState.player.hasMaxScore() || app.game.GameState.player.hasMaxCoins()) ? true : false;

			default:
				break;
		}
		return false;
	}

}
