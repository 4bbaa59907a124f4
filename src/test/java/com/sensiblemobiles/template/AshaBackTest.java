/*
 * Checks the Back command on a platform that reports itself as the Asha 501. In play, Back shows
 * the main menu and leaves the game canvas on its level menu. On the help page of a new game, Back
 * ends the MIDlet.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Harness;
import unnamed.HelicopterWarCanvas;

public class AshaBackTest {

    @Test
    public void backActsAsKeyMinus7InPlayAndEndsTheMidletOnTheHelpPage()
            throws Exception {
        Harness.startMidlet();
        // The property is set after the MIDlet starts, so only checks made after this line see the
        // Asha platform.
        System.setProperty("microedition.platform", "Nokia501/14.0.4");
        HitTheBeavers midlet = HitTheBeavers.midlet;
        HelicopterWarCanvas canvas = Harness.play();
        Command back = (Command) Harness.get(canvas, "backCommand");
        assertNotNull(back);
        canvas.commandAction(back, canvas);
        Harness.settle(canvas);
        assertSame(midlet.mainCanvas, Harness.waitFor(midlet.mainCanvas));
        assertEquals(8, HelicopterWarCanvas.state);

        canvas = Harness.newGame();
        canvas.commandAction((Command) Harness.get(canvas, "backCommand"),
                canvas);
        // Once the MIDlet has ended, the emulator no longer reports it as the current MIDlet.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
