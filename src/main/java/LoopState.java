/** Counts the running main loops; slot 0 holds the thread of the MIDlet's loop while it runs. */
public final class LoopState {
    public static int activeCount;
    /**
     * The tests poll slot 0 to tell when the loop starts and stops.
     */
    public static Thread[] slots = new Thread[1];
}
