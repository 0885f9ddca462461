package app.physics;

import android.graphics.PointF;

/**
 * Represents a body moving in two dimensions, pulled towards an anchor by a damped spring.
 */
public class SpringMotion {

    /**
     * Applied per axis, so a body is at rest only when each component is under 0.01.
     */
    private static float threshold = 0.01f;  // velocity and distance threshold for the rest test

    private PointF position;                // body's current position
    private PointF anchor;                  // spring's anchor (at rest position)
    private PointF velocity;                // body's current velocity

    private float stiffness;                // spring constant
    private float dampingCoefficient;       // damping in system

    private boolean useDamping = true;      // true to use stiffness and dampingCoefficient, false for unit values
    private boolean anchored = false;       // true if the rest test only checks the distance to the anchor

    private long lastTime;                  // last update time, ms
    /**
     * A step never exceeds 50 ms, so after a long pause the body moves by at most one 0.05 s step.
     */
    private static final int MAXTIMEUPDATE = 50;

    /**
     * Create a spring
     * @param constant the spring constant (stiffness)
     * @param damping damping ratio; the damping coefficient is 2 * damping * sqrt(constant), so 1.0 is critical
     *                damping
     */
    public SpringMotion(float constant, float damping) {
        stiffness = constant;
        // For example, constant 100 and damping 0.5 give 2 * 0.5 * 10 = 10.
        dampingCoefficient = (float) (2.0f * damping * Math.sqrt(constant));
    }

    public PointF getPosition() {
        return position;
    }
    /**
     * Position, anchor and velocity must all be set first. The PointFs passed to the setters are
     * modified in place.
     */
    public void update(long currentTime) {
        // apply SHM update

        // guard against large time updates
        float determinedTimeStep = Math.min(currentTime - lastTime, MAXTIMEUPDATE) / 1000f;

        // calculate deviation from anchor
        float displacementX = (position.x - anchor.x);
        float displacementY = (position.y - anchor.y);

        // calculate acceleration of system
        float accelerationX = useDamping ? -stiffness*displacementX - dampingCoefficient*velocity.x : - displacementX - velocity.x;
        velocity.x += determinedTimeStep * accelerationX;
        // Uses the velocity just updated, so the order of these two lines matters.
        position.x += determinedTimeStep * velocity.x;

        float accelerationY = useDamping ? -stiffness*displacementY - dampingCoefficient*velocity.y : - displacementY - velocity.y;
        velocity.y += determinedTimeStep * accelerationY;
        position.y += determinedTimeStep * velocity.y;

        lastTime = currentTime;
    }

    /**
     * Set the body's current position; typically used when placing the point.
     * @param position the body's new position
     * @param currentTime the current system time in ms
     */
    public void setPosition(PointF position, long currentTime) {
        // Stores the caller's object, so later updates move that same PointF.
        this.position = position;
        this.lastTime = currentTime;
    }

    public PointF getAnchor() {
        return anchor;
    }

    /**
     * Define the anchor for the spring.  Useful to avoid creating temporary PointFs.
     * @param anchor -the resting position of the spring
     * @param currentTime the current system time in ms
     */
    public void setAnchor(PointF anchor, long currentTime) {
        this.anchor = anchor;
        this.lastTime = currentTime;
    }

    public void setVelocity(PointF velocity, long currentTime) {
        this.velocity = velocity;
        this.lastTime = currentTime;
    }

    public boolean isAtRest() {
        boolean nearestAnchor;
        boolean stationary;
        stationary = (Math.abs(velocity.x) < threshold) && (Math.abs(velocity.y) < threshold);
        if (anchored) {
            nearestAnchor = (Math.abs(anchor.x - position.x) < threshold) && (Math.abs(anchor.y - position.y) < threshold);
        } else {
            nearestAnchor = (Math.abs(anchor.x - position.x) < threshold) && (Math.abs(anchor.y - position.y) < threshold);
        }
        // Anchored bodies count as at rest on distance alone; otherwise they must also be
        // stationary.
        return anchored ? nearestAnchor : stationary && nearestAnchor;
    }
}
