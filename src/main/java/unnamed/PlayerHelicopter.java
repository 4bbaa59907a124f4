package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's helicopter. handleKey sets the direction and speed from the raw key codes, and
 * each draw moves it by speed that way, kept on the screen between the top and bottom bars.
 */
public final class PlayerHelicopter {
    public int x;
    public int y;
    public int speed;
    private int dx;
    private int dy;
    private int topHeight;
    private int bottomHeight;
    private Sprite sprite;
    private Image image;

    public PlayerHelicopter(int x, int y, int unused, int topHeight,
	    int bottomHeight) {
	this.x = x;
	this.y = y;
	this.topHeight = topHeight;
	this.bottomHeight = bottomHeight;
	try {
	    image = Image.createImage("/res/game/player.png");
	    if (HelicopterWarCanvas.screenHeight <= 300
		    && HelicopterWarCanvas.screenHeight >= 128)
		image = Bullet.scaleImage(image, 40, 20);
	    if (HelicopterWarCanvas.screenHeight >= 320)
		image = Bullet.scaleImage(image, 80, 40);
	    sprite = new Sprite(image, image.getWidth(), image.getHeight());
	} catch (IOException ioexception) {
	    ioexception.printStackTrace();
	}
    }

    /**
     * -1 up, -2 down, -3 left, -4 right; any other code changes nothing.
     */
    public final void handleKey(int code) {
	if (code < -4 || code > -1)
	    return;
	dx = code == -3 ? -1 : code == -4 ? 1 : 0;
	dy = code == -1 ? -1 : code == -2 ? 1 : 0;
	speed = 5;
    }

    public final void draw(Graphics graphics) {
	x = Math.max(0, Math.min(x + dx * speed, HelicopterWarCanvas.screenWidth
		- getWidth()));
	y = Math.max(topHeight, Math.min(y + dy * speed,
		HelicopterWarCanvas.screenHeight - bottomHeight - getHeight()));
	sprite.setPosition(x, y);
	sprite.paint(graphics);
    }

    public final int getWidth() {
	return sprite.getWidth();
    }

    public final int getHeight() {
	return sprite.getHeight();
    }

    public final Sprite getSprite() {
	return sprite;
    }
}
