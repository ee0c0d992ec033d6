import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test run the way MicroEmulator starts it, then stops its loop so
 * that the tests run the frames themselves, 40 ms apart.
 */
final class Game {
    static final int CONFIRM = -6, BACK = -7, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54;
    static Graphics g;

    static synchronized void start() throws InterruptedException {
        if (g == null) {
            // Starts the MIDlet headless on a 240x320 screen, only once per JVM.
            Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "Game_TST_2P"});
            waitFor(true);
            // Stops the MIDlet's loop, so it no longer paints or stamps GameClock.now while the
            // tests run frames.
            GameCanvas.canvas.active = false;
            waitFor(false);
            g = Image.createImage(240, 320).getGraphics();
        }
        // Each test starts with no pending presses.
        KeyState.pressedKeys = 0;
    }

    private static void waitFor(boolean running) throws InterruptedException {
        // Gives up after 300 tries of 50 ms, about 15 s, without failing.
        for (int i = 0; i < 300 && (LoopState.slots[0] != null) != running; i++) {
            Thread.sleep(50);
        }
    }

    static void frames(int ms) {
        for (int i = 0; i < ms; i += 40) {
            // The clock is advanced by hand, as MainLoop would stamp it.
            GameClock.now += 40;
            Main.instance.paint(g);
        }
    }

    /** Presses and releases a key, then runs one frame. */
    static void press(int keyCode) {
        KeyState.setKey(keyCode, true);
        // Released before the frame runs; the press is still there for consumePressed.
        KeyState.setKey(keyCode, false);
        frames(40);
    }

    static void hold(int keyCode, int ms) {
        KeyState.setKey(keyCode, true);
        frames(ms);
        KeyState.setKey(keyCode, false);
    }
}
