/*
 * Loading keeps nothing here: each step writes into fields of other singletons and statics
 * (TextRenderer, GameScreen, Projector, SaveData and SoundManager). Step order matters, since step
 * 3 wraps texts with a font table set in step 1. Images come from /<name>.png and music from
 * /<name>.mid on the class path. The glyph, frame and symbol tables are a fixed grid of 8x10
 * cells.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The fullscreen canvas: hands keys to KeyState and painting to Main. Its thread loads the game in
 * six steps, shown by the loading bar on screen 25, then runs the MIDlet's main loop.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Set by the constructor; Main reads it for the load step and for quit, and MainLoop repaints
     * through it.
     */
    public static GameCanvas canvas;
    /**
     * MainLoop keeps running frames only while this is true; Main's quit clears it.
     */
    public boolean active;
    final MIDlet midlet;
    /**
     * Counts 0..5 during loading and is 6 once the loop ends; the paint after each step draws the
     * bar with the step just loaded.
     */
    int loadStep;

    public GameCanvas(MIDlet midlet) {
        canvas = this;
        this.midlet = midlet;
        // Main must exist before the first paint or run, as both use Main.instance without a null
        // check.
        Main.instance = new Main();
        setFullScreenMode(true);
    }

    protected void keyPressed(int keyCode) {
        KeyState.setKey(keyCode, true);
    }

    protected void keyReleased(int keyCode) {
        KeyState.setKey(keyCode, false);
    }

    protected void paint(Graphics g) {
        Main.instance.paint(g);
    }

    public void run() {
        try {
            for (loadStep = 0; loadStep < 6; loadStep++) {
                load(loadStep);
                // Set again on each step; serviceRepaints waits for the paint, so the bar shows
                // each step before the next load holds the thread.
                Main.instance.screen = 25;
                repaint();
                serviceRepaints();
            }
            // Reached only when all six steps loaded; an IOException skips the menu, yet the
            // MIDlet's run still follows.
            Main.instance.showMainMenu();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((Game_TST_2P) midlet).run();
    }

    private static void load(int step) throws IOException {
        TextRenderer ui = TextRenderer.getInstance();
        GameScreen hud = GameScreen.getInstance();
        switch (step) {
            case 0:
                // What the loading bar itself draws comes first.
                ui.footerImage = image("ui/footerImage");
                ui.progressImage = image("ui/progressImage");
                ui.progressCap = image("ui/progressCap");
                ui.progressIcon = image("ui/progressIcon");
                ui.fontImageC = image("ui/fontImageC");
                ui.fontRegionsC = grid(94);
                break;
            case 1:
                ui.fontImageA = image("ui/fontImageA");
                // Fonts A and B get the same 94-cell layout as short rects; C, D and E keep int
                // rects.
                ui.fontRegionsA = shortGrid(94);
                ui.fontImageB = image("ui/fontImageB");
                ui.fontRegionsB = shortGrid(94);
                ui.fontImageD = image("ui/fontImageD");
                ui.fontRegionsD = grid(94);
                ui.fontImageE = image("ui/fontImageE");
                ui.fontRegionsE = grid(94);
                ui.iconSheet = image("ui/iconSheet");
                ui.headerImage = image("ui/headerImage");
                ui.rightArrowImage = image("ui/rightArrowImage");
                ui.iconImage = image("ui/iconImage");
                ui.arrowImage = image("ui/arrowImage");
                ui.previewImage = image("ui/previewImage");
                ui.emptySlotImage = image("ui/emptySlotImage");
                // Seven item images, itemImage0 to itemImage6, one per car index that the car page
                // cycles through with choose(..., 7).
                ui.itemImages = new Image[7];
                for (int i = 0; i < 7; i++) {
                    ui.itemImages[i] = image("ui/itemImage" + i);
                }
                break;
            case 2:
                hud.titleOnImage = image("hud/titleOnImage");
                hud.titleOffImage = image("hud/titleOffImage");
                hud.winImage = image("hud/winImage");
                hud.loseImage = image("hud/loseImage");
                hud.okImage = image("hud/okImage");
                hud.failImage = image("hud/failImage");
                hud.unitIcon = image("hud/unitIcon");
                hud.spriteSheet = image("hud/spriteSheet");
                hud.coinOnImage = image("hud/coinOnImage");
                hud.coinOffImage = image("hud/coinOffImage");
                hud.gemOnImage = image("hud/gemOnImage");
                hud.gemOffImage = image("hud/gemOffImage");
                hud.arrowOnImage = image("hud/arrowOnImage");
                hud.arrowOffImage = image("hud/arrowOffImage");
                hud.pressOnImage = image("hud/pressOnImage");
                hud.pressOffImage = image("hud/pressOffImage");
                hud.panelImage = image("hud/panelImage");
                hud.stepOnImage = image("hud/stepOnImage");
                hud.stepOffImage = image("hud/stepOffImage");
                hud.barImage = image("hud/barImage");
                hud.barCapImage = image("hud/barCapImage");
                hud.fontImage = image("hud/fontImage");
                hud.smallFontImage = image("hud/smallFontImage");
                hud.rankImage1 = image("hud/rankImage1");
                hud.rankImage2 = image("hud/rankImage2");
                hud.rankImage3 = image("hud/rankImage3");
                hud.headerImage = image("hud/headerImage");
                hud.badgeImage = image("hud/badgeImage");
                hud.frameRects = grid(5);
                hud.symbolRects = grid(12);
                hud.glyphRects = grid(94);
                hud.badgeRects = grid(4);
                break;
            case 3:
                // Needs fontRegionsE from step 1; the texts are wrapped at width 150 once, in the
                // language set when loading runs.
                ui.textLines = TextRenderer.wrapText(Texts.helpBody[Main.language], ui.fontRegionsE, 150);
                ui.scrollLines = TextRenderer.wrapText(Texts.creditsBody[Main.language], ui.fontRegionsE, 150);
                ui.scrollY = 280;
                TextRenderer.camera = new Camera();
                TextRenderer.transform = new Transform();
                TextRenderer.background = new Background();
                Projector.camera = new Camera();
                // A 60 degree view, aspect 0.75 to match the 240x320 screen, near plane 1 and far
                // plane 1000.
                Projector.camera.setPerspective(60.0F, 0.75F, 1.0F, 1000.0F);
                Projector.cameraTransform = new Transform();
                Projector.viewTransform = new Transform();
                Projector.projectionTransform = new Transform();
                Projector.getInstance().position = new Vec3();
                break;
            case 4:
                // SoundManager.enabled starts from the saved setting; Main.save later copies it
                // back the other way.
                SaveData.getInstance().load();
                SoundManager.getInstance().enabled = SaveData.getInstance().soundEnabled;
                break;
            case 5:
                SoundManager sound = SoundManager.getInstance();
                // Any of these players can be null if its MIDI resource could not be turned into
                // one.
                sound.playerDefault = player("sound/menu");
                sound.playerOne = player("sound/race1");
                sound.playerTwo = player("sound/race2");
                sound.playerThree = player("sound/race3");
                sound.playerEffect = player("sound/effect");
                break;
        }
    }

    /**
     * Reads the image through this class, as MicroEmulator's createImage(String) looks the name up
     * through the current MIDlet, which may not be this one yet while its constructor runs.
     */
    private static Image image(String name) throws IOException {
        return Image.createImage(GameCanvas.class.getResourceAsStream("/" + name + ".png"));
    }

    /** A player for a MIDI resource, prefetched; null if it cannot be made. */
    private static Player player(String name) {
        try {
            // Every exception from making or prefetching ends in the catch, so loading goes on
            // with null for that sound.
            InputStream in = GameCanvas.class.getResourceAsStream("/" + name + ".mid");
            Player player = Manager.createPlayer(in, "audio/midi");
            player.prefetch();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    /** Rects of x, y, width, height for count 8x10 cells, 16 to a row of the placeholder image. */
    private static int[][] grid(int count) {
        int[][] rects = new int[count][];
        for (int i = 0; i < count; i++) {
            // Cell i sits in column i % 16 and row i / 16, so cell 17 is at x 8, y 10; 94 cells
            // fill five rows and 14 cells of a sixth.
            rects[i] = new int[]{i % 16 * 8, i / 16 * 10, 8, 10};
        }
        return rects;
    }

    /**
     * Copies grid's rects into shorts; for 94 cells x is at most 120 and y at most 50, so nothing
     * is lost.
     */
    private static short[][] shortGrid(int count) {
        int[][] cells = grid(count);
        short[][] rects = new short[count][4];
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < 4; j++) {
                rects[i][j] = (short) cells[i][j];
            }
        }
        return rects;
    }
}
