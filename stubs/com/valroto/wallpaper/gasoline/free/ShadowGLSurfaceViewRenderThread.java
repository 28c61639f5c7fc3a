package com.valroto.wallpaper.gasoline.free;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GPU: GLSurfaceView with a plain render thread and no EGL. Surface calls,
 * requested frames and queued events reach the renderer on that thread in turn, as on a device
 * (libGDX's resume waits there for its frame), with a GL10 that only names its version; no
 * pixels are drawn. finish() waits for all of it and rethrows, once, what failed there.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewRenderThread extends ShadowGLSurfaceView {
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
	private static final ExecutorService RENDER_THREAD = Executors.newSingleThreadExecutor();
	private static volatile Throwable failure;
	private GLSurfaceView.Renderer renderer;

	/** Waits until the render thread has run all it was handed. */
	public static void finish() throws InterruptedException, ExecutionException {
		RENDER_THREAD.submit(() -> {}).get();
		Throwable failed = failure;
		failure = null;
		if (failed != null) {
			throw new ExecutionException(failed);
		}
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
		queueEvent(() -> renderer.onSurfaceCreated(GL, null));
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		queueEvent(() -> renderer.onSurfaceChanged(GL, width, height));
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void requestRender() {
		queueEvent(() -> renderer.onDrawFrame(GL));
	}

	@Implementation
	protected void queueEvent(Runnable event) {
		RENDER_THREAD.execute(() -> {
			try {
				event.run();
			} catch (Throwable t) {
				failure = t;
			}
		});
	}
}
