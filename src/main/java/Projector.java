/*
 * Singleton that maps world points to screen pixels using shared static M3G transforms. The camera
 * position and transforms must be set before project is called. Each call overwrites
 * viewTransform, so that transform holds no state between calls.
 */
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public final class Projector {
    public static Camera camera;
    public static Transform cameraTransform;
    public static Transform viewTransform;
    public static Transform projectionTransform;
    public static Transform scratchTransform;
    private static Projector instance;
    public long endTime;
    public long startTime;
    public Vec3 position;
    public Vec3 target;
    public Vec3 up;
    public float offsetX;
    public float offsetY;
    public static boolean dirty;
    public boolean visible;
    float depth;

    public static Projector getInstance() {
        if (instance == null) {
            instance = new Projector();
        }
        return instance;
    }

    /** Projects a homogeneous world point in place to 240x320 screen coordinates. */
    public final void project(float[] point) {
        point[0] -= position.x;
        point[1] -= position.y;
        point[2] -= position.z;
        viewTransform.set(cameraTransform);
        viewTransform.transpose();
        viewTransform.transform(point);
        projectionTransform.transform(point);
        float invW = 1.0f / point[3];
        point[0] *= invW;
        point[1] *= invW;
        point[2] *= invW;
        point[0] *= 120.0f;
        point[0] += 120.0f;
        point[1] *= -160.0f;
        point[1] += 160.0f;
    }

    private Projector() {
    }
}
