/*
 * Runs the frame loop and sets up input for the game. create builds the stage, a MainGame and an
 * InputMultiplexer. render clears the screen, enables blending, updates and draws the game while
 * assets are ready, then sleeps to fit a frame budget. Key events reaching keyDown and keyUp go to
 * MainGame.instance.uiManager, and every input callback here returns false. The constructor sets
 * the static instance, which MainGame.create needs to reach its services.
 */
package com.game.core;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.game.core.platform.GameServices;
import com.game.level.GameHud;

import app.game.GameConfig;
import app.game.graphics.GameUtils;
import app.font.GameFont;

/**
 * Receives lifecycle and key callbacks. It forwards key presses and releases to the UI manager of
 * MainGame.instance.
 */
public final class GameListener extends ApplicationAdapter implements InputProcessor
{
	public static GameListener instance;
	public GameServices services;


	public app.stage.GameStage stage;
	public j viewport;
	public MainGame game;
	// The in-level HUD; the player flashes its hearts and lives through it.
	public GameHud statusBar;

	GestureHandler gestureListener;
	com.badlogic.gdx.d.a_2 gestureDetector;
	private app.stage.InputHandler inputHandler = new app.stage.InputHandler();

	public GameListener(GameServices services)
	{
		instance = this;
		this.services = services;
	}

	// Sets up the stage, the game and the input chain.
	@Override
	public void create()
	{
		app.game.GameState.setScreenSize(com.badlogic.gdx.g.b.d(), com.badlogic.gdx.g.b.e());
		fpsTarget = GameConfig.fpsLimit;
		// Whole milliseconds per frame, by integer division. A limit of 60 gives 16 ms, which caps
		// the rate at about 62 frames per second. A limit of 0 gives 0, and render then skips
		// sleeping.
		frameDelayMs = (fpsTarget == 0) ? 0 : 1000 / fpsTarget;
		stage = new ListeningStage(this, app.game.GameState.designWidth, app.game.GameState.designHeight, new GameFont());
		viewport = stage.getViewport();
		inputHandler.setStage(stage);
		game = new MainGame();
		game.create();
		gestureListener = new GestureHandler(this);
		gestureDetector = new com.badlogic.gdx.d.a_2(gestureListener);
		InputMultiplexer mux = new InputMultiplexer();
		// inputHandler is added first, so it sees each event before the gesture detector does.
		mux.addProcessor(inputHandler);
		mux.addProcessor(gestureDetector);
		com.badlogic.gdx.g.d.a(mux);
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean keyDown(int keycode)
	{
		MainGame.instance.uiManager.onSelect(keycode);

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	private long lastFrameTime, lastFpsPrint;
	public static boolean showFps = false;

	/**
	 * These are defaults only; create() overwrites both from GameConfig.fpsLimit.
	 */
	private int fpsTarget = 60;
	private int frameDelayMs = 1000 / fpsTarget;


	// Draws one frame, then sleeps off the rest of it to hold the target fps.
	@Override
	public void render()
	{
		com.badlogic.gdx.graphics.c_2 gl = com.badlogic.gdx.g.b.b();
		// colour buffer bit
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// blending
		gl.glEnable(GL20.GL_BLEND);


		stage.begin();
		GameFont font = stage.getGameFont();

		if (GameUtils.assets.isReady())
		{
			GameUtils.reloadPendingTextures();
			GameUtils.reloadDeferredTextures();
			game.update();
			// Checked again because the texture reloads and game.update run in between. If assets
			// are no longer ready, the font pass and game.render are skipped for this frame.
			if (GameUtils.assets.isReady())
			{
				font.begin();

				game.render(font);

				font.end();
			}
		}

		// delta runs from the end of the previous render, after its sleep, to now. On the first
		// frame lastFrameTime is 0, so delta is huge and the budget sleep is skipped. With a 16 ms
		// budget and 5 ms spent, the thread sleeps 11 ms.
		long delta = System.currentTimeMillis() - lastFrameTime;
		if (fpsTarget > 0)
		{
			if (delta < frameDelayMs)
			{
				try
				{
					Thread.sleep(frameDelayMs - delta);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					Thread.sleep(0, 1);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		lastFrameTime = System.currentTimeMillis();
		// Prints at most once every ten seconds, and only while showFps is set.
		if (showFps && System.currentTimeMillis() - lastFpsPrint > 10000)
		{
			System.out.println("fps=" + com.badlogic.gdx.g.b.g());

			lastFpsPrint = System.currentTimeMillis();
		}

		gl.glDisable(GL20.GL_BLEND);
	}

	@Override
	public boolean keyUp(int keycode)
	{
		MainGame.instance.uiManager.onIndexChanged(keycode);

		return false;
	}
}
