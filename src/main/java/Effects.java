/*
 * Keeps a fixed pool of 16 particles in a lazily made singleton, reused for every race: reset
 * deactivates them all, and paint respawns the finished ones, then moves and draws each of the 16.
 */
import javax.microedition.lcdui.Graphics;

/** Particles falling over the race view; each one starts again at the top once it is finished. */
public final class Effects {
    private static Effects instance;
    private final Particle[] particles = new Particle[16];

    private Effects() {
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
        }
    }

    public static Effects getInstance() {
        if (instance == null) {
            instance = new Effects();
        }
        return instance;
    }

    public void reset() {
        for (int i = 0; i < particles.length; i++) {
            particles[i].deactivate();
        }
    }

    public void paint(Graphics g) {
        for (int i = 0; i < particles.length; i++) {
            // A finished particle is respawned before it moves, so it moves and draws from its new
            // start in this same frame.
            if (particles[i].isFinished()) {
                particles[i].spawn();
            }
            particles[i].move();
            particles[i].draw(g);
        }
    }
}
