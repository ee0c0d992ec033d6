/*
 * Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls, doing plain work.
 */
package javax.microedition.m3g;

/** Base of everything that can be part of a 3D scene. */
public abstract class Object3D {
}
