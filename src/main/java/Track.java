/**
 * The course: runs the HUD's intro delay and countdown, then two laps of LAP_LENGTH, timing each,
 * then the result display, and then returns to the menu that Main.exitTarget names.
 */
public final class Track {
    /** One lap, in the distance that Racer.speed covers a second. */
    static final float LAP_LENGTH = 140.0F;
    private static Track instance;
    /** The racer's distance from the start line. */
    public float distance;
    /** The ms this frame moves the race on; at most 100, so a pause does not count. */
    long step;
    private long lastTick;

    public static Track getInstance() {
        if (instance == null) {
            instance = new Track();
        }
        return instance;
    }

    public void reset() {
        distance = 0.0F;
        step = 0;
        // Starting from now keeps the first step small.
        lastTick = GameClock.now;
    }

    /**
     * Stamps the frame and runs the intro delay, then the countdown, in one-second steps; at the
     * end of the countdown the race starts.
     */
    public void startFrame() {
        // abs covers a clock stepped back. The 100 ms cap means a 2 s stall moves the race on by
        // only 100 ms.
        step = Math.min(MathUtil.abs(GameClock.now - lastTick), 100);
        lastTick = GameClock.now;
        GameScreen hud = GameScreen.getInstance();
        // This acts only in phase 0, at most once per second of GameClock time.
        if (hud.phase != 0 || MathUtil.abs(GameClock.now - hud.startTime) < 1000) {
            return;
        }
        // Restamped rather than advanced by 1000, so a late frame also delays the next second.
        hud.startTime = GameClock.now;
        if (hud.introDelayMs > 0) {
            // The intro delay runs out first; the countdown starts only once it is 0 or below.
            hud.introDelayMs -= 1000;
        } else {
            hud.countdownMs -= 1000;
            if (hud.countdownMs <= 0) {
                hud.phase = 1;
                hud.timing = true;
                hud.lastCheck = GameClock.now;
                hud.lastFlashTick = GameClock.now;
                hud.flashCount = 2;
            }
        }
    }

    /** Moves the racer on and times the lap; after the second lap the race is finished. */
    public void advance() {
        GameScreen hud = GameScreen.getInstance();
        if (hud.phase == 1) {
            hud.totalTicks += step;
            hud.updateTimeText();
            // Speed is per second and step in ms: speed 35 over 40 ms moves 1.4.
            distance += Racer.getInstance().speed * step / 1000.0F;
            // Distance keeps counting across laps, so the first lap ends at 140 and the race at
            // 280.
            if (distance >= LAP_LENGTH * (hud.slot + 1)) {
                if (hud.slot == 0) {
                    hud.slot = 1;
                    // The lap time restarts for the second lap.
                    hud.totalTicks = 0;
                    hud.lastCoinTick = GameClock.now;
                    hud.coinFlashCount = 2;
                } else {
                    hud.finished = true;
                    hud.phase = 2;
                    hud.bonusTimer = 2000;
                    hud.bonusStart = GameClock.now;
                    hud.bonusState = 0;
                    // The rank is as Opponents set it this frame, against the distance before this
                    // move.
                    hud.winFlag = GameScreen.rank == 1;
                }
            }
        } else if (hud.phase == 2 && hud.bonusTimer <= 0) {
            if (Main.exitTarget == 0) {
                Main.instance.showMainMenu();
            } else if (Main.exitTarget == 1) {
                Main.instance.showSelectionMenu();
            } else {
                Main.instance.showLeagueMenu();
            }
        }
    }
}
