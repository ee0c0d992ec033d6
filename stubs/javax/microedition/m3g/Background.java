/*
 * Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls, doing plain work.
 */
package javax.microedition.m3g;

/** What Graphics3D.clear takes; the stand-in's clear draws nothing, so it holds nothing. */
public class Background extends Object3D {
}
