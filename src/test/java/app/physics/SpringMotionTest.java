/*
 * Checks SpringMotion's isAtRest for a body with zero velocity: it counts as at rest only when the
 * position is within a small distance of the anchor.
 */
package app.physics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;

/** The rest test that ends the splash's spring animation. */
public class SpringMotionTest {

    private static boolean atRest(float x, float y) {
        SpringMotion body = new SpringMotion(10, 1);
        body.setAnchor(new PointF(0, 0), 0);
        body.setVelocity(new PointF(0, 0), 0);
        body.setPosition(new PointF(x, y), 0);
        return body.isAtRest();
    }

    @Test
    public void aStillBodyRestsOnlyAtItsAnchor() {
        // A body 0.005 off the anchor rests. Offsets of 50 on both sides of x and along y do not,
        // so a test on a signed offset or on one axis only would fail one of these.
        assertTrue(atRest(0, 0.005f));
        assertFalse(atRest(-50, 0));
        assertFalse(atRest(50, 0));
        assertFalse(atRest(0, 50));
    }
}
