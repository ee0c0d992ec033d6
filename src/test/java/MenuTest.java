/*
 * Drives Main's menus by key presses on the one shared game, each test starting on the main menu.
 * Main and SaveData keep their state between tests, so each test sets the flags and indexes it
 * depends on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    private final SaveData data = SaveData.getInstance();
    private final TextRenderer ui = TextRenderer.getInstance();

    @Before
    public void start() throws Exception {
        Game.start();
        Main.instance.showMainMenu();
    }

    @Test
    public void theMainMenuLeadsToEachPageAndBack() {
        // Rows 0 to 4 open the selection menu twice, then the league menu, help and credits; the
        // two text pages return on CONFIRM.
        int[] pages = {9, 9, 14, 13, 15};
        int[] backKeys = {Game.BACK, Game.BACK, Game.BACK, Game.CONFIRM, Game.CONFIRM};
        for (int row = 0; row < pages.length; row++) {
            Main.instance.showMainMenu();
            for (int i = 0; i < row; i++) {
                Game.press(Game.DOWN);
            }
            Game.press(Game.CONFIRM);
            assertEquals(pages[row], Main.instance.screen);
            Game.press(backKeys[row]);
            assertEquals(8, Main.instance.screen);
        }
        // The league's actions go back to the league menu.
        Main.instance.showLeagueMenu();
        Game.press(Game.CONFIRM);
        Game.press(Game.BACK);
        assertEquals(14, Main.instance.screen);
    }

    @Test
    public void theFirstActionSetsTheToggledDifficultyAndOpensCarsInModeZero() {
        // Starting from mode 3 means the later 0 can come only from choosing the first action.
        Main.instance.gameMode = 3;
        Game.press(Game.CONFIRM);
        Game.press(Game.RIGHT);
        Game.press(Game.CONFIRM);
        assertEquals(2, data.difficulty);
        assertEquals(0, Main.instance.gameMode);
        assertEquals(0, Main.exitTarget);
        assertEquals(10, Main.instance.screen);

        Game.press(Game.BACK);
        Game.press(Game.LEFT);
        Game.press(Game.CONFIRM);
        assertEquals(1, data.difficulty);
    }

    @Test
    public void lockedCarsAndTracksRefuseAndAnUnlockedPairStartsTheRace() {
        // Car 1 and track 1 are locked and track 2 is unlocked; levelIndex 0 puts track 2 two
        // RIGHT presses away.
        data.carsUnlocked[1] = false;
        data.tracksUnlocked[1] = false;
        data.tracksUnlocked[2] = true;
        ui.levelIndex = 0;
        Main.instance.showLeagueMenu();
        Game.press(Game.DOWN);
        Game.press(Game.CONFIRM);
        Game.press(Game.CONFIRM);
        // The league's second row ends in mode 3, and in exitTarget 2, since apply sends modes of
        // 2 and up back to the league menu.
        assertEquals(3, Main.instance.gameMode);
        assertEquals(2, Main.exitTarget);
        Game.press(Game.RIGHT);
        Game.press(Game.CONFIRM);
        assertEquals(10, Main.instance.screen);
        Game.press(Game.LEFT);
        Game.press(Game.CONFIRM);
        assertEquals(12, Main.instance.screen);
        // Track 1 is locked, so CONFIRM stays on 12; one more RIGHT reaches track 2, which starts
        // the race and saves level 2.
        Game.press(Game.RIGHT);
        Game.press(Game.CONFIRM);
        assertEquals(12, Main.instance.screen);
        Game.press(Game.RIGHT);
        Game.press(Game.CONFIRM);
        assertEquals(11, Main.instance.screen);
        assertEquals(2, data.level);
    }

    @Test
    public void theHelpPageScrollsWithinItsBounds() {
        for (int i = 0; i < 3; i++) {
            Game.press(Game.DOWN);
        }
        Game.press(Game.CONFIRM);
        Game.press(Game.UP);
        assertEquals(0, ui.scrollOffset);
        for (int i = 0; i < ui.textLines.length; i++) {
            Game.press(Game.DOWN);
        }
        // The offset stops at length - 13 however many presses follow: 30 lines would stop at 17.
        assertEquals(ui.textLines.length - 13, ui.scrollOffset);
        assertTrue(ui.scrollOffset > 0);
    }

    @Test
    public void quitSavesTheChoicesAndStopsTheLoop() {
        SoundManager.getInstance().enabled = true;
        data.difficulty = 2;
        GameCanvas.canvas.active = true;
        // UP from row 0 wraps to row 5, Quit: (0 + 6 - 1) % 6 = 5.
        Game.press(Game.UP);
        Game.press(Game.CONFIRM);
        assertFalse(GameCanvas.canvas.active);

        // Overwriting the fields and loading again shows that quit saved sound on and difficulty
        // 2.
        data.soundEnabled = false;
        data.difficulty = 0;
        data.load();
        assertTrue(data.soundEnabled);
        assertEquals(2, data.difficulty);
    }
}
