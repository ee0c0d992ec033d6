public final class MainLoop {
    /** Runs frames until the canvas is made inactive; the music follows each change of screen. */
    static void loop() throws InterruptedException {
        // The thread is published so the tests can see the loop start.
        LoopState.slots[0] = Thread.currentThread();
        int screen = -1;
        while (GameCanvas.canvas.active) {
            GameClock.now = System.currentTimeMillis();
            // The music is updated only when the screen changes; -1 makes the first frame update
            // it.
            if (Main.instance.screen != screen) {
                screen = Main.instance.screen;
                SoundManager.getInstance().updateMusic();
            }
            GameCanvas.canvas.repaint();
            GameCanvas.canvas.serviceRepaints();
            // About 25 frames a second; the race uses Track.step for the time that really passed.
            Thread.sleep(40);
        }
    }
}
