/*
 * Checks the level menu of a fresh game canvas. Open levels start by keys or by a tap, and locked
 * ones do not. Clearing a level opens the next, and Back by key or tap returns to the main menu,
 * from which Play brings back the same canvas on its level menu.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Harness;
import unnamed.HelicopterWarCanvas;

public class LevelMenuTest {

    private HelicopterWarCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        Harness.startMidlet();
    }

    /**
     * A new game on its level menu, with the levels up to the given one open.
     */
    private void levelMenu(int open) throws Exception {
        canvas = Harness.newGame();
        Harness.key(canvas, -5);
        ((LevelMenu) Harness.get(canvas, "levelMenu")).setLevel(open);
    }

    private void backToTheMenuAndPlay() throws Exception {
        MainCanvas menu = HitTheBeavers.midlet.mainCanvas;
        assertSame(menu, Harness.waitFor(menu));
        Harness.menuKey(-5);
        Harness.waitFor(canvas);
        Harness.settle(canvas);
        assertSame(canvas, Harness.current());
        assertEquals(8, HelicopterWarCanvas.state);
    }

    private void assertPlayingAt(int level) {
        assertEquals(7, HelicopterWarCanvas.state);
        assertEquals(level, HelicopterWarCanvas.level);
    }

    @Test
    public void anOpenLevelStartsByKeysAndByATap() throws Exception {
        levelMenu(3);
        // The two right presses move the choice from level 1 to level 3.
        Harness.key(canvas, -4);
        Harness.key(canvas, -4);
        Harness.key(canvas, -5);
        assertPlayingAt(3);
        levelMenu(3);
        // x 88 falls in the second of three 58-pixel columns on the 176-pixel screen (88 / 58 =
        // 1), so this first-row cell is level 2.
        Harness.tap(canvas, 88, 40);
        assertPlayingAt(2);
    }

    @Test
    public void aLockedLevelDoesNotStart() throws Exception {
        levelMenu(1);
        Harness.key(canvas, -4);
        Harness.key(canvas, -5);
        // With only level 1 open, neither the level 2 chosen by key nor the tapped cell starts.
        Harness.tap(canvas, 150, 190);
        assertEquals(8, HelicopterWarCanvas.state);
    }

    @Test
    public void aClearedLevelOpensTheNextOne() throws Exception {
        levelMenu(1);
        Harness.key(canvas, -5);
        // Twenty shield hits clear level 1 within two frames, which opens level 2.
        Harness.set(canvas, "shieldHits", new Integer(20));
        Harness.frames(canvas, 2);
        Harness.key(canvas, -7);
        backToTheMenuAndPlay();
        Harness.tap(canvas, 88, 40);
        assertPlayingAt(2);
    }

    @Test
    public void backByKeyAndByTapGoesToTheMainMenu() throws Exception {
        levelMenu(1);
        Harness.key(canvas, -7);
        backToTheMenuAndPlay();
        // y 215 lies in the bottom strip of the 220-pixel screen, where the back button takes
        // taps.
        Harness.tap(canvas, 170, 215);
        backToTheMenuAndPlay();
    }
}
