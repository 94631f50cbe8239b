package com.renrolin.gesture;

/**
 * Keeps the finger-line angle of the gesture start, in degrees.
 */
public final class RotationTracker {
    private float angle;

    public void set(float angle) {
        this.angle = angle;
    }

    /**
     * Degrees turned since set; e.g. start 30, rotation 75 gives 45.
     */
    public static float computeDelta(RotationTracker tracker, float rotation) {
        return rotation - tracker.angle;
    }
}
