/*
 * Starts the game once and checks that loading took six steps and that the loop slots are empty
 * again. It checks that every GameScreen image and each listed TextRenderer image is loaded. It
 * checks that two DOWN presses and a CONFIRM from the main menu reach screen 14.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    /**
     * Each name must match a declared TextRenderer field, because getDeclaredField throws
     * NoSuchFieldException for a name it lacks.
     */
    private static final String[] DRAWN_BY_TEXT_RENDERER = {"fontImageA", "fontImageB", "fontImageC",
            "fontImageD", "fontImageE", "iconSheet", "footerImage", "progressImage", "progressCap",
            "progressIcon", "headerImage", "iconImage", "arrowImage", "emptySlotImage", "previewImage",
            "rightArrowImage"};

    @Test
    public void loadsInSixStepsAndOpensTheMainMenuWithEveryDrawnImage() throws Exception {
        Game.start();
        assertEquals(6, GameCanvas.canvas.loadStep);
        assertNull("the MIDlet's loop ran and ended", LoopState.slots[0]);
        assertEquals(0, LoopState.activeCount);
        // Calling get without setAccessible throws IllegalAccessException on a private field, so
        // these fields must not be private.
        for (Field field : GameScreen.class.getDeclaredFields()) {
            if (field.getType() == Image.class) {
                assertNotNull(field.getName(), field.get(GameScreen.getInstance()));
            }
        }
        for (String name : DRAWN_BY_TEXT_RENDERER) {
            assertNotNull(name, TextRenderer.class.getDeclaredField(name).get(TextRenderer.getInstance()));
        }
        assertNotNull(TextRenderer.getInstance().itemImages[6]);

        // The cursor moves down to the league row.
        Main.instance.showMainMenu();
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.CONFIRM);
        assertEquals(14, Main.instance.screen);
    }
}
