import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

/** The race view: the stage's track model, seen through Projector's camera as it follows the racer. */
public final class Scenery {
    private static Scenery instance;

    public static Scenery getInstance() {
        if (instance == null) {
            instance = new Scenery();
        }
        return instance;
    }

    public void reset() {
        // A new race puts the camera back at the start line.
        placeCamera(0.0F);
    }

    public void paint(Graphics g) {
        placeCamera(Track.getInstance().distance);
        Graphics3D renderer = Graphics3D.getInstance();
        try {
            // bindTarget is paired with releaseTarget in the finally, even if rendering throws.
            renderer.bindTarget(g);
            renderer.clear(TextRenderer.background);
            renderer.setCamera(Projector.camera, Projector.cameraTransform);
            renderer.render(ModelCache.getInstance().getTrackModel(SaveData.getInstance().level), null);
        } finally {
            renderer.releaseTarget();
        }
    }

    /** Puts the camera 3 above the course, the given distance down it (along -Z). */
    private static void placeCamera(float distance) {
        Projector.cameraTransform.setIdentity();
        // z is negated because the course runs along -Z.
        Projector.cameraTransform.postTranslate(0.0F, 3.0F, -distance);
    }
}
