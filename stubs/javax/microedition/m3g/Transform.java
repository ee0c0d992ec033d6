/*
 * Stand-in for JSR-184 (M3G), which no registry serves: a 4x4 float matrix, row-major, with the
 * real math of the members that the game calls.
 */
package javax.microedition.m3g;

public class Transform {
    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void set(Transform transform) {
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = i % 5 == 0 ? 1.0F : 0.0F;
        }
    }

    public void transpose() {
        for (int row = 0; row < 4; row++) {
            for (int col = row + 1; col < 4; col++) {
                float t = m[row * 4 + col];
                m[row * 4 + col] = m[col * 4 + row];
                m[col * 4 + row] = t;
            }
        }
    }

    /** Multiplies each 4-element vector of the array by this matrix, in place. */
    public void transform(float[] vectors) {
        float[] v = new float[4];
        // Elements after the last full group of four are left alone in this stub, while M3G throws
        // IllegalArgumentException when the length is not a multiple of 4.
        for (int base = 0; base + 4 <= vectors.length; base += 4) {
            for (int row = 0; row < 4; row++) {
                v[row] = m[row * 4] * vectors[base] + m[row * 4 + 1] * vectors[base + 1]
                        + m[row * 4 + 2] * vectors[base + 2] + m[row * 4 + 3] * vectors[base + 3];
            }
            System.arraycopy(v, 0, vectors, base, 4);
        }
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[]{1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
    }

    public void postScale(float sx, float sy, float sz) {
        postMultiply(new float[]{sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1});
    }

    /** Rotates by angle degrees, counter-clockwise about the axis (ax, ay, az). */
    public void postRotate(float angle, float ax, float ay, float az) {
        // A zero axis fills the matrix with NaN in this stub, while M3G throws
        // IllegalArgumentException for a zero axis with a nonzero angle.
        float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        float x = ax / length, y = ay / length, z = az / length;
        double radians = Math.toRadians(angle);
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians), t = 1.0F - c;
        postMultiply(new float[]{
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1});
    }

    private void postMultiply(float[] b) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    r[row * 4 + col] += m[row * 4 + k] * b[k * 4 + col];
                }
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }
}
