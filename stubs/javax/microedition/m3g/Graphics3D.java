/*
 * Stand-in for JSR-184 (M3G), which no registry serves: a plain renderer that keeps its target
 * and draws nothing, so the pages drawn before it stay.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    private static Graphics3D instance;
    private Graphics target;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /**
     * M3G throws on rebinding; this stub just replaces the target.
     */
    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        target = null;
    }

    /** Like render, draws nothing: this stand-in has no rasteriser. */
    public void clear(Background background) {
    }

    /** Takes the camera and, like render, draws nothing. */
    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }
}
