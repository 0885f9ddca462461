/*
 * Decides whether the device can use the OpenGL ES renderer and, when it can, records the bit
 * sizes of an EGL config chosen for it. isGlesSupported requires both Glyphs.foundLibrary() and a
 * high enough device GLES version, then asks EGL for a matching config. The outcome goes into the
 * static supported flag and the public eglConfigAttributes arrays.
 */
package es.belralin.android.brabetia.flashcards.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GlesCapabilities {

	private static boolean initialized;
	private static boolean supported;
	// Red, green, blue, alpha, depth and stencil sizes of the chosen config
	public static int[][] eglConfigAttributes = new int[][]{{0},{0},{0},{0},{0},{0}};
	
	public static boolean isGlesSupported(Context context) {
		if(!GlesCapabilities.initialized) {
			ActivityManager activityManager =
			    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
			// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL
			// ES 2.0 or newer.
			supported = Glyphs.foundLibrary() && (configurationInfo.reqGlEsVersion >= 0x20000); 
			if (supported) {
				EGL10 egl = (EGL10) EGLContext.getEGL();
				EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				int[] version = new int[2];
				egl.eglInitialize(display, version);
				// Asks for at least 8 depth bits and 1 stencil bit; EGL_NONE ends the key/value
				// list.
				int[] attribs = {
					EGL10.EGL_DEPTH_SIZE, 8,
					EGL10.EGL_STENCIL_SIZE, 1,
					EGL10.EGL_NONE
				};
				EGLConfig[] configs = new EGLConfig[1];
				int[] configCounts = new int[1];
				// The output array holds one config, so only the first match EGL returns is kept;
				// configCounts[0] tells whether anything matched.
				egl.eglChooseConfig(display, attribs, configs, 1, configCounts);

				if(configCounts[0] != 0) {
					EGLConfig config = configs[0];
					// Each single-element inner array is the out-parameter for one attribute; if
					// no config matches, they keep their initial 0.
					egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, eglConfigAttributes[0]);
					egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, eglConfigAttributes[1]);
					egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, eglConfigAttributes[2]);
					egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, eglConfigAttributes[3]);
					egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, eglConfigAttributes[4]);
					egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, eglConfigAttributes[5]);
				} else {
					supported = false;
				}
			} else {
				supported = false;
			}
		}
		return supported;
	}
	
}
