/**
 * A mutable float x, y, z triple, all zero when newly made.
 */
public final class Vec3 {
    public float x;
    public float y;
    public float z;
}
