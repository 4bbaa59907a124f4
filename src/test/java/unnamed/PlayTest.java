/*
 * Drives the game canvas one frame at a time with its timer stopped. The tests cover movement,
 * firing, kills, lost lives, the shield and the change of level, game over with the stored high
 * score, pause, and Back. Collisions are staged by dropping enemies and bullets straight into the
 * canvas's slot arrays, and fields are read and replaced by name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.Storage;

public class PlayTest {

    private HelicopterWarCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        Harness.startMidlet();
    }

    /**
     * This returns the canvas's own array, so a write into it changes the game directly.
     */
    private Object[] slots(String name) throws Exception {
        return (Object[]) Harness.get(canvas, name);
    }

    /**
     * Empty slots are null, so this counts the objects in play.
     */
    private int count(String name) throws Exception {
        int used = 0;
        Object[] slots = slots(name);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                used++;
            }
        }
        return used;
    }

    /**
     * An enemy right on the helicopter.
     */
    private void enemyOnPlayer() throws Exception {
        PlayerHelicopter player = (PlayerHelicopter) Harness.get(canvas,
                "player");
        // Kind 0 moves left by its speed of 5 on each draw, so starting 5 pixels right of the
        // helicopter it reaches the helicopter's x after one draw.
        slots("enemies")[0] = new Enemy(player.x + 5, player.y, 0,
                176, 5);
    }

    /**
     * The game-over page, reached by an enemy that takes the last life at the given score.
     */
    private void loseTheLastLifeAt(int score) throws Exception {
        // With one life left, the hit ends the game; state 4 is the game-over page.
        Harness.set(canvas, "lives", new Integer(1));
        Harness.set(canvas, "score", new Integer(score));
        enemyOnPlayer();
        Harness.frames(canvas, 2);
        assertEquals(4, HelicopterWarCanvas.state);
    }

    @Test
    public void theHelicopterMovesWhileAnArrowIsHeldAndStaysOnScreen()
            throws Exception {
        canvas = Harness.play();
        PlayerHelicopter player = (PlayerHelicopter) Harness.get(canvas,
                "player");
        int x = player.x;
        // Right held for three frames moves the helicopter, and after keyReleased it stays put.
        Harness.key(canvas, -4);
        Harness.frames(canvas, 3);
        assertTrue(player.x > x);
        canvas.keyReleased(-4);
        x = player.x;
        Harness.frames(canvas, 3);
        assertEquals(x, player.x);
        Harness.key(canvas, -4);
        // Fifty frames at speed 5 would cover 250 pixels, so the helicopter ends clamped at 176
        // minus its width. Holding up ends at the top limit, which the test expects to be 0.
        Harness.frames(canvas, 50);
        assertEquals(176 - player.getWidth(), player.x);
        Harness.key(canvas, -1);
        Harness.frames(canvas, 50);
        assertEquals(0, player.y);
    }

    @Test
    public void key5FireAndATapEachAddABulletThatTravelsRight()
            throws Exception {
        canvas = Harness.play();
        // 53 is Canvas.KEY_NUM5, the key code of '5'.
        Harness.key(canvas, 53);
        Harness.key(canvas, -5);
        Harness.tap(canvas, 88, 60);
        assertEquals(3, count("bullets"));
        Bullet bullet = (Bullet) slots("bullets")[0];
        int x = bullet.x;
        Harness.frames(canvas, 1);
        // The test expects each frame to move a bullet 10 pixels to the right.
        assertEquals(x + 10, bullet.x);
    }

    @Test
    public void aBulletInAnySlotShootsAnEnemyInAnySlot() throws Exception {
        canvas = Harness.play();
        // A bullet in slot 4 at x 125 and an enemy in slot 7 at x 140 meet within one frame, which
        // shows the hit search covers every slot of both arrays.
        slots("bullets")[4] = new Bullet(125, 62, 0, 176);
        slots("enemies")[7] = new Enemy(140, 60, 0, 176, 5);
        Harness.frames(canvas, 1);
        // A kill is worth 50 points, and it leaves one explosion and a "+50" popup that rises each
        // frame.
        assertEquals(50, Harness.getInt(canvas, "score"));
        assertEquals(0, count("enemies"));
        assertEquals(1, count("explosions"));
        FloatingText popup = (FloatingText) slots("popups")[0];
        assertEquals("+50", Harness.get(popup, "text"));
        int y = popup.y;
        Harness.frames(canvas, 1);
        assertTrue(popup.y < y);
        // After 20 more frames the popup and the explosion have expired, and their slots are empty
        // again.
        Harness.frames(canvas, 20);
        assertEquals(0, count("popups"));
        assertEquals(0, count("explosions"));
    }

    @Test
    public void anEnemyOnTheHelicopterCostsALifeAndPlayResumes()
            throws Exception {
        canvas = Harness.play();
        enemyOnPlayer();
        Harness.frames(canvas, 2);
        assertEquals(2, Harness.getInt(canvas, "lives"));
        // One hit costs a life, leaving 2, and 10 points, so from a score of 0 the score goes to
        // -10.
        assertEquals(-10, Harness.getInt(canvas, "score"));
        assertEquals(7, HelicopterWarCanvas.state);
    }

    @Test
    public void fifteenKillsBringTheShieldAndTwentyHitsClearTheLevel()
            throws Exception {
        canvas = Harness.play();
        // Three rounds of five kills each make the 15 kills after which the shield must exist.
        for (int kills = 0; kills < 15; kills += 5) {
            for (int i = 0; i < 5; i++) {
                slots("bullets")[i] = new Bullet(125, 62, 0, 176);
                slots("enemies")[i + 5] = new Enemy(140, 60, 0, 176, 5);
            }
            Harness.frames(canvas, 1);
        }
        assertNotNull(Harness.get(canvas, "shield"));
        for (int hits = 0; hits < 20; hits += 10) {
            for (int i = 0; i < 10; i++) {
                // Bullets at (70, 110) are placed where the test expects the shield to be; two
                // rounds of ten give the 20 hits.
                slots("bullets")[i] = new Bullet(70, 110, 0, 176);
            }
            Harness.frames(canvas, 1);
        }
        // After one more frame, the test expects level 2, an enemy speed of 6, no shield and play
        // going on.
        Harness.frames(canvas, 1);
        assertEquals(2, HelicopterWarCanvas.level);
        assertEquals(6, Harness.getInt(canvas, "enemySpeed"));
        assertNull(Harness.get(canvas, "shield"));
        assertEquals(7, HelicopterWarCanvas.state);
    }

    @Test
    public void theLastLifeLostStoresAHigherScoreAndTryAgainStartsAfresh()
            throws Exception {
        Storage.save("highscore", "100");
        canvas = Harness.play();
        loseTheLastLifeAt(120);
        // The hit takes 10 from the score of 120, so the stored 100 is replaced by 110.
        assertEquals("110", Storage.load("highscore"));
        // On the game-over page, -6 means try again: play resumes with a score of 0 and the lives
        // restored, so one hit leaves 2.
        Harness.key(canvas, -6);
        assertEquals(7, HelicopterWarCanvas.state);
        assertEquals(0, Harness.getInt(canvas, "score"));
        enemyOnPlayer();
        Harness.frames(canvas, 2);
        assertEquals(7, HelicopterWarCanvas.state);
        assertEquals(2, Harness.getInt(canvas, "lives"));
        // A lower score than the stored one leaves it.
        loseTheLastLifeAt(115);
        // 115 less the 10 for the hit is 105, below the stored 110.
        assertEquals("110", Storage.load("highscore"));
    }

    @Test
    public void minus6PausesAndMinus6Resumes() throws Exception {
        canvas = Harness.play();
        // While -6 has the game paused, update leaves the frame counter alone; after a second -6,
        // update counts again.
        Harness.key(canvas, -6);
        assertFalse(HelicopterWarCanvas.running);
        int frame = Harness.getInt(canvas, "frameCounter");
        canvas.update();
        assertEquals(frame, Harness.getInt(canvas, "frameCounter"));
        Harness.key(canvas, -6);
        assertTrue(HelicopterWarCanvas.running);
        canvas.update();
        assertEquals(frame + 1, Harness.getInt(canvas, "frameCounter"));
    }

    @Test
    public void minus7InPlayGoesToTheMainMenuAndTheLevelMenuShowsOnReturn()
            throws Exception {
        canvas = Harness.play();
        // The canvas instance is kept, so Play from the main menu shows this same canvas, now on
        // its level menu.
        Harness.key(canvas, -7);
        assertSame(HitTheBeavers.midlet.mainCanvas, Harness
                .waitFor(HitTheBeavers.midlet.mainCanvas));
        Harness.menuKey(-5);
        assertSame(canvas, Harness.waitFor(canvas));
        assertEquals(8, HelicopterWarCanvas.state);
    }
}
