package transform.geometry;

/**
 * The Rotation holds degree values for rotations and provides a method for
 * fetching a Rotation object from a int degree value.
 *
 */
public enum Rotation {
    /**
     * Normal: No rotation
     */
    NORMAL(0),
    /**
     * Rotated 90 degrees
     */
    ROTATION_90(90),
    /**
     * Rotated 180 degrees
     */
    ROTATION_180(180),
    /**
     * Rotated 270 degrees
     */
    ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    /**
     * @return angle degrees of this Rotation [0, 90, 180, 270]
     */
    public int getDegrees() {
        return degrees;
    }

    /**
     * get the Rotation instance holding the angle rotation
     *
     * @param degrees the rotation angle to fetch a Rotation object for
     * @return Rotation instance with the defined degrees or default {@link #NORMAL}
     */
    public static Rotation fromDegrees(int degrees) {

        // Exact match only, so 360, -90 or 45 fall back to NORMAL rather than being normalized.
        for (Rotation rotation : Rotation.values()) {
            if (degrees == rotation.getDegrees()) {
                return rotation;
            }
        }

        // This is also the result for any unmatched value, so callers cannot tell a bad angle from
        // 0.
        return NORMAL;
    }
}
