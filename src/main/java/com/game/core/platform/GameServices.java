package com.game.core.platform;

public interface GameServices
{
	void openFeedback();

	boolean isConnected();

	void saveAchievements();

	void loadAchievements();

	void saveCharacter();


	void showUnavailable();

	void loadCharacter();

	void reportPay(double x, double y);

	void saveGame();

	void loadGame();

	void finishLevel(String id);

	void sendEvent(String id);

	void startLevel(String id);

	void reportBonus(String id, int cost);

	void reportUse(String id);

	void failLevel(String id);

	void setLevel(int id);

	void exitProcess();

	/**
	 * Per shop item: the cash and the coins reported with its purchase. In the sixth row the
	 * coins multiply out to 2000.
	 */
	int[][] PAY_TABLE =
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
