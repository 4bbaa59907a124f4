/*
 * Moves the main menu's choice down to Exit and fires it, then checks that the emulator no longer
 * holds this MIDlet as current.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Harness;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Harness.startMidlet();
        HitTheBeavers midlet = HitTheBeavers.midlet;
        Harness.menuKey(-2);
        Harness.menuKey(-5);
        Thread.sleep(500);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
