package com.game.core.platform;

public interface GameServices
{
	void resetServices();

	boolean isConnected();

	void showAds();

	void hideAds();

	void rateApp();


	void openStore();

	void shareScore();

	void reportLocation(double x, double y);

	void pause();

	void resume();

	void playMusic(String id);

	void stopMusic(String id);

	void playSound(String id);

	void playSoundTimes(String id, int cost);

	void loadSound(String id);

	void stopSound(String id);

	void setLevel(int id);

	void exitProcess();

	/**
	 * Pairs of ints. In the sixth row the second value multiplies out to 2000.
	 */
	int[][] SPAWN_TABLE =
		{
			{ 4, 1 },
			{ 5, 150 },
			{ 2, 3 },
			{ 5, 3 },
			{ 6, 1 },
			{ 30, 1000 * 1 * 1 * 1 * 2 * 1 },
			{ 8, 2 },
		};
}
