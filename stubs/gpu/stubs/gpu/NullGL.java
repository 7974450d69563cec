/*
 * Stand-in for the phone's OpenGL ES 2.0 (part of its GPU, a device), on the test classpath only.
 * It draws nothing: shaders compile, programs link, glGen and glCreate calls hand out increasing
 * ids, GL_VERSION reads as OpenGL ES 2.0, and every other call does nothing and answers 0. It is
 * libGDX's GL20 and also the GL10 that AndroidGraphics reads the version from. See README.md.
 */
package stubs.gpu;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

final class NullGL implements InvocationHandler {

    private final AtomicInteger mLastId = new AtomicInteger();

    static GL20 create() {
        return (GL20) Proxy.newProxyInstance(NullGL.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, new NullGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.equals("glGetString")) {
            // Other strings are empty, unlike real GL's vendor, renderer and extensions.
            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            IntBuffer params = (IntBuffer) args[2];
            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
            // Other parameters read 0, unlike real GL's counts and lengths.
            params.put(params.position(), ok ? GL20.GL_TRUE : 0);
            return null;
        }
        if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (type == int.class) {
                return mLastId.incrementAndGet();
            }
            IntBuffer ids = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                ids.put(ids.position() + i, mLastId.incrementAndGet());
            }
            return null;
        }
        switch (name) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "NullGL";
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        return type == String.class ? "" : null;
    }
}
