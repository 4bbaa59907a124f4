/*
 * Plays a three-frame blast animation that drifts left. The constructor loads one strip image,
 * scales it for the screen height and cuts it into three equal frames. Each draw paints the
 * current frame, moves five pixels left, advances the frame and counts completed cycles in loops.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BlastEffect {
    private int x;
    private int y;
    private int frameIndex;
    private Sprite sprite;
    private Image image;
    private int frame;
    private int tick;
    private String[] framePaths = new String[] { "/res/game/blast.png" };
    public int loops;

    public BlastEffect(int x, int y, int unused) {
	this.x = x;
	frameIndex = 0;
	this.y = y;
	try {
	    image = Image.createImage(framePaths[frameIndex]);
	    if (HelicopterWarCanvas.screenHeight <= 300
		    && HelicopterWarCanvas.screenHeight >= 128)
		image = Bullet.scaleImage(image, 60, 40);
	    if (HelicopterWarCanvas.screenHeight >= 320)
		image = Bullet.scaleImage(image, 180, 80);
	    // The strip holds three frames side by side
	    sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
	} catch (IOException ioexception) {
	    ioexception.printStackTrace();
	}
    }

    public final void draw(Graphics graphics) {
	sprite.setFrame(frame);
	x -= 5;
	sprite.setPosition(x, y);
	tick++;
	// tick reaches 1 on every call, so the frame advances on each draw. After frame 2 it wraps to
	// 0, so loops grows once every three draws.
	if (tick == 1) {
	    tick = 0;
	    if (frame < 2)
		frame++;
	    else {
		frame = 0;
		loops++;
	    }
	}
	sprite.paint(graphics);
    }
}
