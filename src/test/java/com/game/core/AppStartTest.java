/*
 * Starts the app once with no shadows and checks where it lands: the main menu is the current
 * screen in state 1 with five buttons. The music is already playing, and the game view fills the
 * 800x480 display.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.assets.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsToTheMainMenu() {
        Host host = new Host();
        assertSame(MainGame.instance.mainMenu, MainGame.instance.currentState);
        assertEquals(1, StageScreen.state);
        assertEquals(5, MainGame.instance.mainMenu.menuButtons.length);
        assertTrue(SoundManager.sounds[0].isPlaying());
        assertEquals(800, host.view.getWidth());
        assertEquals(480, host.view.getHeight());
    }
}
