/*
 * A singleton that holds the bitmap fonts, images and menu state for 240x320 menu screens, and
 * spins M3G models for previews. Each screen method draws one frame and then reads keys through
 * KeyState.consumePressed, changing either its own fields (toggleState, scrollOffset, scrollY) or
 * Main.instance.screen and gameMode. Text is drawn glyph by glyph from tables indexed by character
 * minus 33, and centred strings are measured in a first pass. The images, glyph tables, camera,
 * transform and background are never assigned in this class, so they must be set before any
 * drawing call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class TextRenderer {

    private static TextRenderer instance;

    /**
     * Shared by renderModel and drawItemDetail. Both reset transform with setIdentity before
     * building it, so no rotation carries over from the other method.
     */
    static Camera camera;
    static Transform transform;
    static Background background;

    long timeMark;
    long lastFrameTime;

    boolean ready;
    int selectedIndex;

    /**
     * Glyph rectangles for fontImageA, used by drawTextFontA; fontRegionsB, C, D and E serve
     * drawSpacedText, drawSmallText, drawTextFontD and drawTextFontE in the same way.
     */
    short[][] fontRegionsA;
    Image fontImageA, iconSheet,
            footerImage, progressImage, progressCap, progressIcon;

    String[] textLines, scrollLines;
    /**
     * Index of the first of the 13 lines drawTextList shows; its key handling keeps it between 0
     * and textLines.length - 13.
     */
    public int scrollOffset;
    /**
     * Top y of the first line in drawScrollList; it falls by one pixel per frame and jumps back to
     * 280 once the whole list has passed.
     */
    int scrollY;

    Image panelImage, buttonImage, cursorImage;
    int rowCount;

    int columnIndex;

    Image headerImage;

    public Image iconImage;
    public Image arrowImage;
    Image thumbnailImage, overlayImage;
    Image placeholderImage, emptySlotImage, checkImage, previewImage;

    int pendingAction;
    Image rightArrowImage;

    /**
     * Degrees of Y rotation for renderModel, raised by 1 on every call, so the model turns one
     * degree per frame.
     */
    private float spinAngle;

    public short selectedItem;

    /**
     * Same per-frame Y rotation, for the car in drawItemDetail.
     */
    float previewAngle;
    Image[] itemImages;

    public short pageNumber;
    Image fontImageC, fontImageD, fontImageE, fontImageB;
    int[][] fontRegionsC, fontRegionsD, fontRegionsE;
    short[][] fontRegionsB;
    int frameCounter;
    boolean dirty;
    boolean scrolling;
    boolean paused;
    boolean loaded;
    /**
     * Only ever 0 or 1 in drawSelectionMenu; on the first action it picks difficulty 1 or 2.
     */
    int toggleState;
    Image helpImage, soundImage, logoImage, closeImage;
    public int levelIndex;
    String[] labelsA;
    String[] labelsB;
    public String[] options;
    public boolean soundEnabled;
    public int score;
    public boolean musicEnabled;
    public boolean vibrateEnabled;
    boolean hasPendingSave;
    boolean hasSave;
    boolean inputLocked;
    boolean muted;

    private TextRenderer() {
    }

    public static TextRenderer getInstance() {
        if (instance == null) {
            instance = new TextRenderer();
        }
        return instance;
    }

    /**
     * Loads the model of every unlocked track, then every unlocked car, by index through
     * ModelCache. Any exception is swallowed, so if a load throws, pendingAction keeps its old
     * value, because its reset comes after the loops.
     */
    public final void clearSelections() {
        try {
            selectedItem = 0;
            ModelCache models = ModelCache.getInstance();
            for (int i = 0; i < SaveData.getInstance().tracksUnlocked.length; i++) {
                if (SaveData.getInstance().tracksUnlocked[i]) {
                    models.loadTrack(i);
                }
            }
            for (int i = 0; i < SaveData.getInstance().carsUnlocked.length; i++) {
                if (SaveData.getInstance().carsUnlocked[i]) {
                    models.loadCar(i);
                }
            }
            pendingAction = 0;
        } catch (Exception e) {
        }
    }

    /**
     * When active, only the 11x11 cell at source x 30 is drawn, at (228,308). Otherwise the 14x11
     * cell at the left corner is drawn, and the drawCursor cell is added when on is true.
     */
    public final void drawArrow(Graphics g, boolean on, boolean active) {
        if (active) {
            g.drawRegion(iconSheet, 30, 0, 11, 11, 0, 228, 308, 0);
        } else {
            g.drawRegion(iconSheet, 0, 0, 14, 11, 0, 0, 309, 0);
            if (on) {
                g.drawRegion(iconSheet, 16, 0, 11, 11, 0, 229, 309, 0);
            }
        }
    }

    public final void drawCursor(Graphics g) {
        g.drawRegion(iconSheet, 16, 0, 11, 11, 0, 229, 309, 0);
    }

    /**
     * Anchor 24 is TOP|RIGHT, so the arrow's right edge sits at x 240.
     */
    public final void drawHeader(Graphics g) {
        g.drawImage(headerImage, 0, 0, 0);
        g.drawImage(rightArrowImage, 240, 0, 24);
    }

    /**
     * Draws a 20-pixel title bar at y 74 - offset and a body of the given height beneath it, with
     * the title centred at x 120. For example, offset 50 and height 246 put the bar at y 24 and
     * the body from y 44 to 290.
     */
    public final void drawMessagePanel(Graphics g, String text, int offset, int height) {
        g.setColor(-12407297);
        g.fillRect(19, 74 - offset, 200, 20);
        g.setColor(-16770515);
        g.drawRect(19, 74 - offset, 200, 20);
        g.setColor(-1);
        g.fillRect(19, 94 - offset, 200, height);
        g.setColor(-11711155);
        g.drawRect(19, 94 - offset, 200, height);
        drawSmallText(g, text, 120, 79 - offset, 1);
    }

    /**
     * Same layout as drawMessagePanel with offset 0.
     */
    public final void drawPanel(Graphics g, String text, int height) {
        g.setColor(-12407297);
        g.fillRect(19, 74, 200, 20);
        g.setColor(-16770515);
        g.drawRect(19, 74, 200, 20);
        g.setColor(-1);
        g.fillRect(19, 94, 200, height);
        g.setColor(-11711155);
        g.drawRect(19, 94, 200, height);
        drawSmallText(g, text, 120, 79, 1);
    }

    /**
     * Draws the difficulty row and an on/off toggle, then handles at most one key group per frame
     * through the else-if chain. Because || short-circuits, later keys in a group are not queried
     * once an earlier one is pressed. The action is chosen by comparing title with the Texts
     * entries for the current language, so a title matching none of them does nothing.
     */
    public final void drawSelectionMenu(Graphics g, String title) {
        drawHeader(g);
        drawPanel(g, title, 70);
        g.setColor(-5645569);
        g.fillRect(29, 104, 180, 20);
        g.setColor(-12407297);
        g.drawRect(29, 104, 180, 20);
        drawTextFontD(g, Texts.menuTitles[Main.language],
                117, 110, 1);
        g.setColor(-12407297);
        g.fillRect(29, 134, 180, 20);
        g.drawImage(iconImage, 35, 139, 0);
        // Transform 2 is Sprite.TRANS_MIRROR: the first 13x13 of iconImage is drawn flipped at x
        // 189, facing the copy at x 35.
        g.drawRegion(iconImage, 0, 0, 13, 13, 2, 189, 139, 0);
        if (toggleState == 0) {
            drawTextFontA(g, Texts.toggleOffLabels[Main.language], 120, 139, 1);
        } else {
            drawTextFontA(g, Texts.toggleOnLabels[Main.language], 120, 139, 1);
        }
        // On confirm, the first action sets difficulty from toggleState (0 gives 1, 1 gives 2)
        // before choosing gameMode 0. The other actions only set gameMode 1 to 3 before apply().
        if (KeyState.consumePressed(16777216) || KeyState.consumePressed(16) || KeyState.consumePressed(32768)) {
            if (title.equals(Texts.actionFirst[Main.language])) {
                if (toggleState == 0) {
                    SaveData.getInstance().difficulty = 1;
                } else {
                    SaveData.getInstance().difficulty = 2;
                }
                Main.instance.gameMode = 0;
                Main.instance.apply();
            } else if (title.equals(Texts.actionSecond[Main.language])) {
                Main.instance.gameMode = 1;
                Main.instance.apply();
            } else if (title.equals(Texts.actionThird[Main.language])) {
                Main.instance.gameMode = 2;
                Main.instance.apply();
            } else if (title.equals(Texts.actionFourth[Main.language])) {
                Main.instance.gameMode = 3;
                Main.instance.apply();
            }
        } else if (KeyState.consumePressed(8388608)) {
            if (title.equals(Texts.actionFirst[Main.language])) {
                Main.instance.screen = 8;
            } else if (title.equals(Texts.actionSecond[Main.language])) {
                Main.instance.screen = 8;
            } else if (title.equals(Texts.actionThird[Main.language])) {
                Main.instance.screen = 14;
            } else if (title.equals(Texts.actionFourth[Main.language])) {
                Main.instance.screen = 14;
            }
        } else if (KeyState.consumePressed(64) || KeyState.consumePressed(32)
                || KeyState.consumePressed(65536) || KeyState.consumePressed(16384)) {
            // Any of these keys flips the toggle between 0 and 1.
            toggleState = (toggleState + 1) % 2;
        }
        TextRenderer.getInstance().drawArrow(g, true, false);
    }

    /**
     * Advances spinAngle and renders track model trackIndex plus model 6 with one shared
     * transform. The post* calls multiply on the right, so each vertex is scaled by 0.8 first,
     * then spun about Y, tilted 12 degrees about X, and moved 78 units away. Exceptions are
     * swallowed, so a failing frame shows nothing, while finally still releases the target.
     */
    final void renderModel(Graphics g, int trackIndex) {
        Graphics3D renderer = Graphics3D.getInstance();
        try {
            spinAngle += 1.0F;
            transform.setIdentity();
            transform.postTranslate(1.0F, 3.0F, -78.0F);
            transform.postRotate(12.0F, 1.0F, 0.0F, 0.0F);
            transform.postRotate(spinAngle, 0.0F, 1.0F, 0.0F);
            transform.postScale(0.8F, 0.8F, 0.8F);
            renderer.bindTarget(g);
            renderer.clear(background);
            // A 90-degree field of view with aspect 0.75 (240/320) and clip planes at 10 and
            // 10000.
            camera.setPerspective(90.0F, 0.75F, 10.0F, 10000.0F);
            renderer.setCamera(camera, null);
            renderer.render(ModelCache.getInstance().getTrackModel(trackIndex), transform);
            renderer.render(ModelCache.getInstance().getTrackModel(6), transform);
        } catch (Exception e) {
        } finally {
            renderer.releaseTarget();
        }
    }

    /**
     * carIndex must be valid for itemImages and carsUnlocked. A locked car shows emptySlotImage;
     * an unlocked one is rendered turning by previewAngle each frame.
     */
    public final void drawItemDetail(Graphics g, int carIndex, String title) {
        drawHeader(g);
        drawPanel(g, title, 190);
        g.setColor(-5645569);
        g.fillRect(29, 99, 180, 15);
        g.setColor(-11711155);
        g.drawRect(29, 99, 180, 15);
        // In gameMode 0 the status strip is left blank.
        if (Main.instance.gameMode == 0) {
            drawTextFontE(g, "", 120, 102, 1);
        } else {
            drawTextFontE(g, Texts.statusLabels[Main.language],
                    120, 102, 1);
        }
        g.setColor(-5645569);
        g.fillRect(29, 116, 180, 55);
        g.setColor(-11711155);
        g.drawRect(29, 116, 180, 55);
        g.drawImage(itemImages[carIndex], 39, 124, 0);
        g.setColor(-5645569);
        g.fillRect(29, 173, 180, 85);
        g.setColor(-11711155);
        g.drawRect(29, 173, 180, 85);
        g.drawImage(previewImage, 39, 177, 0);
        if (!SaveData.getInstance().carsUnlocked[carIndex]) {
            g.drawImage(emptySlotImage, 109, 188, 0);
        } else {
            Graphics3D renderer = Graphics3D.getInstance();
            try {
                renderer.bindTarget(g);
                renderer.clear(background);
                previewAngle += 1.0F;
                transform.setIdentity();
                transform.postTranslate(0.0F, -66.0F, -220.0F);
                transform.postRotate(1.0F, 1.0F, 0.0F, 0.0F);
                transform.postRotate(previewAngle, 0.0F, 1.0F, 0.0F);
                // Y is scaled half as much as X and Z, which flattens the model vertically within
                // the preview box.
                transform.postScale(0.010000001F, 0.0050000004F, 0.010000001F);
                camera.setPerspective(90.0F, 0.75F, 10.0F, 10000.0F);
                renderer.setCamera(camera, null);
                renderer.render(ModelCache.getInstance().getCarModel(carIndex), transform);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                renderer.releaseTarget();
            }
        }
        g.setColor(-16740097);
        g.fillRect(29, 260, 180, 20);
        g.setColor(-11711155);
        g.drawRect(29, 260, 180, 20);
    }

    /**
     * Shows 13 lines from scrollOffset, 16 pixels apart starting at y 66. Lines starting with a
     * tab are drawn in font A with the tab removed, other lines in font E, and empty lines are
     * skipped. Without a header, it also works as an overlay closed through GameScreen.helpShown.
     */
    public final void drawTextList(Graphics g, boolean showHeader) {
        if (showHeader) {
            drawHeader(g);
        }
        drawMessagePanel(g, Texts.textTitles[Main.language], 50, 246);
        g.setColor(169, 218, 255);
        g.fillRect(30, 56, 180, 226);
        g.setColor(0, 144, 255);
        g.drawRect(30, 56, 180, 226);
        g.drawLine(202, 56, 202, 281);
        // Capped so a list with fewer than 13 lines left after scrollOffset does not read past its
        // end.
        int end = scrollOffset + 13;
        if (end > textLines.length) {
            end = textLines.length;
        }

        for (int i = scrollOffset; i < end; i++) {
            if (textLines[i].length() > 0) {
                if (textLines[i].charAt(0) == '\t') {
                    drawTextFontA(g, textLines[i].substring(1, textLines[i].length()),
                            120, 66 + ((i - scrollOffset) << 4), 1);
                } else {
                    drawTextFontE(g, textLines[i],
                            120, 66 + ((i - scrollOffset) << 4), 1);
                }
            }
        }
        // Maps the offset onto a 217-pixel track. For example, 30 lines at offset 17 give
        // 217*17/17 = 217, so the 9-pixel thumb ends at y 282, the bottom of the box.
        int thumbOffset = (217 * scrollOffset / (textLines.length - 13));
        g.setColor(0, 144, 255);
        g.fillRect(203, 56 + thumbOffset, 7, 9);
        // Leaving with a header returns to screen 8; leaving without one only clears helpShown.
        if (KeyState.consumePressed(16777216) || KeyState.consumePressed(32768) || KeyState.consumePressed(16)) {
            if (showHeader) {
                Main.instance.screen = 8;
            } else {
                GameScreen.getInstance().helpShown = false;
            }
        } else if (KeyState.consumePressed(256) || KeyState.consumePressed(262144)) {
            // Scrolls up one line, never below 0.
            scrollOffset--;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        } else if (KeyState.consumePressed(128) || KeyState.consumePressed(4096)) {
            // Scrolls down one line, never past the point where the last line is the 13th shown.
            scrollOffset++;
            if (scrollOffset > textLines.length - 13) {
                scrollOffset = textLines.length - 13;
            }
        }
        drawArrow(g, false, false);
    }

    /**
     * Auto-scrolls scrollLines upward inside the box, using the same tab and font rules as
     * drawTextList.
     */
    public final void drawScrollList(Graphics g) {
        drawHeader(g);
        drawMessagePanel(g, Texts.listTitles[Main.language], 50, 246);
        g.setColor(169, 218, 255);
        g.fillRect(30, 56, 180, 226);
        g.setColor(0, 144, 255);
        g.drawRect(30, 56, 180, 226);
        // Clips to the inner box so lines above y 60 are cut off. The clip is reset to the full
        // screen afterwards so later drawing is not trimmed.
        g.setClip(30, 60, 180, 222);
        for (int i = 0; i < scrollLines.length; i++) {
            if (scrollLines[i].length() > 0) {
                if (scrollLines[i].charAt(0) == '\t') {
                    drawTextFontA(g, scrollLines[i].substring(1, scrollLines[i].length()),
                            120, scrollY + (i << 4), 1);
                } else {
                    drawTextFontE(g, scrollLines[i],
                            120, scrollY + (i << 4), 1);
                }
            }
        }
        g.setClip(0, 0, 240, 320);
        // Scrolling goes on while the last line's top, scrollY + 16(n-1), is below y 46. For
        // example, 10 lines run from 280 down to -98, then restart at 280.
        if (scrollY > 62 - (scrollLines.length << 4)) {
            scrollY--;
        } else {
            scrollY = 280;
        }
        // Only leaving is handled here; the scroll speed does not depend on keys.
        if (KeyState.consumePressed(16777216) || KeyState.consumePressed(32768) || KeyState.consumePressed(16)) {
            Main.instance.screen = 8;
        }
        drawArrow(g, false, false);
    }

    /**
     * Clears the screen to black and shows steps 0 to 5. Each step widens the bar region from x 14
     * by 40 pixels (30, 70 up to 190) and moves the icon and cap along with it. Anchor 3 is
     * HCENTER|VCENTER, so the cap centre lands 4 pixels past the bar end, e.g. 14 + 30 + 4 = 48.
     * At step 5 the full bar image is drawn centred at 120; any other value draws only the
     * background, title and footer.
     */
    public final void drawProgressBar(Graphics g, int progress) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        drawSmallText(g, Texts.progressTitles[Main.language],
                120, 160, 1);
        g.drawImage(footerImage, 120, 252, 3);
        switch (progress) {
            case 0:
                g.drawImage(progressIcon, 10, 222, 0);
                g.drawRegion(progressImage, 0, 0, 30, 7, 0, 14, 249, 0);
                g.drawImage(progressCap, 48, 251, 3);
                break;
            case 1:
                g.drawImage(progressIcon, 42, 222, 0);
                g.drawRegion(progressImage, 0, 0, 70, 7, 0, 14, 249, 0);
                g.drawImage(progressCap, 88, 251, 3);
                break;
            case 2:
                g.drawImage(progressIcon, 72, 222, 0);
                g.drawRegion(progressImage, 0, 0, 110, 7, 0, 14, 249, 0);
                g.drawImage(progressCap, 128, 251, 3);
                break;
            case 3:
                g.drawImage(progressIcon, 104, 222, 0);
                g.drawRegion(progressImage, 0, 0, 150, 7, 0, 14, 249, 0);
                g.drawImage(progressCap, 168, 251, 3);
                break;
            case 4:
                g.drawImage(progressIcon, 136, 222, 0);
                g.drawRegion(progressImage, 0, 0, 190, 7, 0, 14, 249, 0);
                g.drawImage(progressCap, 208, 251, 3);
                break;
            case 5:
                g.drawImage(progressIcon, 170, 222, 0);
                g.drawImage(progressImage, 120, 252, 3);
                g.drawImage(progressCap, 228, 251, 3);
                break;
        }
    }

    // Glyph tables are indexed from '!' (33); each row holds x, y, width, height in the font image.
    public final void drawSpacedText(Graphics g, String text, int x, int y, int align) {
        // Only align 1 centres. The width is the sum of glyph widths with 4 pixels per space and
        // no gap between glyphs.
        int offset = 0;

        if (align == 1) {
            for (int i = 0; i < text.length(); i++) {
                char ch;
                if ((ch = text.charAt(i)) == ' ') {
                    offset += 4;
                } else {
                    offset += fontRegionsB[ch - 33][2];
                }
            }
            // Integer division truncates toward zero, so a width of 25 starts drawing at x - 12.
            offset = -offset / 2;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) != ' ') {
                g.drawRegion(fontImageB, fontRegionsB[ch - 33][0], fontRegionsB[ch - 33][1], fontRegionsB[ch - 33][2], fontRegionsB[ch - 33][3], 0, x + offset, y, 0);
                offset += fontRegionsB[ch - 33][2];
            } else {
                offset += 4;
            }
        }
    }

    /**
     * Align 1 and 2 both centre here; glyphs touch, with no extra gap.
     */
    public final void drawTextFontA(Graphics g, String text, int x, int y, int align) {
        int offset = 0;

        if (align == 1 || align == 2) {
            for (int i = 0; i < text.length(); i++) {
                char ch;
                if ((ch = text.charAt(i)) == ' ') {
                    offset += 4;
                } else {
                    offset += fontRegionsA[ch - 33][2];
                }
            }
            offset = -offset / 2;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) != ' ') {
                g.drawRegion(fontImageA, fontRegionsA[ch - 33][0], fontRegionsA[ch - 33][1], fontRegionsA[ch - 33][2], fontRegionsA[ch - 33][3], 0, x + offset, y, 0);
                offset += fontRegionsA[ch - 33][2];
            } else {
                offset += 4;
            }
        }
    }

    /**
     * Each glyph is followed by a 1-pixel gap that is counted in the width. For example, "AB" with
     * widths 5 and 6 measures 13 and starts at x - 6. Only align 1 centres, other values draw
     * left-aligned from x.
     */
    public final void drawSmallText(Graphics g, String text, int x, int y, int align) {
        int offset = 0;

        if (align == 1) {
            for (int i = 0; i < text.length(); i++) {
                char ch;
                if ((ch = text.charAt(i)) == ' ') {
                    offset += 4;
                } else {
                    offset += fontRegionsC[ch - 33][2] + 1;
                }
            }
            offset = align == 1 ? -offset / 2 : -offset;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) != ' ') {
                g.drawRegion(fontImageC, fontRegionsC[ch - 33][0], fontRegionsC[ch - 33][1], fontRegionsC[ch - 33][2], fontRegionsC[ch - 33][3], 0, x + offset, y, 0);
                offset += fontRegionsC[ch - 33][2] + 1;
            } else {
                offset += 4;
            }
        }
    }

    /**
     * Align 1 centres; align 2 right-aligns, so the text plus its trailing 1-pixel gap ends at x.
     * Other values draw left-aligned from x.
     */
    public final void drawTextFontD(Graphics g, String text, int x, int y, int align) {
        int offset = 0;

        if (align == 1 || align == 2) {
            for (int i = 0; i < text.length(); i++) {
                char ch;
                if ((ch = text.charAt(i)) == ' ') {
                    offset += 4;
                } else {
                    offset += fontRegionsD[ch - 33][2] + 1;
                }
            }
            offset = align == 1 ? -offset / 2 : -offset;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) != ' ') {
                g.drawRegion(fontImageD, fontRegionsD[ch - 33][0], fontRegionsD[ch - 33][1], fontRegionsD[ch - 33][2], fontRegionsD[ch - 33][3], 0, x + offset, y, 0);
                offset += fontRegionsD[ch - 33][2] + 1;
            } else {
                offset += 4;
            }
        }
    }

    /**
     * Same placement rules as drawTextFontD, using font E.
     */
    public final void drawTextFontE(Graphics g, String text, int x, int y, int align) {
        int offset = 0;

        if (align == 1 || align == 2) {
            for (int i = 0; i < text.length(); i++) {
                char ch;
                if ((ch = text.charAt(i)) == ' ') {
                    offset += 4;
                } else {
                    offset += fontRegionsE[ch - 33][2] + 1;
                }
            }
            offset = align == 1 ? -offset / 2 : -offset;
        }

        for (int i = 0; i < text.length(); i++) {
            char ch;
            if ((ch = text.charAt(i)) != ' ') {
                g.drawRegion(fontImageE, fontRegionsE[ch - 33][0], fontRegionsE[ch - 33][1], fontRegionsE[ch - 33][2], fontRegionsE[ch - 33][3], 0, x + offset, y, 0);
                offset += fontRegionsE[ch - 33][2] + 1;
            } else {
                offset += 4;
            }
        }
    }


    // Breaks text into lines at '\n', or at a space once the line is at least maxWidth wide.
    public static String[] wrapText(String text, int[][] metrics, int maxWidth)
    {
        // Output has room for 100 lines. Each slot starts as "", so unused slots at the end can be
        // trimmed afterwards.
        int lineCount = 0;

        String[] lines = new String[100];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "";
        }

        StringBuffer sb = new StringBuffer("");

        int width = 0;

        for (int i = 0; i < text.length(); i++) {
            // A newline always ends the line, even an empty one, so blank lines inside the text
            // are kept.
            if (text.charAt(i) == '\n') {
                lines[lineCount] = sb.toString();
                lineCount++;
                width = 0;
                sb.delete(0, sb.length());
            } else if (text.charAt(i) == ' ') {
                // The width is checked before the word that follows, so a line can run past
                // maxWidth by its last word; the space that breaks the line is dropped.
                if (width >= maxWidth) {
                    lines[lineCount] = sb.toString();
                    lineCount++;
                    width = 0;
                    sb.delete(0, sb.length());
                } else {
                    sb.append(' ');
                    width += 4;
                }
            } else {
                sb.append(text.charAt(i));
                // Tabs stay in the line text, for the list drawers to detect, but add no width.
                if (text.charAt(i) != '\t') {
                    width += metrics[text.charAt(i) - 33][2];
                }
            }
        }

        // Stores the final line, which has no newline after it.
        lines[lineCount] = sb.toString();

        // Count only the trailing empty lines
        int emptyLines = 0;
        // The scan stops at index 1, so index 0 is never counted and the result always has at
        // least one entry. For example, "A\nB" leaves 98 empty slots, giving a result of length 2.
        for (int i = lines.length - 1; i > 0 && lines[i].length() == 0; i--) {
            emptyLines++;
        }

        String[] result = new String[100 - emptyLines];
        for (int i = 0; i < result.length; i++) {
            result[i] = lines[i];
        }
        return result;
    }
}
