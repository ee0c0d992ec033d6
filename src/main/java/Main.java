import javax.microedition.lcdui.Graphics;

/**
 * The game state: the screen shown, the mode chosen, and the menus that lead to a race. Screens
 * 8, 11, 14 and 25 are fixed by the code; the selection, car, track, help and credits pages take
 * 9, 10, 12, 13 and 15, outside 25..36 so that the menu music plays on them.
 */
public final class Main {
    public static Main instance;
    public static int language;
    /** The menu a race returns to: 0 the main menu, 1 the selection menu, 2 the league menu. */
    public static int exitTarget;
    public int screen;
    public int gameMode;
    private int cursor;
    private String selectionTitle;

    public void paint(Graphics g) {
        TextRenderer ui = TextRenderer.getInstance();
        // The pages draw over what the last frame left, so each frame starts from black.
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        switch (screen) {
            case 25:
                // The bar's fill follows the step GameCanvas is loading.
                ui.drawProgressBar(g, GameCanvas.canvas.loadStep);
                break;
            case 8: {
                String[] rows = {Texts.actionFirst[language], Texts.actionSecond[language],
                        Texts.leagueTitle[language], Texts.textTitles[language],
                        Texts.listTitles[language], Texts.quitText[language]};
                int choice = drawMenu(g, Texts.mainMenuTitle[language], rows);
                // Both race rows lead to the selection menu, and the row's text becomes its title.
                if (choice == 0 || choice == 1) {
                    selectionTitle = rows[choice];
                    showSelectionMenu();
                } else if (choice == 2) {
                    showLeagueMenu();
                } else if (choice == 3) {
                    // Help opens at its top each time.
                    ui.scrollOffset = 0;
                    screen = 13;
                } else if (choice == 4) {
                    screen = 15;
                } else if (choice == 5) {
                    quit();
                }
                break;
            }
            case 14: {
                String[] rows = {Texts.actionThird[language], Texts.actionFourth[language]};
                int choice = drawMenu(g, Texts.leagueTitle[language], rows);
                if (choice >= 0) {
                    selectionTitle = rows[choice];
                    showSelectionMenu();
                } else if (KeyState.consumePressed(8388608)) {
                    showMainMenu();
                }
                break;
            }
            case 9:
                ui.drawSelectionMenu(g, selectionTitle);
                break;
            case 10:
                ui.drawItemDetail(g, ui.selectedItem, selectionTitle);
                ui.drawArrow(g, true, false);
                // Seven cars, wrapping at either end.
                ui.selectedItem = (short) choose(ui.selectedItem, 7);
                if (confirmed()) {
                    // A locked car keeps this screen, though the confirm is spent.
                    if (SaveData.getInstance().carsUnlocked[ui.selectedItem]) {
                        screen = 12;
                    }
                } else if (KeyState.consumePressed(8388608)) {
                    showSelectionMenu();
                }
                break;
            case 12:
                ui.renderModel(g, ui.levelIndex);
                ui.drawHeader(g);
                ui.drawArrow(g, true, false);
                // Six tracks, 0..5. The level is saved before the race because Scenery draws the
                // track that SaveData.level names.
                ui.levelIndex = choose(ui.levelIndex, 6);
                if (confirmed()) {
                    if (SaveData.getInstance().tracksUnlocked[ui.levelIndex]) {
                        SaveData.getInstance().level = ui.levelIndex;
                        save();
                        startRace();
                    }
                } else if (KeyState.consumePressed(8388608)) {
                    screen = 10;
                }
                break;
            case 11: {
                GameScreen hud = GameScreen.getInstance();
                // While menuOpen is set, the race logic stands still but the view and HUD still
                // draw.
                if (!hud.menuOpen) {
                    // Order matters: startFrame sets Track.step, which Racer and Opponents use.
                    // Opponents rank against the distance before advance moves it by Racer's new
                    // speed.
                    Track.getInstance().startFrame();
                    Racer.getInstance().update();
                    Opponents.getInstance().update();
                    Track.getInstance().advance();
                }
                Scenery.getInstance().paint(g);
                Effects.getInstance().paint(g);
                hud.paint(g);
                break;
            }
            case 13:
                ui.drawTextList(g, true);
                break;
            case 15:
                ui.drawScrollList(g);
                break;
        }
    }

    /** Takes the mode that the selection menu put in gameMode, and opens car selection. */
    public void apply() {
        // Modes 0 and 1 return to the main menu; 2 and up return to the league menu.
        exitTarget = gameMode < 2 ? 0 : 2;
        save();
        TextRenderer.getInstance().clearSelections();
        screen = 10;
    }

    public void showMainMenu() {
        cursor = 0;
        screen = 8;
    }

    public void showSelectionMenu() {
        screen = 9;
    }

    public void showLeagueMenu() {
        cursor = 0;
        screen = 14;
    }

    /** The resets of the pause menu's restart, then the race screen. */
    void startRace() {
        Racer.getInstance().reset();
        Opponents.getInstance().reset();
        // Track.reset stamps lastTick from now, so time spent in menus is not counted as race
        // time.
        Track.getInstance().reset();
        Scenery.getInstance().reset();
        Effects.getInstance().reset();
        GameScreen.getInstance().reset();
        screen = 11;
    }

    private void quit() {
        save();
        SaveData.getInstance().close();
        // Clearing active ends MainLoop after its current frame.
        GameCanvas.canvas.active = false;
        GameCanvas.canvas.midlet.notifyDestroyed();
    }

    /** Saves with the sound setting as it stands now. */
    private static void save() {
        // The live setting is copied first, so the save matches the sound as it stands.
        SaveData.getInstance().soundEnabled = SoundManager.getInstance().enabled;
        SaveData.getInstance().save();
    }

    /**
     * Draws a panel of rows with the cursor's row lit, and moves the cursor with up and down;
     * returns the row confirmed, or -1.
     */
    private int drawMenu(Graphics g, String title, String[] rows) {
        TextRenderer ui = TextRenderer.getInstance();
        ui.drawHeader(g);
        ui.drawPanel(g, title, rows.length * 20 + 20);
        g.setColor(-5645569);
        // The highlight bars are 20 high from y 104, behind the text rows drawn at 110 + 20 * i.
        g.fillRect(29, 104 + cursor * 20, 180, 20);
        for (int i = 0; i < rows.length; i++) {
            ui.drawTextFontD(g, rows[i], 120, 110 + i * 20, 1);
        }
        ui.drawArrow(g, true, false);
        if (KeyState.consumePressed(256) || KeyState.consumePressed(262144)) {
            // Adding rows.length - 1 steps up without going negative: row 0 of 6 goes to 5.
            cursor = (cursor + rows.length - 1) % rows.length;
        } else if (KeyState.consumePressed(128) || KeyState.consumePressed(4096)) {
            cursor = (cursor + 1) % rows.length;
        } else if (confirmed()) {
            return cursor;
        }
        return -1;
    }

    /** Moves value over 0..count-1 with left and right, wrapping around. */
    private static int choose(int value, int count) {
        if (KeyState.consumePressed(64) || KeyState.consumePressed(65536)) {
            // With count 7, left from 0 gives (0 + 6) % 7 = 6, not -1.
            return (value + count - 1) % count;
        }
        if (KeyState.consumePressed(32) || KeyState.consumePressed(16384)) {
            return (value + 1) % count;
        }
        return value;
    }

    private static boolean confirmed() {
        return KeyState.consumePressed(16777216) || KeyState.consumePressed(16) || KeyState.consumePressed(32768);
    }
}
