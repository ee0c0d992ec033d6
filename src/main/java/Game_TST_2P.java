/*
 * Entry-point MIDlet that fetches the Display, builds a GameCanvas, marks it active and starts a
 * thread running that canvas, all in the constructor, and shows the canvas from startApp. Its own
 * run method brackets MainLoop.loop with an increment and decrement of LoopState.activeCount, then
 * clears LoopState.slots[0].
 */
import com.joybits.demomaker.runtime.midp20.DemoMessage;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game_TST_2P extends MIDlet implements Runnable {
    public static Display display;
    private static GameCanvas gameCanvas;
    private Thread gameThread;

    public Game_TST_2P() {
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this);
        gameCanvas.active = true;
        gameThread = new Thread(gameCanvas);
        gameThread.start();
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    public void startApp() {
        DemoMessage.startApp(this);
        display.setCurrent(gameCanvas);
    }

    public void run() {
        LoopState.activeCount++;
        try {
            // Any exception ends the loop silently, so the count is still decremented and the slot
            // still cleared.
            MainLoop.loop();
        } catch (Exception e) {
        }
        LoopState.activeCount--;
        LoopState.slots[0] = null;
    }
}
