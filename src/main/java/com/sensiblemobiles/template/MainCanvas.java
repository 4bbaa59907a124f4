package com.sensiblemobiles.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameInfo;
import unnamed.HelicopterWarCanvas;

/**
 * The main menu: Play shows the game canvas, Exit ends the MIDlet.
 */
public final class MainCanvas extends Canvas {

    private String[] items = new String[] { "Play", "Exit" };
    private int selected = 0;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);

    public MainCanvas() {
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        // The main canvas owns the controls' callbacks while it shows.
        HitTheBeavers.manageCallBack = 1;
        g.setColor(0x000040);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(GameInfo.gameName, getWidth() / 2, itemTop(0)
                - 2 * itemHeight(), Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < items.length; i++) {
            g.setColor(0xffffff);
            if (i == selected) {
                g.fillRect(0, itemTop(i), getWidth(), itemHeight());
                g.setColor(0x000040);
            }
            g.drawString(items[i], getWidth() / 2, itemTop(i) + 5,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    private int itemHeight() {
        return font.getHeight() + 10;
    }

    private int itemTop(int item) {
        return getHeight() / 2 + item * itemHeight();
    }

    protected final void keyPressed(int code) {
        if (code == -1 && selected > 0) {
            selected--;
        } else if (code == -2 && selected < items.length - 1) {
            selected++;
        } else if (code == -5) {
            choose();
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            if (y >= itemTop(i) && y < itemTop(i) + itemHeight()) {
                selected = i;
                choose();
            }
        }
        repaint();
    }

    /**
     * The game canvas is built once and then reused: each one starts a timer of its own.
     */
    private void choose() {
        if (selected == 0) {
            if (HelicopterWarCanvas.instance == null) {
                new HelicopterWarCanvas();
            }
            Display.getDisplay(HitTheBeavers.midlet).setCurrent(
                    HelicopterWarCanvas.instance);
        } else {
            HitTheBeavers.midlet.midpStop();
        }
    }

    /**
     * Called by the game canvas for the controls' events while this canvas owns them.
     */
    public final void onEvent(int gameAction) {
        repaint();
    }
}
