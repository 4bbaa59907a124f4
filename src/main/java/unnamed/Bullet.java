/*
 * Holds a projectile sprite that moves sideways each time it is drawn, plus static helpers the
 * other game classes share: integer percentages, nearest-neighbour image scaling used when sprites
 * are sized for the screen height, word wrapping against a font's widths, and random integers in a
 * range.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Bullet {
    public int x;
    private int y;
    private int type;
    private Sprite sprite;
    private Image image;
    private String[] framePaths;

    public Bullet(int x, int y, int type, int unused) {
	framePaths = new String[] { "/res/game/bullet.png",
		"/res/game/enemybullet.png" };
	this.x = x;
	this.type = type;
	this.y = y;
	try {
	    // type indexes framePaths, so only 0 and 1 are valid. Screen heights from 128 to 300 and
	    // from 320 up get fixed sizes; any other height keeps the image as loaded.
	    image = Image.createImage(framePaths[this.type]);
	    if (HelicopterWarCanvas.screenHeight <= 300
		    && HelicopterWarCanvas.screenHeight >= 128)
		image = scaleImage(image, 15, 5);
	    if (HelicopterWarCanvas.screenHeight >= 320)
		image = scaleImage(image, 30, 10);
	    sprite = new Sprite(image, image.getWidth(), image.getHeight());
	} catch (IOException ioexception) {
	    ioexception.printStackTrace();
	}
    }

    public final void draw(Graphics graphics) {
	sprite.setFrame(0);
	// Type 1 moves left 15 pixels per draw; any other type moves right 10.
	if (type == 1)
	    x -= 15;
	else
	    x += 10;
	sprite.setPosition(x, y);
	sprite.paint(graphics);
    }

    public final Sprite getSprite() {
	return sprite;
    }

    public Bullet() {
    }

    public static int percent(int value, int percentage) {
	// Multiplies before dividing and truncates, so percent(250, 30) is 7500 / 100 = 75 and
	// percent(5, 30) is 150 / 100 = 1.
	return value * percentage / 100;
    }

    // Nearest-neighbour resize; returns the original image if it fails
    public static Image scaleImage(Image image, int newWidth, int newHeight) {
	try {
	    int scanlength = image.getWidth();
	    int srcWidth = image.getWidth();
	    int srcHeight = image.getHeight();
	    int[] srcPixels = new int[srcWidth * srcHeight];
	    image.getRGB(srcPixels, 0, scanlength, 0, 0, srcWidth, srcHeight);
	    int[] dstPixels = new int[newWidth * newHeight];
	    for (int row = 0; row < newHeight; row++) {
		int dstRowStart = row * newWidth;
		// Each destination pixel reads its source pixel by proportion. When shrinking from 30 to
		// 15 pixels wide, destination column 7 reads source column 7 * 30 / 15 = 14.
		int srcRowStart = row * srcHeight / newHeight * scanlength;
		for (int col = 0; col < newWidth; col++)
		    dstPixels[dstRowStart + col] = srcPixels[srcRowStart + col * srcWidth / newWidth];
	    }
	    return Image.createRGBImage(dstPixels, newWidth, newHeight, true);
	} catch (Exception exception) {
	    return image;
	} catch (Error error) {
	    // Errors are caught as well, so an allocation failure for the pixel arrays still returns
	    // the unscaled image.
	    return image;
	}
    }

    // Splits text into lines no wider than maxWidth - 5; a '#' right after a space forces a line break
    public static String[] wrapText(String string, Font font, int maxWidth) {
	String nextChar = "";
	String lineBreakMarker = "#";
	maxWidth -= 5;
	Vector vector = new Vector();
	StringBuffer stringbuffer = new StringBuffer();
	int start = 0;
	int end;
	if ((end = string.indexOf(' ')) == -1)
	    end = string.length();
	int lineWidth = 0;
	int spaceWidth = font.stringWidth(" ");
	// end is never left at -1, so the loop only ends at the break after the last word; empty input
	// yields an empty array.
	for (; end != -1;) {
	    String word = string.substring(start, end);
	    // nextChar is the character after the space, or empty after the last word.
	    if (end < string.length() - 1)
		nextChar = string.substring(end + 1, end + 2);
	    else
		nextChar = "";
	    int wordWidth = font.stringWidth(word);
	    lineWidth += wordWidth;
	    if (stringbuffer.length() > 0)
		lineWidth += spaceWidth;
	    // A line is flushed in two cases. If the word overflows a non-empty line, the word starts
	    // the next line. If '#' follows the word, the word ends the current line, so "Hi #there"
	    // yields "Hi" and "there".
	    if ((stringbuffer.length() > 0 && lineWidth > maxWidth)
		    || lineBreakMarker.equalsIgnoreCase(nextChar)) {
		if (lineBreakMarker.equalsIgnoreCase(nextChar))
		    stringbuffer.append(word);
		vector.addElement(stringbuffer.toString());
		stringbuffer.setLength(0);
		if (!lineBreakMarker.equalsIgnoreCase(nextChar))
		    stringbuffer.append(word);
		lineWidth = wordWidth;
	    } else {
		if (stringbuffer.length() > 0)
		    stringbuffer.append(' ');
		stringbuffer.append(word);
	    }
	    if (end != string.length()) {
		// Skips both the space and the '#' marker.
		if (lineBreakMarker.equalsIgnoreCase(nextChar))
		    start = end + 2;
		else
		    start = end + 1;
		if ((end = string.indexOf(' ', start)) == -1)
		    end = string.length();
	    } else
		break;
	}
	if (stringbuffer.length() > 0)
	    vector.addElement(stringbuffer.toString());
	String[] lines = new String[vector.size()];
	vector.copyInto(lines);
	return lines;
    }

    public static int randomInRange(int range_min, int range_max) {
	// A new Random is made on each call. When range_min is below range_max, the result runs from
	// range_min to range_max - 1. Equal bounds throw ArithmeticException from the modulus by zero.
	return (range_min
		+ (Math.abs(new Random().nextInt() % (range_max - range_min))));
    }
}
