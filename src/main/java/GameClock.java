import java.util.Random;

/** The time of the current frame, stamped by MainLoop, and the game's random numbers. */
public final class GameClock {
    /**
     * Set once per frame, so all readers in a frame see the same time; tests advance it by hand.
     */
    public static long now;
    private static final Random random = new Random();

    /** Any int, negative ones included. */
    public static int nextInt() {
        return random.nextInt();
    }
}
