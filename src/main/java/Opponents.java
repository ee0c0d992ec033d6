/** The rivals on the course: 3, or 2 in mode 2, or 1 in mode 3. */
public final class Opponents {
    private static Opponents instance;
    private final float[] distance = new float[3];

    public static Opponents getInstance() {
        if (instance == null) {
            instance = new Opponents();
        }
        return instance;
    }

    public void reset() {
        for (int i = 0; i < distance.length; i++) {
            distance[i] = 0.0F;
        }
    }

    /**
     * While racing, moves each rival at its pace, 26 a second less 2 for each rival before it, and
     * 3 more for each difficulty step; the racer's rank is 1 plus the rivals ahead of it.
     */
    public void update() {
        if (GameScreen.getInstance().phase != 1) {
            return;
        }
        // Mode 3 has one rival, mode 2 two, and any other mode three; unused slots stay at 0.
        int rivals = Main.instance.gameMode == 3 ? 1 : Main.instance.gameMode == 2 ? 2 : 3;
        float seconds = Track.getInstance().step / 1000.0F;
        int ahead = 0;
        for (int i = 0; i < rivals; i++) {
            // At difficulty 2, rival 1 gains 26 + 6 - 2 = 30 a second.
            distance[i] += (26 + 3 * SaveData.getInstance().difficulty - 2 * i) * seconds;
            // A rival level with the racer does not count as ahead.
            if (distance[i] > Track.getInstance().distance) {
                ahead++;
            }
        }
        GameScreen.rank = (byte) (1 + ahead);
    }
}
