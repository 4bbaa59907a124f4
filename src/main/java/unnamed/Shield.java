/*
 * Loads the shield image and scales it by screen height: 30×30 for 128 to 300 pixels, 60×60 from
 * 320 up, and file size otherwise. Its sprite is placed once and never moves.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A still shield centred on the point it is built at.
 */
public final class Shield {
    private Sprite sprite;
    private Image image;

    public Shield(int x, int y, int unused) {
	try {
	    image = Image.createImage("/res/game/shield.png");
	    if (HelicopterWarCanvas.screenHeight <= 300
		    && HelicopterWarCanvas.screenHeight >= 128)
		image = Bullet.scaleImage(image, 30, 30);
	    if (HelicopterWarCanvas.screenHeight >= 320)
		image = Bullet.scaleImage(image, 60, 60);
	    sprite = new Sprite(image, image.getWidth(), image.getHeight());
	    // The sprite is centred on the given point: a 30×30 image built at (100, 60) has its
	    // corner at (85, 45).
	    sprite.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
	} catch (IOException ioexception) {
	    ioexception.printStackTrace();
	}
    }

    public final void draw(Graphics graphics) {
	sprite.paint(graphics);
    }

    public final Sprite getSprite() {
	return sprite;
    }
}
