/*
 * Turns raw key events into bit masks and keeps two banks of them. The held bank tracks keys
 * currently down and loses a bit on release. The pressed bank gains bits on key-down and keeps
 * them, even after release, until consumePressed finds a match and wipes it.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyState {
    public static int pressedKeys;
    private static int heldKeys;

    /**
     * Checks the soft-key codes first, then the standard digit, star and pound codes, then the
     * canvas game action, so a code that matches an earlier rule never reaches getGameAction;
     * anything unmatched maps to 0, which changes no bank.
     */
    private static int keyMask(int keyCode) {
        if (keyCode == -6) {
            return 16777216;
        }
        if (keyCode == -7) {
            return 8388608;
        }
        switch (keyCode) {
            case 42: return 512;
            case 35: return 1024;
            case 48: return 1048576;
            case 49: return 524288;
            case 50: return 262144;
            case 51: return 131072;
            case 52: return 65536;
            case 53: return 32768;
            case 54: return 16384;
            case 55: return 8192;
            case 56: return 4096;
            case 57: return 2048;
        }
        int gameAction = 0;
        try {
            // getGameAction may throw for a code it does not know; the exception leaves gameAction
            // at 0, which falls through to mask 0.
            gameAction = GameCanvas.canvas.getGameAction(keyCode);
        } catch (Exception e) {
        }
        switch (gameAction) {
            case 1: return 256;
            case 2: return 64;
            case 5: return 32;
            case 6: return 128;
            case 8: return 16;
            case 9: return 8;
            case 10: return 4;
            case 11: return 2;
            case 12: return 1;
        }
        return 0;
    }

    public static void setKey(int keyCode, boolean pressed) {
        int mask = keyMask(keyCode);
        if (pressed) {
            heldKeys |= mask;
            pressedKeys |= mask;
        } else {
            // XOR with all ones is the bitwise complement, so only this key's bit is cleared; e.g.
            // held 0x30 and mask 0x10 leave 0x20.
            heldKeys &= mask ^ 0xFFFFFFFF;
        }
    }

    /** True if every bit of keyCode is currently held. */
    public static boolean isHeld(int keyCode) {
        return (heldKeys & keyCode) == keyCode;
    }

    /** Returns true if any bit of keyCode was just pressed; clears the
     *  pressed-bank if it returns true. */
    public static boolean consumePressed(int keyCode) {
        if ((pressedKeys & keyCode) != 0) {
            pressedKeys = 0;
            return true;
        }
        return false;
    }
}
