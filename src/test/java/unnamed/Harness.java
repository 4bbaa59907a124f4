package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import com.sensiblemobiles.template.HitTheBeavers;

/**
 * Starts the real MIDlet in MicroEmulator without a window, presses keys and taps on its
 * canvases, and reaches into the game canvas's fields.
 */
public final class Harness {

    public static void startMidlet() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--device",
                "org/microemu/device/default/fullscreen.xml",
                HitTheBeavers.class.getName() });
        waitFor(null);
    }

    public static Displayable current() {
        return HitTheBeavers.midlet == null ? null : Display.getDisplay(
                HitTheBeavers.midlet).getCurrent();
    }

    /**
     * Waits up to five seconds for the given screen to show, or for any screen when null.
     */
    public static Displayable waitFor(Displayable screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            Displayable shown = current();
            if (shown != null && shown.isShown()
                    && (screen == null || shown == screen)) {
                break;
            }
            Thread.sleep(50);
        }
        return current();
    }

    /**
     * The main menu's key handler, as the device calls it.
     */
    public static void menuKey(int code) throws Exception {
        Canvas menu = HitTheBeavers.midlet.mainCanvas;
        Method key = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        key.setAccessible(true);
        key.invoke(menu, new Object[] { new Integer(code) });
        settle(menu);
    }

    /**
     * Waits, at most a second, for the paint that a repaint asked for: one that never comes,
     * as after the MIDlet ends, must not hang the test.
     */
    public static void settle(final Canvas canvas) throws Exception {
        Thread painter = new Thread() {
            public void run() {
                canvas.serviceRepaints();
            }
        };
        painter.setDaemon(true);
        painter.start();
        painter.join(1000);
    }

    /**
     * A new game canvas from the main menu's Play, on its help page, with its own timer stopped
     * so that a test steps it frame by frame.
     */
    public static HelicopterWarCanvas newGame() throws Exception {
        HelicopterWarCanvas.instance = null;
        menuKey(-1);
        menuKey(-5);
        HelicopterWarCanvas canvas = HelicopterWarCanvas.instance;
        ((Timer) get(canvas, "gameTimer")).cancel();
        waitFor(canvas);
        settle(canvas);
        return canvas;
    }

    /**
     * A new game in play at level 1, through the help page and the level menu, with the bullet
     * that the start key fires cleared.
     */
    public static HelicopterWarCanvas play() throws Exception {
        HelicopterWarCanvas canvas = newGame();
        key(canvas, -5);
        key(canvas, -5);
        set(canvas, "bullets", new Bullet[10]);
        return canvas;
    }

    public static void key(HelicopterWarCanvas canvas, int code)
            throws Exception {
        canvas.keyPressed(code);
        settle(canvas);
    }

    public static void tap(HelicopterWarCanvas canvas, int x, int y)
            throws Exception {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        settle(canvas);
    }

    public static void frames(HelicopterWarCanvas canvas, int count)
            throws Exception {
        for (int i = 0; i < count; i++) {
            canvas.repaint();
            settle(canvas);
        }
    }

    public static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static int getInt(Object target, String name) throws Exception {
        return ((Integer) get(target, name)).intValue();
    }

    public static void set(Object target, String name, Object value)
            throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
