/*
 * Stand-in for the phone's EGL context (part of its GPU, a device), on the test classpath only: it
 * takes the place of android-all's EGLContextImpl, which EGL10 creates for EGL_NO_CONTEXT and
 * whose native GL can't load under Robolectric. It holds no GL. See README.md.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Null, unlike android-all, whose context gives a GL.
        return null;
    }
}
