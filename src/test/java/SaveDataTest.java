/*
 * Checks that SaveData writes its settings and unlocks as one text record in the "Speed Racer 3D"
 * record store and reads them back. It also checks that SoundManager picks its player from the
 * current screen and the level. Each test starts the game and loads the stored record, so fields
 * that the record holds are overwritten from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class SaveDataTest {
    private final SaveData data = SaveData.getInstance();
    private final SoundManager sound = SoundManager.getInstance();

    @Before
    public void start() throws Exception {
        Game.start();
        data.load();
    }

    /**
     * Returns the record the enumeration yields first, as text, which is the raw string save wrote
     * while it is the only record.
     */
    private static String record() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Speed Racer 3D", false);
        return new String(store.getRecord(store.enumerateRecords(null, null, false).nextRecordId()));
    }

    @Test
    public void aFirstRunCreatesTheDefaultRecordAndAChangeSavedLoadsAgain() throws Exception {
        data.close();
        RecordStore.deleteRecordStore("Speed Racer 3D");
        data.load();
        // The default record is 23 characters long. Loading after the store is deleted writes it
        // again, so record can open the store.
        assertEquals("100000100000000-------0", record());
        assertFalse(data.tracksUnlocked[1]);

        data.difficulty = 2;
        data.level = 3;
        data.soundEnabled = true;
        data.save();
        data.difficulty = 0;
        data.level = 0;
        data.soundEnabled = false;
        data.load();
        assertEquals(2, data.difficulty);
        assertEquals(3, data.level);
        assertTrue(data.soundEnabled);
    }

    @Test
    public void anUnknownDifficultyCharacterKeepsThePreviousDifficulty() throws Exception {
        data.difficulty = 1;
        data.save();
        RecordStore store = RecordStore.openRecordStore("Speed Racer 3D", false);
        // Keeps the first 22 characters and puts x in place of the 23rd, the difficulty character,
        // so load meets a value it does not know.
        byte[] b = record().substring(0, 22).concat("x").getBytes();
        store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), b, 0, b.length);
        data.difficulty = 2;
        data.load();
        assertEquals(2, data.difficulty);
    }

    @Test
    public void aLevelOfTwoDigitsIsNotSaved() {
        data.level = 4;
        data.save();
        // After level 4 is saved, a save with level 12 leaves the record as it was, so load brings
        // back 4.
        data.level = 12;
        data.save();
        data.load();
        assertEquals(4, data.level);
    }

    @Test
    public void unlockingAllSurvivesASaveAndALoad() {
        data.unlockAllTracks();
        data.unlockAllCars();
        data.save();
        data.tracksUnlocked[5] = false;
        data.carsUnlocked[6] = false;
        data.load();
        assertTrue(data.tracksUnlocked[5]);
        assertTrue(data.carsUnlocked[6]);
    }

    @Test
    public void theMusicFollowsTheScreenAndTheLevel() {
        sound.enabled = true;
        // Screen 8 plays playerDefault. Screen 11 at level 4 switches to playerTwo and stops
        // playerDefault, and screen 25 keeps playerTwo playing.
        Main.instance.screen = 8;
        sound.updateMusic();
        assertEquals(Player.STARTED, sound.playerDefault.getState());
        Main.instance.screen = 11;
        data.level = 4;
        sound.updateMusic();
        assertEquals(Player.STARTED, sound.playerTwo.getState());
        assertFalse(sound.playerDefault.getState() == Player.STARTED);
        Main.instance.screen = 25;
        sound.updateMusic();
        assertEquals(Player.STARTED, sound.playerTwo.getState());

        sound.enabled = false;
        sound.updateMusic();
        assertFalse(sound.playerTwo.getState() == Player.STARTED);
    }

    @Test
    public void withoutTheDefaultPlayerNothingIsPlayedOrStopped() {
        sound.enabled = true;
        Main.instance.screen = 11;
        data.level = 0;
        sound.updateMusic();
        Player menu = sound.playerDefault;
        // With playerDefault null, turning sound off leaves playerOne started. The field is
        // restored before the assertion, so the shared singleton keeps it for later tests.
        sound.playerDefault = null;
        sound.enabled = false;
        sound.updateMusic();
        sound.playerDefault = menu;
        assertEquals(Player.STARTED, sound.playerOne.getState());
        sound.stopAll();
    }
}
