package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the GPU: replaces the platform's EGLContextImpl, which EGL10 builds for
 * EGL_NO_CONTEXT and whose GLImpl loads native GL. This one holds no GL.
 */
public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
