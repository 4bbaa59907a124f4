/*
 * Starts the MIDlet once and checks the main menu at start, the help page over the whole screen,
 * the two ways from it to the level menu, Bullet.wrapText's breaks, and that Storage reads back
 * the last save.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Bullet;
import unnamed.Harness;
import unnamed.HelicopterWarCanvas;

public class MidletTest {

    /**
     * This is captured in setup, before any test changes the screen.
     */
    private static Object shownAtStart;

    @BeforeClass
    public static void start() throws Exception {
        Harness.startMidlet();
        shownAtStart = Harness.current();
    }

    @Test
    public void startShowsTheMainMenu() {
        assertSame(HitTheBeavers.midlet.mainCanvas, shownAtStart);
        // The emulator's fullscreen device has pointer events, which startApp copies into
        // touchScreen.
        assertTrue(DeviceConfig.touchScreen);
    }

    @Test
    public void playShowsTheHelpPageOverTheWholeScreen() throws Exception {
        HelicopterWarCanvas canvas = Harness.newGame();
        assertSame(canvas, Harness.current());
        assertEquals(0, HelicopterWarCanvas.state);
        // The fullscreen device gives a screen 220 pixels high.
        assertEquals(220, HelicopterWarCanvas.screenHeight);
        assertTrue(((String[]) Harness.get(canvas, "helpLines")).length > 1);
        // '#' after a space starts a new line.
        assertArrayEquals(new String[] { "one", "a b" }, Bullet.wrapText(
                "one #a b", Font.getDefaultFont(), 176));
    }

    @Test
    public void fireOrATapOnTheHelpPageOpensTheLevelMenu() throws Exception {
        HelicopterWarCanvas canvas = Harness.newGame();
        // It is reset to the main canvas's value, so the check below shows that the game canvas's
        // paint took the callbacks.
        HitTheBeavers.manageCallBack = 1;
        Harness.key(canvas, -5);
        assertEquals(8, HelicopterWarCanvas.state);
        // The game canvas's paint takes the callbacks: the level menu is shown at once.
        assertEquals(2, HitTheBeavers.manageCallBack);
        canvas = Harness.newGame();
        Harness.tap(canvas, 88, 60);
        assertEquals(8, HelicopterWarCanvas.state);
    }

    @Test
    public void aSavedHighScoreReadsBack() {
        assertEquals("", Storage.load("nothing-here"));
        // The second save overwrites the first instead of adding a record.
        Storage.save("highscore", "120");
        Storage.save("highscore", "340");
        assertEquals("340", Storage.load("highscore"));
    }
}
