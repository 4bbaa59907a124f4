package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text that rises 3 pixels each time it is drawn.
 */
public final class FloatingText {
    private int x;
    public int y;
    private String text;
    private int color;

    public FloatingText(int x, int y, String text, int color) {
	this.x = x;
	this.y = y;
	this.text = text;
	this.color = color;
    }

    public final void draw(Graphics graphics) {
	graphics.setColor(color);
	graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	y -= 3;
    }
}
