import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ProjectorTest {
    private final Projector projector = Projector.getInstance();

    @Before
    public void start() throws Exception {
        Game.start();
        // The transforms are static and the projector comes from getInstance, so a position or
        // matrix left by an earlier test would carry into this one.
        projector.position.x = 0.0F;
        projector.position.y = 0.0F;
        projector.position.z = 0.0F;
        Projector.cameraTransform.setIdentity();
        Projector.projectionTransform.setIdentity();
    }

    @Test
    public void mapsNormalizedCoordinatesToTheScreen() {
        float[] point = {0.5F, 0.5F, 0.0F, 1.0F};
        projector.project(point);
        // Together with the next test, the expected values fit screen x = 120 + 120 * nx and y =
        // 160 - 160 * ny: 0.5 gives 180 and 80.
        assertEquals(180.0F, point[0], 0.001F);
        assertEquals(80.0F, point[1], 0.001F);
    }

    @Test
    public void viewsFromTheCameraPositionAndTurn() {
        // A camera at x 10 turned 90 degrees about Y looks along -X; the point 1 ahead of it,
        // 0.5 up and 0.5 to its left, is halved by the projection and divided by w 2.
        projector.position.x = 10.0F;
        Projector.cameraTransform.postRotate(90.0F, 0.0F, 1.0F, 0.0F);
        Projector.projectionTransform.postScale(0.5F, 0.5F, 1.0F);
        float[] point = {9.0F, 0.5F, 0.5F, 2.0F};
        projector.project(point);
        assertEquals(120.0F - 0.125F * 120.0F, point[0], 0.001F);
        assertEquals(160.0F - 0.125F * 160.0F, point[1], 0.001F);
        assertEquals(-0.5F, point[2], 0.001F);
    }
}
