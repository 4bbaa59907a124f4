/*
 * Represents an enemy sprite picked from nine images by kind. The constructor loads the image and
 * scales it for the current screen height, with separate sizes for kinds 7 and 8. Each draw moves
 * the sprite by speed pixels in a direction set by kind and then paints it. Its position fields
 * and sprite are exposed to callers.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy that moves in a straight line by a fixed step each time it is drawn.
 */
public final class Enemy {
    public int x;
    private int speed;
    public int y;
    private int kind;
    private int height;
    private Sprite sprite;
    private Image image;
    private String[] framePaths = new String[] { "/res/game/destroy/dist-0.png",
	    "/res/game/destroy/dist-1.png", "/res/game/destroy/dist-2.png",
	    "/res/game/destroy/dist-3.png", "/res/game/destroy/dist-4.png",
	    "/res/game/destroy/dist-5.png", "/res/game/destroy/dist-6.png",
	    "/res/game/destroy/dist-7.png", "/res/game/destroy/dist-8.png" };

    public Enemy(int x, int y, int kind, int unused, int speed) {
	this.x = x;
	this.kind = kind;
	this.y = y;
	this.speed = speed;
	try {
	    // kind indexes framePaths, so only values 0 to 8 are valid.
	    image = Image.createImage(framePaths[this.kind]);
	    // height is read before scaling, so getHeight returns the loaded image's height rather
	    // than the drawn size.
	    height = image.getHeight();
	    // Kinds 7 and 8 have their own sizes; all others share one
	    if (this.kind == 7) {
		if (HelicopterWarCanvas.screenHeight <= 300
			&& HelicopterWarCanvas.screenHeight >= 128)
		    image = Bullet.scaleImage(image, 25, 50);
		if (HelicopterWarCanvas.screenHeight >= 320)
		    image = Bullet.scaleImage(image, 50, 100);
	    } else if (this.kind == 8) {
		if (HelicopterWarCanvas.screenHeight <= 300
			&& HelicopterWarCanvas.screenHeight >= 128)
		    image = Bullet.scaleImage(image, 50, 25);
		if (HelicopterWarCanvas.screenHeight >= 320)
		    image = Bullet.scaleImage(image, 100, 50);
	    } else {
		if (HelicopterWarCanvas.screenHeight <= 300
			&& HelicopterWarCanvas.screenHeight >= 128)
		    image = Bullet.scaleImage(image, 30, 20);
		if (HelicopterWarCanvas.screenHeight >= 320)
		    image = Bullet.scaleImage(image, 60, 35);
	    }
	    // One frame covers the whole scaled image.
	    sprite = new Sprite(image, image.getWidth(), image.getHeight());
	} catch (IOException ioexception) {
	    ioexception.printStackTrace();
	}
    }

    public final void draw(Graphics graphics) {
	System.out.println("imagenoooo" + speed);
	sprite.setFrame(0);
	// Kind 7 moves up, kind 8 moves right and every other kind moves left, each by speed pixels
	// per draw.
	if (kind == 7)
	    y -= speed;
	else if (kind == 8)
	    x += speed;
	else
	    x -= speed;
	sprite.setPosition(x, y);
	sprite.paint(graphics);
    }

    public final int getHeight() {
	return height;
    }

    public final Sprite getSprite() {
	return sprite;
    }
}
