/** The player's car: its speed follows the accelerator and the brake while racing. */
public final class Racer {
    /** The speed the car tops out at; the meter's top bar lights from 34. */
    static final float TOP_SPEED = 35.0F;
    private static Racer instance;
    public float speed;
    /** True while the accelerator (up or '2') is held during the race. */
    public boolean holding;
    private int flags;

    public static Racer getInstance() {
        if (instance == null) {
            instance = new Racer();
        }
        return instance;
    }

    /** Flag 8 is set while the car runs at top speed. */
    public static boolean isFlagSet(int flag) {
        return (getInstance().flags & flag) != 0;
    }

    public void reset() {
        speed = 0.0F;
        holding = false;
        flags = 0;
    }

    /** Speeds up by 20 a second while held, slows by 5 a second when released, by 30 on the brake. */
    public void update() {
        float seconds = Track.getInstance().step / 1000.0F;
        // holding is false outside phase 1, so the car can only slow down then.
        holding = GameScreen.getInstance().phase == 1 && (KeyState.isHeld(256) || KeyState.isHeld(262144));
        if (holding) {
            speed += 20.0F * seconds;
        } else if (KeyState.isHeld(128) || KeyState.isHeld(4096)) {
            speed -= 30.0F * seconds;
        } else {
            speed -= 5.0F * seconds;
        }
        // Clamped to 0..35, so from rest, top speed takes 35 / 20 = 1.75 s.
        speed = Math.max(0.0F, Math.min(TOP_SPEED, speed));
        // The exact comparison holds because the clamp returns TOP_SPEED itself.
        flags = speed == TOP_SPEED ? 8 : 0;
    }
}
