package com.game.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and plays a script of steps, one per line or separated by ';':
 * wait N | tap X Y | down X Y | up X Y | drag X Y | key NAME (BACK, DPAD_LEFT, ...) | pause |
 * resume | positive | negative. The script comes from -Dsteps="..." or the file -Dscript=PATH.
 * After each step it prints the screen, the hero in a level, and any new toast or dialog text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        String script = System.getProperty("steps", "");
        if (System.getProperty("script") != null) {
            script = new String(Files.readAllBytes(Paths.get(System.getProperty("script"))), StandardCharsets.UTF_8);
        }
        Host host = new Host();
        System.out.println("start | " + host.status());
        for (String step : script.split("[;\n]")) {
            String[] w = step.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            switch (w[0]) {
                case "wait":
                    host.frames(Integer.parseInt(w[1]));
                    break;
                case "tap":
                    host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "down":
                    host.down(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "up":
                    host.up(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "drag":
                    host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "key":
                    host.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
                    break;
                case "pause":
                    host.pause();
                    break;
                case "resume":
                    host.resume();
                    break;
                case "positive":
                    host.dialogButton(DialogInterface.BUTTON_POSITIVE);
                    break;
                case "negative":
                    host.dialogButton(DialogInterface.BUTTON_NEGATIVE);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(step.trim() + " | " + host.status());
        }
    }
}
