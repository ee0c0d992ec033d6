/*
 * Keeps the player's progress in one RMS record as a 23-character string. Characters 0-5 are track
 * flags, 6-12 are car flags, 13 is a one-digit level, 14 is the sound flag, 15-21 are seven
 * car-slot characters and 22 is difficulty. getInstance supplies the singleton, load or
 * createDefault fills the fields and sets recordId, save writes them back in the same order and
 * close releases the store.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveData {
    private static SaveData instance;
    public boolean dirty;
    public boolean loaded;
    public boolean opened;
    public boolean[] carsUnlocked;
    public boolean[] tracksUnlocked;
    public char[] carSlots;
    private RecordStore recordStore;
    private int recordId;
    public int level;
    public boolean soundEnabled;
    public int difficulty;
    public int[] bestTimes;

    private SaveData() {
    }

    public static SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
        }
        return instance;
    }

    /** Loads RMS file, or creates default if none exists. */
    public final void load() {
        try {
            recordStore = RecordStore.openRecordStore("Speed Racer 3D", false);
            RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, true);
            if (!enumeration.hasNextElement()) {
                createDefault();
                return;
            }
            recordId = enumeration.nextRecordId();
            String data = new String(recordStore.getRecord(recordId));
            carsUnlocked = new boolean[7];
            tracksUnlocked = new boolean[6];
            int i;
            for (i = 0; i < 6; i++) {
                tracksUnlocked[i] = data.charAt(i) == '1';
            }
            for (i = 6; i < 13; i++) {
                carsUnlocked[i - 6] = data.charAt(i) == '1';
            }
            level = Integer.parseInt("" + data.charAt(13));
            soundEnabled = data.charAt(14) == '1';
            carSlots = new char[7];
            for (i = 15; i < 22; i++) {
                carSlots[i - 15] = data.charAt(i);
            }
            // A character other than 0, 1 or 2 leaves difficulty at its previous value.
            switch (data.charAt(22)) {
                case '0': difficulty = 0; break;
                case '1': difficulty = 1; break;
                case '2': difficulty = 2; break;
            }
        } catch (RecordStoreNotFoundException e) {
            createDefault();
        } catch (Exception e) {
        }
    }

    /** Persists state to RMS. */
    public final void save() {
        // Nothing is written until load or createDefault has opened the store, and arrays must
        // already be filled, since they are read below.
        if (recordStore == null) return;
        try {
            StringBuffer buffer = new StringBuffer();
            int i;
            for (i = 0; i < tracksUnlocked.length; i++) {
                buffer.append(tracksUnlocked[i] ? "1" : "0");
            }
            for (i = 0; i < carsUnlocked.length; i++) {
                buffer.append(carsUnlocked[i] ? "1" : "0");
            }
            // Level must fit the single character at position 13; for example, 10 would throw
            // here, the catch swallows it and the record stays unchanged.
            if (("" + level).length() != 1)
                throw new Exception("RMSMgr.save() error");
            buffer.append("" + level);
            buffer.append(soundEnabled ? "1" : "0");
            for (i = 0; i < 7; i++) {
                buffer.append(carSlots[i]);
            }
            switch (difficulty) {
                case 0: buffer.append("0"); break;
                case 1: buffer.append("1"); break;
                case 2: buffer.append("2"); break;
            }
            byte[] b = buffer.toString().getBytes();
            // Closes the handle it holds and reopens the store before writing to the record id
            // found by load or createDefault.
            recordStore.closeRecordStore();
            recordStore = RecordStore.openRecordStore("Speed Racer 3D", false);
            recordStore.setRecord(recordId, b, 0, b.length);
        } catch (Exception e) {
        }
    }

    public final void close() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /** Creates a fresh RMS record with default state. */
    public final void createDefault() {
        try {
            recordStore = RecordStore.openRecordStore("Speed Racer 3D", true);
            byte[] b = "100000100000000-------0".getBytes();
            recordId = recordStore.addRecord(b, 0, b.length);
            carsUnlocked = new boolean[]{true, false, false, false, false, false, false};
            tracksUnlocked = new boolean[]{true, false, false, false, false, false};
            carSlots = new char[]{'-', '-', '-', '-', '-', '-', '-'};
            level = 0;
            soundEnabled = false;
            difficulty = 0;
        } catch (Exception e) {
        }
    }

    /** Unlocks all tracks. */
    public final void unlockAllTracks() {
        for (int i = 0; i < tracksUnlocked.length; i++) {
            tracksUnlocked[i] = true;
        }
    }

    /** Unlocks all cars. */
    public final void unlockAllCars() {
        for (int i = 0; i < carsUnlocked.length; i++) {
            carsUnlocked[i] = true;
        }
    }
}
