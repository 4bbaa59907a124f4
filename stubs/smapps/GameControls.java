package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Plain stand-in for the smapps ad library's controls, which is not rebuilt. It serves no ads:
 * the top and bottom banners have height 0 and nothing is drawn, and drawFrame returns false, so
 * the canvas raises the action event itself and the game goes on.
 */
public final class GameControls {
    public static final int EVENT_ACTION = 1;

    private GameControls() {
    }

    public static GameControls create(MIDlet midlet, int width, int height,
            Canvas canvas, GameEventListener listener, boolean flag) {
        return new GameControls();
    }

    public final int getTopHeight() {
        return 0;
    }

    public final int getBottomHeight() {
        return 0;
    }

    public final void paint(Graphics g, int x, int y) {
    }

    public final void setActive(boolean active) {
    }

    public final void setFireKey(int keyCode) {
    }

    public final boolean drawFrame(Graphics g) {
        return false;
    }

    public final void setDirection(boolean top, boolean bottom) {
    }

    public final void pointerEvent(int x, int y) {
    }

    public final void keyPress(int keyCode) {
    }
}
