/*
 * Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls, doing plain work.
 */
package javax.microedition.m3g;

/** The colour that Graphics3D.clear fills the target with; M3G's default is 0x00000000. */
public class Background extends Object3D {
    int color;
}
