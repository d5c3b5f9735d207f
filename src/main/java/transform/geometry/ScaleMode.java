package transform.geometry;

/**
 * The ScaleMode defines how a frame buffer is resized when drawing onto a larger
 * render target buffer (example: A 640x480 texture drawn to render buffer
 * with size 1280x720)
 *
 */
public enum ScaleMode {
    /**
     * The Frame Buffer is scaled to fit into the render buffer while preserving the aspect ratio.
     */
    PRESERVE_ASPECT_FIT,
    /**
     * The Frame Buffer is scaled (cropped from borders) to fill out the render buffer
     * while preserving the aspect ratio.
     */
    PRESERVE_ASPECT_CROP,
    CUSTOM;

    /**
     * Returns the {x, y} scale factors; source width and height are swapped for 90 and 270 degrees.
     */
    public static float[] computeFitScale(int degrees, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        float scaleX = 1;
        float scaleY = 1;
        // Only exactly 90 and 270 swap; values such as -90 or 450 do not.
        if (degrees == 90 || degrees == 270) {
            int temp = sourceHeight;
            sourceHeight = sourceWidth;
            sourceWidth = temp;
        }
        // A zero source height gives Infinity or NaN rather than an exception.
        float frameAspectRatio = sourceWidth / (float) sourceHeight;
        float newRenderWidth = targetWidth;
        float newRenderHeight = targetHeight;
        float renderAspectRatio = newRenderWidth / newRenderHeight;

        // One factor stays 1 and the other is at most 1. For example, 640x480 into 1280x720
        // compares aspect 1.33 with 1.78, so scaleX = 720 * 1.33 / 1280 = 0.75.
        if (frameAspectRatio < renderAspectRatio) {
            scaleX = newRenderHeight * frameAspectRatio / newRenderWidth;
        } else {
            scaleY = newRenderWidth / frameAspectRatio / newRenderHeight;
        }
        return new float[]{scaleX, scaleY};
    }

    /**
     * Returns the {x, y} scale factors; source width and height are swapped for 90 and 270 degrees.
     */
    public static float[] computeCropScale(int degrees, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        float scaleX = 1;
        float scaleY = 1;
        if (degrees == 90 || degrees == 270) {
            int temp = sourceHeight;
            sourceHeight = sourceWidth;
            sourceWidth = temp;
        }
        float frameAspectRatio = sourceWidth / (float) sourceHeight;
        float newRenderWidth = targetWidth;
        float scaledRenderHeight = newRenderWidth / frameAspectRatio;
        float newRenderHeight = targetHeight;
        // One factor stays 1 and the other is at least 1. For example, 640x480 into 1280x720 gives
        // a scaled height of 960, which is over 720, so scaleY = 960 / 720 = 1.33.
        if (scaledRenderHeight > newRenderHeight) {
            scaleY = scaledRenderHeight / newRenderHeight;
        } else {
            scaleX = newRenderHeight * frameAspectRatio / newRenderWidth;
        }
        return new float[]{scaleX, scaleY};
    }
}
