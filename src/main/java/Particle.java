/*
 * A white square that falls down the 240x320 screen. spawn puts it on the top row and draws its
 * column, drift, fall speed and size from GameClock.nextInt. move adds the velocity once per call,
 * and isFinished reports when it has left the screen or when deactivate has set x to -1.
 */
import javax.microedition.lcdui.Graphics;

final class Particle extends Sprite {
    private int size;

    public final void deactivate() {
        x = -1;
    }

    public final void spawn() {
        x = GameClock.nextInt() % 240 + 1;
        y = 0;
        dx = GameClock.nextInt() % 3 + 1;
        dy = GameClock.nextInt() % 5 + 7;
        size = GameClock.nextInt() % 2 + 2;
    }

    public final boolean isFinished() {
        if (x < 0 || x >= 240) return true;
        if (y > 320) return true;
        return false;
    }

    public final void move() {
        x += dx;
        y += dy;
    }

    public final void draw(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, size, size);
    }
}
