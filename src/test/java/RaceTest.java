/*
 * Plays races through the game's singletons by stepping frames and holding or pressing keys, then
 * checks the HUD phase, score, rank, speed and track distance. Before each test the game starts,
 * difficulty and level are reset to 0 and a mode 0 race begins. Tests that need another mode call
 * race again. Most tests first step 5000 frames, which is where the countdown has ended and racing
 * has begun.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class RaceTest {
    private final GameScreen hud = GameScreen.getInstance();
    private final Racer racer = Racer.getInstance();

    @Before
    public void start() throws Exception {
        Game.start();
        SaveData.getInstance().difficulty = 0;
        SaveData.getInstance().level = 0;
        race(0);
    }

    /**
     * Modes 0 and 1 set exitTarget 0, and modes 2 and up set it to 2, before startRace runs.
     */
    private void race(int mode) {
        Main.instance.gameMode = mode;
        Main.exitTarget = mode < 2 ? 0 : 2;
        Main.instance.startRace();
    }

    @Test
    public void theIntroAndCountdownLeadToRacing() {
        // 4960 frames still leave phase 0 with 1000 ms of countdown, and 40 more reach 5000 and
        // the racing phase.
        Game.frames(4960);
        assertEquals(0, hud.phase);
        assertEquals(1000, hud.countdownMs);
        Game.frames(40);
        assertEquals(1, hud.phase);
        assertTrue(hud.timing);
        assertEquals(2, hud.flashCount);
    }

    @Test
    public void theAcceleratorRaisesSpeedAndItsReleasePaysTheHoldCombo() {
        Game.frames(5000);
        // A 200 ms tap and its release pay nothing. The 3200 ms hold after it reaches top speed
        // and pays 300 on release.
        Game.hold(Game.UP, 200);
        Game.frames(40);
        assertEquals(0, GameScreen.score);
        Game.hold(Game.UP, 3200);
        assertEquals(Racer.TOP_SPEED, racer.speed, 0.0F);
        assertTrue(Racer.isFlagSet(8));
        Game.frames(40);
        assertFalse(racer.holding);
        assertEquals(300, GameScreen.score);
        assertEquals(150, hud.progress);
        Game.hold(Game.DOWN, 1000);
        assertTrue(racer.speed < Racer.TOP_SPEED - 30.0F);
    }

    @Test
    public void steeringHeldWhileMovingPaysThePressCombo() {
        Game.frames(5000);
        Game.hold(Game.UP, 1000);
        Game.frames(40);
        int score = GameScreen.score;
        // The 1000 ms of throttle gets the car moving first. The score is read just before
        // steering, so only the press combo's 100 is compared.
        Game.hold(Game.LEFT, 1100);
        Game.frames(40);
        assertEquals(score + 100, GameScreen.score);
    }

    @Test
    public void aFullThrottleDuelFinishesBothLapsInTimeAndReturnsToTheLeague() {
        race(3);
        Game.frames(5000);
        // 9500 ms at full throttle has to finish both laps with ticks left, and 3000 more frames
        // then reach screen 14.
        Game.hold(Game.UP, 9500);
        assertEquals(2, hud.phase);
        assertTrue(hud.finished);
        assertTrue(hud.winFlag);
        assertEquals(1, hud.slot);
        assertNotEquals("00:00:00", hud.timeTexts[1]);
        assertTrue(hud.remainingTicks > 0);
        Game.frames(3000);
        assertEquals(14, Main.instance.screen);
    }

    @Test
    public void aSlowDuelRunsOutOfTimeAndLoses() {
        race(3);
        Game.frames(5000);
        Game.hold(Game.UP, 500);
        Game.frames(10000);
        assertEquals(2, hud.phase);
        assertFalse(hud.winFlag);
        assertEquals(0, hud.remainingTicks);
    }

    @Test
    public void aPauseStopsTheRaceClockAndTheCar() {
        Game.frames(5000);
        // KeyState keeps UP down through the whole pause. The 200-tick and 5.0 limits leave room
        // for the 40 frames after CONFIRM.
        KeyState.setKey(Game.UP, true);
        Game.press(Game.BACK);
        long ticks = hud.totalTicks;
        float distance = Track.getInstance().distance;
        Game.frames(5000);
        KeyState.setKey(Game.UP, false);
        Game.press(Game.CONFIRM);
        Game.frames(40);
        assertTrue(hud.totalTicks - ticks < 200);
        assertTrue(Track.getInstance().distance - distance < 5.0F);
    }

    @Test
    public void restartFromThePauseMenuPutsEveryPartBackAtTheStart() {
        Game.frames(5000);
        Game.hold(Game.UP, 3000);
        Game.press(Game.BACK);
        assertTrue(hud.menuOpen);
        // This is the press path through the pause menu to the restart, so it has to follow any
        // change to that menu's layout.
        Game.press(Game.DOWN);
        Game.press(Game.CONFIRM);
        Game.press(Game.LEFT);
        Game.press(Game.CONFIRM);
        assertFalse(hud.menuOpen);
        assertEquals(0, hud.phase);
        assertEquals(0, GameScreen.score);
        assertEquals(4, GameScreen.rank);
        assertEquals(0.0F, racer.speed, 0.0F);
        assertEquals(0.0F, Track.getInstance().distance, 0.0F);
    }

    @Test
    public void theRankFollowsTheRivals() {
        // Calling race again inside one test starts a new race without a new Game.start.
        race(2);
        Game.frames(5000);
        assertEquals(3, GameScreen.rank);
        race(0);
        Game.frames(5000);
        assertEquals(4, GameScreen.rank);
        Game.hold(Game.UP, 4000);
        assertEquals(1, GameScreen.rank);
    }
}
