/*
 * Stand-in for the phone's EGL (part of its GPU, a device), on the test classpath only: it takes
 * the place of android-all's native EGLImpl, which javax.microedition.khronos.egl.EGLContext
 * creates and which can't load under Robolectric. Every call succeeds, and there is one config,
 * with the sizes MainActivity asks for. See README.md.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    private final EGLDisplay mDisplay = new EGLDisplay() { };
    private final EGLConfig mConfig = new EGLConfig() { };
    private final EGLSurface mSurface = new EGLSurface() { };
    private final EGLContext mContext = new EGLContextImpl(1);

    /**
     * RGBA8888, depth 16, no stencil and no multisampling.
     */
    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_GREEN_SIZE:
            case EGL_BLUE_SIZE:
            case EGL_ALPHA_SIZE:
                value[0] = 8;
                break;
            case EGL_DEPTH_SIZE:
                value[0] = 16;
                break;
            default:
                value[0] = 0;
        }
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // The attribute list is ignored and the single config is always answered, whereas real EGL
        // returns only configs that match the attributes.
        return eglGetConfigs(display, configs, size, count);
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) {
            configs[0] = mConfig;
        }
        count[0] = 1;
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        // The same context comes back for every call, where real EGL creates a new context each
        // time.
        return mContext;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return mSurface;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return mSurface;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return mSurface;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return mContext;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return mDisplay;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return mSurface;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return mDisplay;
    }

    @Override
    public int eglGetError() {
        // Always EGL_SUCCESS here; real EGL reports the error of the last failed call.
        return EGL_SUCCESS;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        // Empty for every name, where real EGL answers the vendor, version or extension string
        // asked for.
        return "";
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] version) {
        return true;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
