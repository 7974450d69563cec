/*
 * Stand-in for the phone's display (a device), on the test classpath only: GLSurfaceView's own GL
 * thread can't run under Robolectric, so this shadow gives the renderer a 720x1280 portrait
 * surface once the view is attached to its window, and then draws frames on a thread of its own,
 * as the GL thread does, none while the view is paused, until it is detached or its activity is
 * destroyed. It installs NullGL before the surface is created. Registered in
 * robolectric.properties. See README.md.
 */
package stubs.gpu;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class DisplayShadow extends ShadowSurfaceView {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    private static final long FRAME_MILLIS = 16;

    @RealObject
    private GLSurfaceView mView;

    private final Object mLock = new Object();
    private final ConcurrentLinkedQueue<Runnable> mEvents = new ConcurrentLinkedQueue<>();
    private GLSurfaceView.Renderer mRenderer;
    private Thread mThread;
    private boolean mPaused;
    private volatile boolean mGone;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    /**
     * The surface comes with the window, as on the phone.
     */
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        if (mThread == null) {
            mThread = new Thread(this::run, "GLThread stand-in");
            mThread.setDaemon(true);
            mThread.start();
        }
    }

    @Implementation
    protected void onResume() {
        synchronized (mLock) {
            mPaused = false;
            mLock.notifyAll();
        }
    }

    /**
     * Returns once no frame is being drawn; none is drawn until onResume.
     */
    @Implementation
    protected void onPause() {
        synchronized (mLock) {
            mPaused = true;
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        mGone = true;
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        mEvents.add(event);
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Ignored: frames draw continuously, where GLSurfaceView in RENDERMODE_WHEN_DIRTY draws only
     * on request.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    private void run() {
        GL20 gl = NullGL.create();
        ((Graphics) mRenderer).setGL20(gl);
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglInitialize(display, new int[2]);
        egl.eglGetConfigs(display, configs, 1, new int[1]);
        mRenderer.onSurfaceCreated((GL10) gl, configs[0]);
        // Always 720x1280 whatever the view's size; GLSurfaceView reports the real surface size.
        mRenderer.onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
        while (!mGone && !((Activity) mView.getContext()).isDestroyed()) {
            synchronized (mLock) {
                if (mPaused) {
                    try {
                        mLock.wait(FRAME_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                Runnable event;
                while ((event = mEvents.poll()) != null) {
                    event.run();
                }
                mRenderer.onDrawFrame((GL10) gl);
            }
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
