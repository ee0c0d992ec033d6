/*
 * Stand-in for the demo-message runtime, which no registry serves: it shows nothing and grants
 * nothing.
 */
package com.joybits.demomaker.runtime.midp20;

import javax.microedition.midlet.MIDlet;

public class DemoMessage {
    public static void startApp(MIDlet midlet) {
    }
}
