/*
 * Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls, doing plain work.
 */
package javax.microedition.m3g;

/** A scene graph node; the stand-in Loader returns one for each model it opens. */
public class Node extends Object3D {
}
