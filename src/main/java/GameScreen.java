/*
 * Draws the in-race overlay each frame and runs the timers, bonus awards and pause menu that the
 * overlay shows. A single shared instance is prepared by reset(), which also restamps several
 * clock values, and then paint(Graphics) is called repeatedly. paint both draws and advances
 * state: most timers compare GameClock.now with a stored stamp and step at most once per call.
 * paint reads the racer's speed and holding flag, the game mode and the language, and it writes
 * the static score, the progress value and the phase. While the pause menu is open, paint reads
 * keys through KeyState, draws the menu and returns early, so the bonus, combo and time-limit
 * logic after that point stops advancing. updateTimeText turns totalTicks into an hh:mm:ss string
 * for the current slot.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {

    private GameScreen() {
    }
    private static GameScreen instance = null;

    /**
     * Creates the screen on the first call and returns that same object on every later call. The
     * constructor is private, so no other instance can be made.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }
    public char delimiter;
    /**
     * Static, so any code reading GameScreen.score sees the same value. reset zeroes it, the hold
     * and combo awards in paint add 100, 300 or 800 to it, and paint picks the header badge from
     * it.
     */
    public static int score;

    /**
     * Puts the overlay back at its starting values: intro and countdown lengths, phase 0, empty
     * time slots, zero score and progress, a closed menu, an empty bar and inactive slide-ins.
     * Several timer stamps are set to GameClock.now so that none of those intervals starts out
     * already elapsed. The arrays are replaced rather than cleared, so earlier time texts are
     * dropped. Main.instance must already exist, because gameMode is read here.
     */
    public void reset() {
        this.startTime = GameClock.now;
        // paint shows the countdown frames only after introDelayMs has reached 0 and while
        // countdownMs is still above 0. paint itself only reads both values.
        this.introDelayMs = 2000;
        this.countdownMs = 3000;
        this.finished = false;
        this.phase = 0;
        this.timing = false;
        this.elapsedUnits = 0;
        this.lastSlot = 0;
        this.slot = 0;
        hours = new byte[2];
        minutes = new byte[2];
        seconds = new byte[2];
        timeTexts = new String[2];
        totalTicks = 0;
        // Both slots start as "00:00:00", so paint has a string to draw in each row before
        // updateTimeText fills one.
        for (int i = 0; i < 2; i++) {
            timeTexts[i] = "00:00:00";
        }
        score = 0;
        this.arrowToggle = true;

        // The starting rank is 1 in game mode 3 and 4 in every other mode. paint draws it with an
        // ordinal suffix.
        if (Main.instance.gameMode == 3) {
            GameScreen.rank = 1;
        } else {
            GameScreen.rank = 4;
        }
        // Time limit used only in game mode 3. paint shows it divided by 10, so 10000 appears as
        // 1000.
        this.remainingTicks = 10000;

        this.menuOpen = false;
        this.menuCursor = 0;
        this.yesSelected = false;
        this.confirmOpen = false;
        this.progress = 0;
        // barY 111 is the empty position, where the drawn bar region has zero height. barTargetY
        // is recomputed from progress on every paint.
        this.barTargetY = -1;
        this.barY = 111;
        // -1 marks both slide-in labels, hold and press, as inactive.
        this.bonusX = -1;
        this.bonusTicks = 0;
        this.lastRepeatTick = GameClock.now;
        this.lastBonusTick = GameClock.now;
        this.pressX = -1;
        this.pressTicks = 0;
        this.lastPressTick = GameClock.now;
        this.pressLevel = 0;
        this.lastPressBonusTick = GameClock.now;
        winFlag = true;
        coinFlashCount = 0;
        lastCoinTick = GameClock.now;
        flashCount = 0;
    }
    public int slot;                // 0..1
    public boolean finished;
    public boolean timing;
    public short progress; // 0..400
    public int phase; // 0 = countdown, 1 = playing, 2 = finished
    Image titleOnImage;
    Image titleOffImage;
    boolean winFlag;
    Image winImage;
    Image loseImage;
    Image okImage;
    Image unitIcon;
    Image failImage;
    // menu
    public boolean menuOpen;
    public byte menuCursor;
    private boolean yesSelected;
    private boolean confirmOpen;
    public boolean helpShown;
    /**
     * Length of the phase 2 result display. paint takes 100 off it per result step and shows the
     * result only while it is above 0.
     */
    public long bonusTimer;
    long bonusStart;

    // Assets
    Image spriteSheet;
    Image coinOnImage;
    Image coinOffImage;
    Image gemOnImage;
    Image gemOffImage;
    Image arrowOnImage;
    Image arrowOffImage;
    Image pressOnImage;
    Image pressOffImage;
    Image panelImage;
    Image stepOnImage;
    Image stepOffImage;
    Image barImage;
    Image barCapImage;
    Image fontImage;
    Image smallFontImage;
    Image rankImage1;
    Image rankImage2;
    Image rankImage3;
    Image headerImage;
    Image badgeImage;

    /**
     * Top edge of the visible bar, measured down from the panel's y of 199. It runs from 29 when
     * fullest to 111 when empty.
     */
    private int barY;                   // manages bar rising animation
    /**
     * Result stage used in phase 2 outside modes 2 and 3. Values 0 and 1 show failImage and 2
     * shows okImage; it climbs by one per result step and stops at 2.
     */
    short bonusState;
    int pendingScore;
    int pendingBonus;
    String captionText;
    String footerText;

    /**
     * Static rank shown in the header. reset sets it, and paint only reads it.
     */
    public static byte rank;
    int[][] frameRects;  // countdown frames 0..2, flash frames 3 and 4
    int[][] symbolRects; // digit and symbol rects
    int[][] glyphRects;  // text glyph rects
    int[][] badgeRects;  // rank badge rects
    /**
     * Number of 1000-unit intervals the current side has been held during play. It restarts at 0
     * when the held side changes and is paid out as a score award once both sides are released.
     */
    public int comboLeft;
    // Combo state
    private long arrowHoldTicks;
    private long arrowHoldCount;
    private int holdCount;
    private short bonusX;  // -1 when inactive
    private short pressX;
    /**
     * Award tier 0, 1 or 2 for the hold bonus and for the side combo. The tier selects rankImage1,
     * rankImage2 or rankImage3.
     */
    private byte bonusLevel;
    private byte pressLevel;
    /**
     * Intervals left to show the hold or press label resting at x 4 after its slide-in ends.
     */
    private byte bonusTicks;
    private byte pressTicks;
    private long lastRepeatTick;
    private long lastBonusTick;
    private long lastPressTick;
    private long lastPressBonusTick;
    /**
     * Records which side was held on the previous paint. After the combo step, at most one of the
     * two is true.
     */
    private boolean leftHeld, rightHeld;
    /**
     * Blink toggles. Each one flips on every paint in which its indicator is drawn, so the on and
     * off images alternate frame by frame.
     */
    private boolean arrowToggle;
    private boolean arrowArmed;
    private boolean pressToggle;
    private boolean tickToggle;

    private int barTargetY; // used for bar animation

    public String[] timeTexts;

    /**
     * Per-slot hours, minutes and seconds, filled by updateTimeText.
     */
    private byte[] hours;
    private byte[] minutes;
    private byte[] seconds;
    /**
     * totalTicks is the raw count that updateTimeText converts. elapsedUnits holds the converted
     * total from the last call.
     */
    long elapsedUnits;
    int lastSlot;
    long totalTicks;
    /**
     * Stamp of the last time-limit step in mode 3. paint also moves it to now on every paused
     * frame, so paused time is not charged.
     */
    long lastCheck;
    long lastCoinTick;
    long coinFlashCount;
    private boolean coinToggle;
    private boolean gemToggle;
    private long lastArrowTick;

    /**
     * Adds to the progress bar value, not to score, and clamps the sum to 0..400. For example, 350
     * plus 100 gives 400, and 30 minus 50 gives 0. Negative amounts lower the bar.
     */
    public void addScore(int amount) {
        progress += amount;
        if (progress > 400) {
            progress = 400;
        }
        if (progress < 0) {
            progress = 0;
        }
    }

    /**
     * Clears the speed streak and rearms it. It is called when speed falls below 16 and when the
     * gem indicator runs out, so a fresh streak of 11 intervals is needed before the gem shows
     * again.
     */
    public void resetCombo() {
        arrowHoldTicks = 0;
        arrowArmed = true;
        arrowHoldCount = 0;
    }

    /**
     * Draws one frame of the overlay and advances the timers and input handling that go with it.
     * It must be called every frame, because blinking, the bar animation and the slide-ins step
     * once per call. The HUD is drawn first, then the countdown and flash frames, then the menu.
     * The result, bonus and combo layers are handled only while the menu is closed.
     */
    public void paint(Graphics g) {
        // Any exception inside the frame is caught by the empty handler at the end. That ends
        // painting for the frame with whatever has been drawn so far.
        try {
            Racer.getInstance();
            // Flag 8 on the racer chooses between the on and off title images.
            if (Racer.isFlagSet(8)) {
                g.drawImage(titleOnImage, 103, 23, 0);
            } else {
                g.drawImage(titleOffImage, 103, 23, 0);
            }

            // The speed meter outlines are drawn first: the two-row line from x 99 to 199 and five
            // blocks of rising height, each filled white. The coloured fills further down paint
            // over these according to speed.
            g.setColor(0x90232A);
            g.drawRect(98, 303, 102, 3);
            g.setColor(0xFFFFFF);

            g.drawLine(99, 305, 199, 305);
            g.drawLine(99, 304, 199, 304);

            g.setColor(0x90232A);
            g.drawRect(205, 302, 5, 4);

            g.setColor(0xFFFFFF);
            g.fillRect(206, 303, 4, 3);

            g.setColor(0x90232A);
            g.drawRect(212, 292, 5, 14);

            g.setColor(0xFFFFFF);
            g.fillRect(213, 293, 4, 13);

            g.setColor(0x90232A);
            g.drawRect(219, 287, 5, 19);

            g.setColor(0xFFFFFF);
            g.fillRect(220, 288, 4, 18);

            g.setColor(0x90232A);
            g.drawRect(226, 277, 5, 29);

            g.setColor(0xFFFFFF);
            g.fillRect(227, 278, 4, 28);

            g.setColor(0x90232A);
            g.drawRect(233, 260, 5, 46);

            g.setColor(0xFFFFFF);
            g.fillRect(234, 261, 4, 45);

            // The readout shows speed times ten, truncated to an int, so 12.34 appears as 123.
            // drawDigits skips a minus sign.
            float speedValue = Racer.getInstance().speed;
            int value = (int) (speedValue * 10.0f);
            drawDigits(g, 136, 291, "" + value, 2);
            g.drawImage(unitIcon, 179, 294, 0);

            /*	speed meter */
            // Up to speed 27 only the line fills, in proportion: len = speed * 100 / 27, so 13.5
            // gives 50 px. A speed of 0 or less falls into the next branch and draws the full
            // line.
            if (speedValue > 0 && speedValue <= 27) {
                g.setColor(0x17DAEE);
                int len = (int) ((speedValue * 100) / 27.0f);
                /*level 1*/
                g.drawLine(99, 305, 99 + len, 305);
                g.drawLine(99, 304, 99 + len, 304);
            } else if (speedValue <= 31) {
                g.setColor(0x17DAEE);
                g.drawLine(99, 305, 199, 305);
                g.drawLine(99, 304, 199, 304);
                // level 2
                if (speedValue >= 29) {
                    g.fillRect(206, 303, 4, 3);
                }
                // level 3
                if (speedValue >= 31) {
                    g.fillRect(213, 293, 4, 13);
                }
            } else {
                g.setColor(0x17DAEE);
                g.drawLine(99, 305, 199, 305);
                g.drawLine(99, 304, 199, 304);
                /*level 2*/
                g.fillRect(206, 303, 4, 3);
                /*level 3*/
                g.fillRect(213, 293, 4, 13);
                /*level 4*/
                if (speedValue >= 32) {
                    g.fillRect(220, 288, 4, 18);
                }
                /*level 5*/
                if (speedValue >= 33) {
                    g.fillRect(227, 278, 4, 28);
                }
                /*level 6*/
                if (speedValue >= 34) {
                    g.fillRect(234, 261, 4, 45);
                }
            }

            g.drawImage(headerImage, 5, 8, 0);

            // Badge chosen from the static score: below 1000 gives 0, 1000 to 2999 gives 1, 3000
            // to 5999 gives 2, and 6000 or more gives 3. The drawn region comes from badgeRects.
            int badgeIndex;
            if (score < 1000) {
                badgeIndex = 0;
            } else if (score >= 1000 && score < 3000) {
                badgeIndex = 1;
            } else if (score >= 3000 && score < 6000) {
                badgeIndex = 2;
            } else {
                badgeIndex = 3;
            }
            g.drawRegion(badgeImage, badgeRects[badgeIndex][0], badgeRects[badgeIndex][1],
                    badgeRects[badgeIndex][2], badgeRects[badgeIndex][3], 0, 27, 25, 20);

            g.drawImage(panelImage, 5, 199, 0);

            // progress 0..400 is split into stages of 200 and, inside a stage, segments of 50.
            // progress 275 gives stage 1 and segment 1, so the bar aims at y 81. progress 400
            // gives stage 2 and segment 0, which aims back at the empty position 111.
            int stage = progress / 200;          // 0..2
            int segment = (progress - stage * 200) / 50; // 0..3
            switch (segment) {
                case 1:
                    barTargetY = 81;
                    break;
                case 2:
                    barTargetY = 52;
                    break;
                case 3:
                    barTargetY = 29;
                    break;
                default:
                    barTargetY = 111;
                    break;
            }
            // The bar animates only upward, 3 px per frame, until it is within 5 px of the target,
            // and then it snaps to the target. A target more than 5 px below the current top
            // resets the bar to empty at once. From 111 toward 81 it steps 108, 105 … 84 and then
            // lands on 81.
            if (barY < barTargetY - 5) {
                barY = 111;
            } else if (barY > barTargetY + 5) {
                barY -= 3; // smooth-ish
            } else {
                barY = barTargetY;
            }

            // Draws the lower 111 - barY rows of the bar image, starting at row barY. The bar on
            // screen therefore grows upward from y 310 as barY falls, and at 111 the height is 0.
            g.drawRegion(barImage, 0, barY, 25, 111 - barY, 0, 4, 199 + barY, 0);
            // The cap sits 8 px above the bar top and is left out while the bar is empty.
            if (barY != 111) {
                g.drawImage(barCapImage, 0, 199 + barY - 8, 0);
            }

            // Stage 1 shows a 21x20 part of the step image near the bottom of the panel, and stage
            // 2 shows the whole image. Stage 0 shows neither.
            switch (stage) {
                case 1:
                    if (tickToggle) {
                        g.drawRegion(stepOnImage, 0, 84, 21, 20, 0, 5, 283, 0);
                    } else {
                        g.drawRegion(stepOffImage, 0, 84, 21, 20, 0, 5, 283, 0);
                    }
                    break;
                case 2:
                    if (tickToggle) {
                        g.drawImage(stepOnImage, 5, 199, 0);
                    } else {
                        g.drawImage(stepOffImage, 5, 199, 0);
                    }
                    break;
                default:
                    break;
            }
            // Flipped on every paint, so the stage image blinks frame by frame.
            tickToggle = !tickToggle;

            // Total shown after the rank: /2 in mode 3, /3 in mode 2 and /4 in any other mode.
            if (Main.instance.gameMode == 3) {
                drawDigits(g, 204, 13, "/2", 8);
            } else if (Main.instance.gameMode == 2) {
                drawDigits(g, 204, 13, "/3", 8);
            } else {
                drawDigits(g, 204, 13, "/4", 8);
            }

            // rank
            TextRenderer.getInstance().drawSpacedText(g, "" + GameScreen.rank, 157, 13, 0);
            switch (GameScreen.rank) {
                case 1:
                    TextRenderer.getInstance().drawSpacedText(g, "st", 180, 16, 0);
                    break;
                case 2:
                    TextRenderer.getInstance().drawSpacedText(g, "nd", 180, 16, 0);
                    break;
                case 3:
                    TextRenderer.getInstance().drawSpacedText(g, "rd", 180, 16, 0);
                    break;
                case 4:
                    TextRenderer.getInstance().drawSpacedText(g, "th", 180, 16, 0);
                    break;
            }
            // time texts
            for (int i = 0; i < timeTexts.length; i++) {
                drawText(g, timeTexts[i], 236, 80 + i * 20, 2);
            }
            drawText(g, Texts.firstTimeLabel[Main.language], 236, 70, 2);
            drawText(g, Texts.secondTimeLabel[Main.language], 236, 90, 2);

            // Start countdown sequence
            if (phase == 0 && introDelayMs <= 0 && countdownMs > 0) {
                // frame index from the remaining countdown
                int idx = (int) (countdownMs - 1000) / 1000;
                g.drawRegion(spriteSheet, frameRects[idx][0], frameRects[idx][1], frameRects[idx][2], frameRects[idx][3],
                        0, 120, 106, Graphics.HCENTER | Graphics.VCENTER);
            }

            // Flash frames
            if (flashCount != 0) {
                if (flashToggle) {
                    g.drawRegion(spriteSheet, this.frameRects[3][0], this.frameRects[3][1], this.frameRects[3][2], this.frameRects[3][3], 0, 120, 106, 3);
                } else {
                    g.drawRegion(spriteSheet, this.frameRects[4][0], this.frameRects[4][1], this.frameRects[4][2], this.frameRects[4][3], 0, 120, 106, 3);
                }
                flashToggle = !flashToggle;
                if (MathUtil.abs(lastFlashTick - GameClock.now) >= 1000) {
                    lastFlashTick = GameClock.now;
                    flashCount--;
                }
            }

            // pause menu
            // While the menu is open, keys are read here. consumePressed is chained with ||, so
            // the chain stops at the first key that matches; any other keys in the same chain stay
            // pending for a later frame.
            if (menuOpen) {
                if (helpShown) {
                    // The help page replaces the menu until something else clears helpShown.
                    TextRenderer.getInstance().drawTextList(g, false);
                } else {

                    g.setColor(0x42ADFF);
                    g.fillRect(19, 44, 200, 20);
                    g.setColor(0x001A2D);
                    g.drawRect(19, 44, 200, 20);

                    g.setColor(0xFFFFFF);
                    g.fillRect(19, 65, 200, 160);
                    g.setColor(0x4D4D4D);
                    g.drawRect(19, 64, 200, 160);

                    TextRenderer.getInstance().drawSmallText(g, Texts.pauseTitle[Main.language].toUpperCase(), 119, 49, 1);

                    g.setColor(0x000000);
                    g.drawRect(37, 73, 166, 140);

                    g.setColor(0xA9DAFF);
                    // Highlight row for the cursor, at y = 80 + 20 * menuCursor, behind the six
                    // labels drawn below at y 86 + 20 * index.
                    switch (menuCursor) {
                        case 0:
                            g.fillRect(38, 80, 165, 22);
                            break;
                        case 1:
                            g.fillRect(38, 100, 165, 22);
                            break;
                        case 2:
                            g.fillRect(38, 120, 165, 22);
                            break;
                        case 3:
                            g.fillRect(38, 140, 165, 22);
                            break;
                        case 4:
                            g.fillRect(38, 160, 165, 22);
                            break;
                        case 5:
                            g.fillRect(38, 180, 165, 22);
                            break;
                    }

                    TextRenderer.getInstance().drawTextFontD(g, Texts.resumeText[Main.language].toUpperCase(), 50, 86, 0);
                    TextRenderer.getInstance().drawTextFontD(g, Texts.restartText[Main.language].toUpperCase(), 50, 106, 0);
                    TextRenderer.getInstance().drawTextFontD(g, Texts.soundText[Main.language].toUpperCase(), 50, 126, 0);
                    TextRenderer.getInstance().drawTextFontD(g, Texts.vibrationText[Main.language].toUpperCase(), 50, 146, 0);
                    TextRenderer.getInstance().drawTextFontD(g, Texts.helpText[Main.language].toUpperCase(), 50, 166, 0);
                    TextRenderer.getInstance().drawTextFontD(g, Texts.quitText[Main.language].toUpperCase(), 50, 186, 0);

                    // sound and vibration state
                    if (SoundManager.getInstance().enabled) {
                        if (Main.language == 1) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.onText[Main.language].toUpperCase(), 168, 124, 1);
                        } else if (Main.language == 5) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.onText[Main.language].toUpperCase(), 166, 125, 1);
                        } else {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.onText[Main.language].toUpperCase(), 177, 124, 1);
                        }
                    } else {
                        if (Main.language == 1) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.offText[Main.language].toUpperCase(), 168, 124, 1);
                        } else if (Main.language == 5) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.offText[Main.language].toUpperCase(), 166, 125, 1);
                        } else {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.offText[Main.language].toUpperCase(), 177, 124, 1);
                        }
                    }


                    if (SoundManager.getInstance().vibrationEnabled) {
                        if (Main.language == 1) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.onText[Main.language].toUpperCase(), 168, 144, 1);
                        } else if (Main.language == 5) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.onText[Main.language].toUpperCase(), 166, 145, 1);
                        } else {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.onText[Main.language].toUpperCase(), 177, 144, 1);
                        }
                    } else {
                        if (Main.language == 1) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.offText[Main.language].toUpperCase(), 168, 144, 1);
                        } else if (Main.language == 5) {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.offText[Main.language].toUpperCase(), 166, 145, 1);
                        } else {
                            TextRenderer.getInstance().drawTextFontD(g, Texts.offText[Main.language].toUpperCase(), 177, 144, 1);
                        }
                    }

                    // Arrow marks on either side of the sound and vibration values. The right-hand
                    // copies use drawRegion transform 2, which mirrors the same 4x7 part of the
                    // image.
                    if (Main.language == 1) {
                        g.drawImage(TextRenderer.getInstance().arrowImage, 139, 127, 0);
                        g.drawImage(TextRenderer.getInstance().arrowImage, 139, 147, 0);
                        g.drawRegion(TextRenderer.getInstance().arrowImage, 0, 0, 4, 7, 2, 195, 127, 0);
                        g.drawRegion(TextRenderer.getInstance().arrowImage, 0, 0, 4, 7, 2, 195, 147, 0);
                    } else if (Main.language == 5) {
                        g.drawImage(TextRenderer.getInstance().arrowImage, 127, 128, 0);
                        g.drawImage(TextRenderer.getInstance().arrowImage, 127, 148, 0);
                        g.drawRegion(TextRenderer.getInstance().arrowImage, 0, 0, 4, 7, 2, 198, 129, 0);
                        g.drawRegion(TextRenderer.getInstance().arrowImage, 0, 0, 4, 7, 2, 195, 149, 0);
                    } else {
                        g.drawImage(TextRenderer.getInstance().arrowImage, 154, 127, 0);
                        g.drawImage(TextRenderer.getInstance().arrowImage, 154, 147, 0);
                        g.drawRegion(TextRenderer.getInstance().arrowImage, 0, 0, 4, 7, 2, 195, 127, 0);
                        g.drawRegion(TextRenderer.getInstance().arrowImage, 0, 0, 4, 7, 2, 195, 147, 0);
                    }

                    // Yes/no confirmation for restart (cursor 1) and quit (cursor 5).
                    if (confirmOpen) {
                        g.setColor(0xFFFFFF);
                        g.fillRect(19, 226, 200, 60);

                        g.setColor(0x000000);
                        g.drawRect(19, 226, 200, 60);
                        g.drawRect(27, 234, 184, 30);

                        g.setColor(0xA9DAFF);
                        g.fillRect(28, 239, 183, 20);

                        g.setColor(0xA9DAFF);
                        // The highlight sits under YES, narrower for language 5, or under NO on
                        // the right.
                        if (yesSelected) {
                            if (Main.language == 5) {
                                g.fillRect(29, 270, 36, 12);
                            } else {
                                g.fillRect(29, 270, 46, 12);
                            }
                        } else {
                            g.fillRect(172, 270, 40, 12);
                        }

                        TextRenderer.getInstance().drawTextFontD(g, Texts.confirmText[Main.language].toUpperCase(), 120, 244, 1);
                        TextRenderer.getInstance().drawTextFontD(g, Texts.yesText[Main.language].toUpperCase(), 36, 271, 0);
                        TextRenderer.getInstance().drawTextFontD(g, Texts.noText[Main.language].toUpperCase(), 207, 271, 2);

                        // Any of these four key codes flips the choice between yes and no.
                        if (KeyState.consumePressed(64) || KeyState.consumePressed(32) || KeyState.consumePressed(65536) || KeyState.consumePressed(16384)) {
                            yesSelected = !yesSelected;
                            TextRenderer.getInstance().drawArrow(g, true, false);
                        } else if (KeyState.consumePressed(32768) || KeyState.consumePressed(16777216) || KeyState.consumePressed(16)) {
                            if (yesSelected) {
                                // Restart resets the racer, opponents, track, scenery and effects
                                // before this screen, and calls updateMusic last.
                                if (menuCursor == 1) {
                                    Racer.getInstance().reset();
                                    Opponents.getInstance().reset();
                                    Track.getInstance().reset();
                                    Scenery.getInstance().reset();
                                    Effects.getInstance().reset();
                                    reset();
                                    SoundManager.getInstance().updateMusic();
                                } else {
                                    // Quit goes to the menu selected by Main.exitTarget: 0 gives
                                    // the main menu, 1 the selection menu, and any other value the
                                    // league menu.
                                    if (Main.exitTarget == 0) {
                                        Main.instance.showMainMenu();
                                    } else if (Main.exitTarget == 1) {
                                        Main.instance.showSelectionMenu();
                                    } else {
                                        Main.instance.showLeagueMenu();
                                    }
                                }
                                // Both restart and quit close the pause menu. On restart, reset
                                // has already cleared confirmOpen and menuCursor.
                                menuOpen = false;
                            } else {
                                confirmOpen = false;
                                TextRenderer.getInstance().drawArrow(g, true, false);
                            }
                        } else {
                            // The same code that opens and closes the pause menu only closes the
                            // dialog here.
                            if (KeyState.consumePressed(8388608)) {
                                confirmOpen = false;
                            }
                            TextRenderer.getInstance().drawArrow(g, true, false);
                        }
                    } else {
                        // Confirm codes act on the highlighted row. Resume closes the menu,
                        // restart and quit open the dialog with no preselected, sound and
                        // vibration toggle, and help shows the help page scrolled to the top.
                        if (KeyState.consumePressed(32768) || KeyState.consumePressed(16777216) || KeyState.consumePressed(16)) {
                            if (menuCursor == 0) {
                                menuOpen = false;
                                SoundManager.getInstance().updateMusic();
                            } else if (menuCursor == 1) {
                                confirmOpen = true;
                                yesSelected = false;
                            } else if (menuCursor == 2) {
                                SoundManager.getInstance().enabled = !SoundManager.getInstance().enabled;
                                if (SoundManager.getInstance().enabled) {
                                    SoundManager.getInstance().playEffect();
                                }
                            } else if (menuCursor == 3) {
                                SoundManager.getInstance().vibrationEnabled = !SoundManager.getInstance().vibrationEnabled;
                                SoundManager.getInstance().vibrate();
                            } else if (menuCursor == 4) {
                                TextRenderer.getInstance().scrollOffset = 0;
                                helpShown = true;
                            } else if (menuCursor == 5) {
                                confirmOpen = true;
                                yesSelected = false;
                            }
                        } else if (KeyState.consumePressed(65536) || KeyState.consumePressed(16384) || KeyState.consumePressed(64) || KeyState.consumePressed(32)) {
                            if (menuCursor == 2) {
                                SoundManager.getInstance().enabled = !SoundManager.getInstance().enabled;
                                if (SoundManager.getInstance().enabled) {
                                    SoundManager.getInstance().playEffect();
                                }
                            } else if (menuCursor == 3) {
                                SoundManager.getInstance().vibrationEnabled = !SoundManager.getInstance().vibrationEnabled;
                                SoundManager.getInstance().vibrate();
                            }
                        } else if (KeyState.consumePressed(262144) || KeyState.consumePressed(256)) {
                            menuCursor--;
                            if (menuCursor < 0) {
                                menuCursor = 5;
                            }
                        } else if (KeyState.consumePressed(4096) || KeyState.consumePressed(128)) {
                            menuCursor++;
                            if (menuCursor > 5) {
                                menuCursor = 0;
                            }
                        } else if (KeyState.consumePressed(8388608)) { // Back handling
                            menuOpen = false;
                            SoundManager.getInstance().updateMusic();
                        }

                        TextRenderer.getInstance().drawArrow(g, true, false);
                    }
                }
            } else {
				// In phase 1 the closed-menu frame still draws TextRenderer's arrow, with
				// different flags than inside the menu.
				if(phase == 1)
				{
	                            TextRenderer.getInstance().drawArrow(g, false, true);
				}
                // open the pause menu
               if (KeyState.consumePressed(8388608) && phase == 1) {
                   menuOpen = true;
                   menuCursor = 0;
                   SoundManager.getInstance().stopAll();
                }
            }

            // Everything after this point halts while paused. Moving lastCheck to now on each
            // paused frame keeps the mode 3 limit from charging the pause once play resumes.
            if (menuOpen) {
                this.lastCheck = GameClock.now;
                return; // game paused while the menu is open
            }

             // Result display in phase 2. Modes 2 and 3 show win or lose from winFlag, and other
             // modes step through bonusState. Each step of more than 100 GameClock units takes 100
             // off bonusTimer and advances bonusState. A bonusTimer of 2000 therefore lasts 20
             // steps, and the image turns from fail to ok after two steps.
             if (phase == 2) {
                 if (bonusTimer > 0) {
                     if (Main.instance.gameMode == 2 || Main.instance.gameMode == 3) {
                         if (winFlag) {
                             g.drawImage(winImage, 120, 100, 3);
                         }
                         else {
                             g.drawImage(loseImage, 120, 100, 3);
                         }
                     } else {
                         switch (bonusState) {
                             case 2:
                                 g.drawImage(okImage, 120, 150, 3);
                                 break;
                             case 1:
                                 g.drawImage(failImage, 120, 150, 3);
                                 break;
                             case 0:
                                 g.drawImage(failImage, 120, 150, 3);
                                 break;
                         }
                     }

                     if (MathUtil.abs(bonusStart - GameClock.now) > 100) {
                         bonusStart = GameClock.now;
                         if (bonusTimer > 0) {
                             bonusTimer -= 100;
                         }
                         if (bonusState < 2) {
                             bonusState++;
                         }
                     }
                 }
             }

             // Only the playing phase goes on to coins, bonuses, combos and the mode 3 limit.
             if (phase != 1) {
                 return;
             }
            // Coin
            if (coinFlashCount != 0) {
                if (MathUtil.abs(GameClock.now - lastCoinTick) >= 1000) {
                    lastCoinTick = GameClock.now;
                    coinFlashCount--;
                }
                if (coinToggle) {
                    g.drawImage(coinOnImage, 235, 136, 24);
                } else {
                    g.drawImage(coinOffImage, 235, 136, 24);
                }
                coinToggle = !coinToggle;
            }

            // arrow section
            if (Racer.getInstance().speed >= 16.0f) {
                if (arrowArmed) {
                    if (MathUtil.abs(GameClock.now - lastArrowTick) > 1000) {
                        lastArrowTick = GameClock.now;
                        arrowHoldTicks++;
                    }
                    if (arrowHoldTicks > 10) {
                        arrowHoldCount = 2;
                        arrowArmed = false;
                        lastArrowTick = GameClock.now;
                    }
                }
            } else {
                resetCombo();
            }

            // gem indicator
            if (arrowHoldCount != 0) {
                if (MathUtil.abs(GameClock.now - lastArrowTick) > 1000) {
                    lastArrowTick = GameClock.now;
                    arrowHoldCount--;
                }
                if (arrowHoldCount == 0) {
                    resetCombo();
                }
                if (gemToggle) {
                    g.drawImage(gemOnImage, 235, 158, 24);
                } else {
                    g.drawImage(gemOffImage, 235, 158, 24);
                }
                gemToggle = !gemToggle;
            }

            // While the racer is holding, holdCount grows once per 1000 units. On the first frame
            // without holding, a nonzero count pays out one tier and starts the label slide-in.
            if (Racer.getInstance().holding) {
                if (MathUtil.abs(lastRepeatTick - GameClock.now) > 1000) {
                    lastRepeatTick = GameClock.now;
                    holdCount++;
                }
            } else {
                // Tiers: 1 or 2 intervals give score 100 and progress 100, 3 or 4 give 300 and
                // 150, and 5 or more give 800 and 400, which fills the bar from any value. A hold
                // of 4 intervals sets bonusLevel 1.
                if (holdCount > 0) {
                    if (holdCount >= 1 && holdCount < 3) {
                        bonusLevel = 0;
                        score += 100;
                        addScore(100);
                    } else if (holdCount >= 3 && holdCount < 5) {
                        bonusLevel = 1;
                        score += 300;
                        addScore(150);
                    } else if (holdCount >= 5) {
                        bonusLevel = 2;
                        score += 800;
                        addScore(400);
                    }
                    bonusX = 240;
                    bonusTicks = 0;
                }
                // Clearing holdCount and restamping lastRepeatTick on every idle frame makes the
                // next hold count from its own first frame.
                holdCount = 0;
                lastRepeatTick = GameClock.now;
            }

            // The hold indicator blinks while holding. The slide-in and resting displays below
            // flip the same toggle, so it can change more than once in one frame.
            if (Racer.getInstance().holding) {
                if (arrowToggle) {
                    g.drawImage(arrowOnImage, 4, 64, 0);
                } else {
                    g.drawImage(arrowOffImage, 4, 64, 0);
                }
                arrowToggle = !arrowToggle;
            }
            // The label slides in from x 240 by 45 px per frame: 240, 195, 150, 105, 60, 15, and
            // then 4, because 15 - 45 is below 4. On the frame it is drawn at 4, it hands over to
            // the resting display for two intervals.
            if (bonusX != -1) {
                if (arrowToggle) {
                    g.drawImage(arrowOnImage, 4, 64, 0);
                } else {
                    g.drawImage(arrowOffImage, 4, 64, 0);
                }
                arrowToggle = !arrowToggle;
                if (bonusLevel == 0) {
                    g.drawImage(rankImage1, bonusX, 78, 0);
                }
                else if (bonusLevel == 1) {
                    g.drawImage(rankImage2, bonusX, 78, 0);
                }
                else if (bonusLevel == 2) {
                    g.drawImage(rankImage3, bonusX, 78, 0);
                }

                if (bonusX == 4) {
                    bonusTicks = 2;
                    lastBonusTick = GameClock.now;
                    bonusX = -1;
                } else {
                    if (bonusX - 45 < 4) {
                        bonusX = 4;
                    } else {
                        bonusX -= 45;
                    }
                }
            }
            // Resting display at x 4 while bonusTicks is nonzero, counting down once per 1000
            // units.
            if (bonusTicks != 0) {
                if (MathUtil.abs(lastBonusTick - GameClock.now) > 1000) {
                    lastBonusTick = GameClock.now;
                    bonusTicks--;
                }
                if (arrowToggle) {
                    g.drawImage(arrowOnImage, 4, 64, 0);
                } else {
                    g.drawImage(arrowOffImage, 4, 64, 0);
                }
                arrowToggle = !arrowToggle;
                if (bonusLevel == 0) {
                    g.drawImage(rankImage1, 4, 78, 0);
                }
                else if (bonusLevel == 1) {
                    g.drawImage(rankImage2, 4, 78, 0);
                }
                else if (bonusLevel == 2) {
                    g.drawImage(rankImage3, 4, 78, 0);
                }
            }

            // Side-press combo, counted only while speed is above 0. Holding one side counts
            // 1000-unit intervals in comboLeft, and switching to the other side restarts the count
            // at 0. When speed is 0 or less, the held flags keep their last values.
            if (phase == 1) {
                if (Racer.getInstance().speed > 0) {

                    // Manage combo of left/right movement
                    if (KeyState.isHeld(65536) || KeyState.isHeld(64)) {
                        if (!leftHeld) {
                            leftHeld = true;
                            lastPressTick = GameClock.now;
                            comboLeft = 0;
                        } else {
                            if (MathUtil.abs(lastPressTick - GameClock.now) > 1000) {
                                comboLeft++;
                                lastPressTick = GameClock.now;
                            }
                        }
                        rightHeld = false;
                    } else if (KeyState.isHeld(16384) || KeyState.isHeld(32)) {
                        if (!rightHeld) {
                            rightHeld = true;
                            lastPressTick = GameClock.now;
                            comboLeft = 0;
                        } else {
                            if (MathUtil.abs(lastPressTick - GameClock.now) > 1000) {
                                comboLeft++;
                                lastPressTick = GameClock.now;
                            }
                        }
                        leftHeld = false;
                    } else {
                        rightHeld = false;
                        leftHeld = false;
                    }
                }
            }

            // Pays out once neither side is held, using the same tiers as the hold bonus. A
            // comboLeft of 5 gives score 800 and progress 400.
            if (!rightHeld && !leftHeld && comboLeft > 0) {
                if (comboLeft >= 1 && comboLeft < 3) {
                    pressLevel = 0;
                    score += 100;
                    addScore(100);
                } else if (comboLeft >= 3 && comboLeft < 5) {
                    pressLevel = 1;
                    score += 300;
                    addScore(150);
                } else if (comboLeft >= 5) {
                    pressLevel = 2;
                    score += 800;
                    addScore(400);
                }
                pressTicks = 0;
                // start the bonus slide-in from the right edge
                pressX = 240;
                lastPressBonusTick = GameClock.now;
                comboLeft = 0;
            }

            // The press indicator blinks while a combo is being counted.
            if (comboLeft > 0) {
                if (pressToggle) {
                    g.drawImage(pressOnImage, 4, 96, 0);
                } else {
                    g.drawImage(pressOffImage, 4, 96, 0);
                }
                pressToggle = !pressToggle;
            }
            // Same slide as the hold label, one row lower at y 110: 240, 195, 150, 105, 60, 15,
            // then clamped to 4. After that, pressTicks 2 keeps the label at rest.
            if (pressX != -1) {
                if (pressToggle) {
                    g.drawImage(pressOnImage, 4, 96, 0);
                } else {
                    g.drawImage(pressOffImage, 4, 96, 0);
                }
                pressToggle = !pressToggle;
                if (pressLevel == 0) {
                    g.drawImage(rankImage1, pressX, 110, 0);
                }
                else if (pressLevel == 1) {
                    g.drawImage(rankImage2, pressX, 110, 0);
                }
                else if (pressLevel == 2) {
                    g.drawImage(rankImage3, pressX, 110, 0);
                }

                if (pressX == 4) {
                    pressTicks = 2;
                    lastPressBonusTick = GameClock.now;
                    pressX = -1;
                } else {
                    pressX -= 45;
                    if (pressX < 4) {
                        pressX = 4;
                    }
                }
            }
            // Resting display at x 4 until pressTicks counts down to 0, once per 1000 units.
            if (pressTicks > 0) {
                if (MathUtil.abs(lastPressBonusTick - GameClock.now) > 1000) {
                    lastPressBonusTick = GameClock.now;
                    pressTicks--;
                }
                if (pressToggle) {
                    g.drawImage(pressOnImage, 4, 96, 0);
                } else {
                    g.drawImage(pressOffImage, 4, 96, 0);
                }
                pressToggle = !pressToggle;
                if (pressLevel == 0) {
                    g.drawImage(rankImage1, 4, 110, 0);
                }
                else if (pressLevel == 1) {
                    g.drawImage(rankImage2, 4, 110, 0);
                }
                else if (pressLevel == 2) {
                    g.drawImage(rankImage3, 4, 110, 0);
                }
            }

			// countdown timer in mode 3
			if(Main.instance.gameMode == 3)
			{
				if(!this.menuOpen)
				{

					if(this.timing && !this.finished)
					{
						long dt = MathUtil.abs((this.lastCheck - GameClock.now));
						if(dt > 10)
						{
							this.remainingTicks = this.remainingTicks - dt;
							if(this.remainingTicks < 0)
							{
								this.remainingTicks = 0;
							}
							this.lastCheck = GameClock.now;
							if(this.remainingTicks == 0)
							{
								this.finished = true;
								this.phase = 2;
								this.bonusState = 0;
								this.bonusTimer = 2000;
								this.bonusStart = GameClock.now;
								this.winFlag = false;
							}
						}

						// Shows the remaining limit divided by 10, so 7350 appears as 735. It is
						// shown only while timing is set and the race is not finished.
						TextRenderer.getInstance().drawSpacedText(g, this.remainingTicks / 10 + "",120, 128, Graphics.HCENTER);
					}
				}
			}
        } catch (Exception ex) {
        }
    }

    // countdown
    long startTime;

    /**
     * Must reach 0 before the countdown frames appear. reset sets it to 2000.
     */
    long introDelayMs;

    /**
     * Remaining countdown, which selects frameRects 0 to 2 in paint. reset sets it to 3000.
     */
    long countdownMs;
    /**
     * Stamp and count for flash frames 3 and 4. The count falls by one per 1000 units.
     */
    long lastFlashTick;
    long flashCount;

    private boolean flashToggle;

    /**
     * Mode 3 limit, clamped at 0, where the race ends.
     */
    long remainingTicks;

    // Draws digits and the '/', ':' and '+' symbols from the font sheet
    private void drawDigits(Graphics g, int x, int y, String s, int spacing) {
        // cx is the pen offset from x. Each drawn glyph advances it by its own width plus spacing,
        // and unsupported characters draw nothing and do not advance. For "/3" with spacing 8, the
        // 3 is drawn at x plus the width of '/' plus 8.
        int cx = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '/') {
                g.drawRegion(fontImage, symbolRects[10][0], symbolRects[10][1], symbolRects[10][2], symbolRects[10][3], 0, x + cx, y, 20);
                cx += symbolRects[10][2] + spacing;
            } else if (c == ':') {
                g.drawRegion(fontImage, glyphRects[10][0], glyphRects[10][1], glyphRects[10][2], glyphRects[10][3], 0, x + cx, y, 20);
                cx += glyphRects[10][2] + spacing;
            } else if (c == '+') {
                g.drawRegion(fontImage, symbolRects[11][0], symbolRects[11][1], symbolRects[11][2], symbolRects[11][3], 0, x + cx, y, 20);
                cx += symbolRects[11][2] + spacing;
            } else if (c >= '0' && c <= '9') {
                int d = c - '0';
                g.drawRegion(fontImage, symbolRects[d][0], symbolRects[d][1], symbolRects[d][2], symbolRects[d][3], 0, x + cx, y, 20);
                cx += symbolRects[d][2] + spacing;
            }
        }
    }

    // Draws text right-aligned to x = 236; the x and anchor arguments are not used
    private void drawText(Graphics g, String s, int x, int y, int anchor) {
        // The first pass measures the string: 4 px per space, otherwise the glyph width plus a 1
        // px gap.
        int totalWidth = 0;
        for (int i = 0; i < s.length(); i++) {
            char c;
            if ((c = s.charAt(i)) == ' ') {
                totalWidth += 4;
            } else {
                // The glyph index is the character code minus 33, so '!' is entry 0 and '0' is
                // entry 15.
                totalWidth += this.glyphRects[c - 33][2] + 1;
            }
        }
        // Starting at -totalWidth and adding 236 when drawing right-aligns the string. A string
        // such as "00:00:00" ends with its last glyph one pixel short of x 236, because the
        // trailing gap is part of the width.
        int currentX = -totalWidth;

        for (int i = 0; i < s.length(); i++) {
            char c;
            if ((c = s.charAt(i)) == ' ') {
                currentX += 4;
            } else {
                g.drawRegion(smallFontImage, this.glyphRects[c - 33][0], this.glyphRects[c - 33][1], this.glyphRects[c - 33][2], this.glyphRects[c - 33][3], 0, currentX + 236, y, 0);
                currentX += this.glyphRects[c - 33][2] + 1;
            }
        }
    }

    /**
     * Formats totalTicks as hh:mm:ss into the current slot, using elapsedUnits = totalTicks * 6 /
     * 100. For totalTicks 100000 that is 6000, which splits into 1 hour, 40 minutes and 0 seconds
     * and gives "01:40:00".
     */
    void updateTimeText() {
        // A slot outside 0..1 is ignored, and every stored text stays unchanged.
        if (slot >= 0 && slot < timeTexts.length) {
            elapsedUnits = totalTicks * 6 / 100;
            this.hours[slot] = (byte) (elapsedUnits / 3600);
            this.minutes[slot] = (byte) ((elapsedUnits - this.hours[slot] * 3600) / 60);
            this.seconds[slot] = (byte) (elapsedUnits - this.hours[slot] * 3600 - this.minutes[slot] * 60);
            // Each part below 10 gets a leading 0, so 5 seconds shows as "05".
            this.timeTexts[slot] = "" + (this.hours[slot] < 10 ? "0" : "") + this.hours[slot] + ":"
                    + (this.minutes[slot] < 10 ? "0" : "") + this.minutes[slot] + ":"
                    + (this.seconds[slot] < 10 ? "0" : "") + this.seconds[slot];
        }

    }
}
