/*
 * Rotates a 4x4 matrix in place by a rotation, working through one shared static scratch buffer.
 */
package app.graphics;

import android.opengl.Matrix;

public class RotationMatrix extends Matrix {
	private final static float[] scratch = new float[16 * 2];

	public static void rotateM(float[] rm, int rOffset, float a, float x, float y, float z) {
		setRotateM(scratch, 0, a, x, y, z);
		// The product goes into the buffer's second half, then is copied back into rm.
		multiplyMM(scratch, 16, rm, rOffset, scratch, 0);
		System.arraycopy(scratch, 16, rm, rOffset, 16);		
	}
}
