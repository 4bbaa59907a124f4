package com.sensiblemobiles.template;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it opens on the main menu, from which the game canvas is reached.
 */
public final class HitTheBeavers extends MIDlet {

    public static HitTheBeavers midlet;
    /**
     * 1 while the main canvas owns the controls' callbacks, 2 while the game canvas does. Each
     * canvas sets it when it paints.
     */
    public static int manageCallBack = 1;
    /**
     * Handed on to GameControls.create.
     */
    public static boolean isRFWP;
    public MainCanvas mainCanvas;

    protected final void startApp() {
        midlet = this;
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
            DeviceConfig.touchScreen = mainCanvas.hasPointerEvents();
        }
        callMainCanvas();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void callMainCanvas() {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public final void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * The Nokia Asha 501 names itself "Nokia501..." in microedition.platform.
     */
    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("Nokia501");
    }
}
