/*
 * Checks with worked cases how Rotation maps degree values and how ScaleMode's fit and crop scales
 * size a source rectangle against a target, including that a quarter turn swaps the source's sides
 * first.
 */
package transform.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeometryTest {

    @Test
    public void rotationMatchesExactDegreesAndFallsBackToNormal() {
        assertEquals(Rotation.ROTATION_270, Rotation.fromDegrees(270));
        // -90 matches no rotation exactly, so the result falls back to NORMAL rather than wrapping
        // around to 270.
        assertEquals(Rotation.NORMAL, Rotation.fromDegrees(-90));
    }

    /**
     * The scale on the shrunk side is the ratio of the two aspects: 4:3 over 16:9 gives 0.75, and
     * 16:9 over 8:3 gives 2/3.
     */
    @Test
    public void fitScaleShrinksOneSideToStayInside() {
        // 640x480 (4:3) is narrower than 1280x720 (16:9): x shrinks.
        assertArrayEquals(new float[]{0.75f, 1f}, ScaleMode.computeFitScale(0, 640, 480, 1280, 720), 1e-4f);
        // 1280x480 is wider: y shrinks.
        assertArrayEquals(new float[]{1f, 2f / 3f}, ScaleMode.computeFitScale(0, 1280, 480, 1280, 720), 1e-4f);
    }

    @Test
    public void cropScaleStretchesOneSideToFill() {
        // Crop uses the inverse ratio on the other side: 16:9 over 4:3 gives 4/3 on y, and 8:3
        // over 16:9 gives 1.5 on x.
        assertArrayEquals(new float[]{1f, 4f / 3f}, ScaleMode.computeCropScale(0, 640, 480, 1280, 720), 1e-4f);
        assertArrayEquals(new float[]{1.5f, 1f}, ScaleMode.computeCropScale(0, 1280, 480, 1280, 720), 1e-4f);
    }

    @Test
    public void sourceSidesSwapAt90And270() {
        // 480x640 turned a quarter is 640x480.
        assertArrayEquals(ScaleMode.computeFitScale(0, 640, 480, 1280, 720),
                ScaleMode.computeFitScale(90, 480, 640, 1280, 720), 1e-4f);
        assertArrayEquals(ScaleMode.computeCropScale(0, 640, 480, 1280, 720),
                ScaleMode.computeCropScale(270, 480, 640, 1280, 720), 1e-4f);
    }
}
