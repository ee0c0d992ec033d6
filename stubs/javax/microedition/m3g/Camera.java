/*
 * Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls, doing plain work.
 */
package javax.microedition.m3g;

/** Keeps the perspective projection it is given. */
public class Camera extends Node {
    float fovy;
    float aspectRatio;
    float near;
    float far;

    /**
     * Accepts any values; M3G rejects non-positive ones.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
