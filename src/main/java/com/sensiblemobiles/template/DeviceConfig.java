package com.sensiblemobiles.template;

/**
 * What the device offers, as the MIDlet finds it at start.
 */
public final class DeviceConfig {
    public static boolean touchScreen;
}
