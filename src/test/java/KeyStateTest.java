/*
 * Checks KeyState's key mapping and press bookkeeping on the running game; Game.start clears
 * pressedKeys before each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class KeyStateTest {
    @Before
    public void start() throws Exception {
        Game.start();
    }

    @Test
    public void aKeyIsHeldUntilReleased() {
        // The device's code for Canvas.UP sets bit 256, the bit Main and Racer read alongside
        // 262144 for up.
        KeyState.setKey(GameCanvas.canvas.getKeyCode(Canvas.UP), true);
        assertTrue(KeyState.isHeld(256));
        KeyState.setKey(GameCanvas.canvas.getKeyCode(Canvas.UP), false);
        assertFalse(KeyState.isHeld(256));
    }

    @Test
    public void aPressIsConsumedOnceAndClearsTheOtherPresses() {
        KeyState.setKey(Game.UP, true);
        KeyState.setKey(Game.DOWN, true);
        KeyState.setKey(Game.UP, false);
        KeyState.setKey(Game.DOWN, false);
        // Key 50 sets bit 262144 and key 56 sets bit 4096; consuming one also clears the DOWN
        // press that was waiting.
        assertTrue(KeyState.consumePressed(262144));
        assertFalse(KeyState.consumePressed(262144));
        assertFalse(KeyState.consumePressed(4096));
    }

    @Test
    public void anUnmappedCodeIsIgnored() {
        KeyState.setKey(999, true);
        assertEquals(0, KeyState.pressedKeys);
    }
}
