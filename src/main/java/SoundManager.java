/*
 * Controls music and vibration. updateMusic picks a track from the current screen and, on screen
 * 11, from the saved level. currentPlayer records what is playing: 0 none, 1 default, 2 to 4 the
 * level tracks. A track is only restarted when that code changes, so repeated calls leave it
 * playing. stopAll resets the code to 0 so the next updateMusic starts fresh, and every player is
 * given volume 50 before it starts.
 */
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
    private static SoundManager instance;
    public boolean enabled;
    public boolean vibrationEnabled;
    private int currentPlayer;
    private long lastVibrateTime;
    Player playerOne;
    Player playerTwo;
    Player playerThree;
    Player playerDefault;
    Player playerEffect;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Throttled to one 100 ms buzz per 500 ms of GameClock time; with a last buzz at 1000, a call
     * at 1400 does nothing and one at 1600 buzzes. The absolute difference lets a clock that moved
     * backwards by more than 500 also trigger.
     */
    public final void vibrate() {
        if (vibrationEnabled) {
            long now = GameClock.now;
            if (MathUtil.abs(lastVibrateTime - now) > 500L) {
                Game_TST_2P.display.vibrate(100);
                lastVibrateTime = now;
            }
        }
    }

    public final void stopAll() {
        try {
            if (playerOne != null && Player.STARTED == playerOne.getState()) playerOne.stop();
            if (playerTwo != null && Player.STARTED == playerTwo.getState()) playerTwo.stop();
            if (playerThree != null && Player.STARTED == playerThree.getState()) playerThree.stop();
            if (playerDefault != null && Player.STARTED == playerDefault.getState()) playerDefault.stop();
            if (playerEffect != null && Player.STARTED == playerEffect.getState()) playerEffect.stop();
            currentPlayer = 0;
        } catch (Exception e) {
        }
    }

    /**
     * Rewinds to the start on each call so a repeated effect restarts rather than being ignored;
     * failures, including a null player, are swallowed.
     */
    public final void playEffect() {
        try {
            applyVolume(playerEffect);
            playerEffect.setMediaTime(0L);
            playerEffect.start();
        } catch (Exception e) {
        }
    }

    /** Picks music based on current game state. */
    public final void updateMusic() {
        // A null default player makes the whole method a no-op.
        if (playerDefault == null) return;
        if (!enabled) {
            stopAll();
            return;
        }
        try {
            switch (Main.instance.screen) {
                case 11:
                    // Levels outside 0 to 6 match no case and leave whatever is playing untouched.
                    switch (SaveData.getInstance().level) {
                        case 0: case 2: case 6:
                            if (currentPlayer != 2) {
                                stopAll();
                                applyVolume(playerOne);
                                playerOne.setMediaTime(0L);
                                playerOne.start();
                                currentPlayer = 2;
                            }
                            break;
                        case 1: case 4:
                            if (currentPlayer != 3) {
                                stopAll();
                                applyVolume(playerTwo);
                                playerTwo.setMediaTime(0L);
                                playerTwo.start();
                                currentPlayer = 3;
                            }
                            break;
                        case 3: case 5:
                            if (currentPlayer != 4) {
                                stopAll();
                                applyVolume(playerThree);
                                playerThree.setMediaTime(0L);
                                playerThree.start();
                                currentPlayer = 4;
                            }
                            break;
                    }
                    break;
                case 25: case 26: case 27: case 28: case 29: case 30:
                case 31: case 32: case 33: case 34: case 35: case 36:
                    // Screens 25 to 36 neither stop nor switch music, so the previous track keeps
                    // going.
                    break;
                default:
                    if (currentPlayer != 1) {
                        stopAll();
                        applyVolume(playerDefault);
                        playerDefault.setMediaTime(0L);
                        playerDefault.start();
                        currentPlayer = 1;
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets volume 50 on the 0 to 100 VolumeControl scale; players without that control are started
     * at their existing volume.
     */
    private static void applyVolume(Player p) {
        if (p == null) return;
        VolumeControl control = (VolumeControl) p.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(50);
        }
    }
}
