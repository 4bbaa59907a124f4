package com.sensiblemobiles.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Bullet;
import unnamed.HelicopterWarCanvas;

/**
 * The level menu of the game canvas (its state 8): numbered buttons in a grid, of which the
 * levels up to the highest reached are open. Starting an open level sets the canvas's level and
 * puts it in play (state 7).
 */
public final class LevelMenu {

    private static final int COLUMNS = 3;
    private int width;
    private int height;
    private int levelCount;
    private int openLevels = 1;
    private int chosen = 0;
    private int top;
    private int cellWidth;
    private int cellHeight;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);

    /**
     * The grid fills the screen below a title line and above the bottom strip (7% of the
     * height), where the pause and back buttons take taps.
     */
    public LevelMenu(int width, int height, int levelCount) {
        this.width = width;
        this.height = height;
        this.levelCount = levelCount;
        int rows = (levelCount + COLUMNS - 1) / COLUMNS;
        top = font.getHeight() + 4;
        cellWidth = width / COLUMNS;
        cellHeight = (height - Bullet.percent(height, 7) - top) / rows;
    }

    public final void paint(Graphics g) {
        g.setColor(0x202020);
        g.fillRect(0, 0, width, height);
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString("Select level", width / 2, 2, Graphics.TOP
                | Graphics.HCENTER);
        for (int i = 0; i < levelCount; i++) {
            int x = i % COLUMNS * cellWidth;
            int y = top + i / COLUMNS * cellHeight;
            // Open levels are bright, locked ones dim; the chosen one is framed.
            g.setColor(i < openLevels ? 0x3080ff : 0x404050);
            g.fillRect(x + 3, y + 3, cellWidth - 6, cellHeight - 6);
            if (i == chosen) {
                g.setColor(0xffff00);
                g.drawRect(x + 1, y + 1, cellWidth - 3, cellHeight - 3);
            }
            g.setColor(i < openLevels ? 0xffffff : 0x808080);
            g.drawString("" + (i + 1), x + cellWidth / 2, y + cellHeight / 2
                    - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Opens every level up to the given one.
     */
    public final void setLevel(int level) {
        if (level > openLevels) {
            openLevels = level;
        }
    }

    public final void keyPressed(int code) {
        if (HelicopterWarCanvas.state != 8) {
            return;
        }
        if (code == -1 && chosen >= COLUMNS) {
            chosen -= COLUMNS;
        } else if (code == -2 && chosen + COLUMNS < levelCount) {
            chosen += COLUMNS;
        } else if (code == -3 && chosen > 0) {
            chosen--;
        } else if (code == -4 && chosen < levelCount - 1) {
            chosen++;
        } else if (code == -5 || code == Canvas.KEY_NUM5) {
            start(chosen);
        }
    }

    public final void pointerPressed(int x, int y) {
        int column = x / cellWidth;
        int row = (y - top) / cellHeight;
        int level = row * COLUMNS + column;
        if (y >= top && column < COLUMNS && level < levelCount) {
            start(level);
        }
    }

    /**
     * A locked level does not start.
     */
    private void start(int level) {
        if (level < openLevels) {
            chosen = level;
            HelicopterWarCanvas.level = level + 1;
            HelicopterWarCanvas.state = 7;
        }
    }
}
