/*
 * Sets up one process-wide off-screen OpenGL ES 2.0 rendering target through EGL. The display,
 * context and 1x1 pbuffer surface are kept in static fields, so only one set exists at a time.
 * initialize creates them in order and records success in the initialized flag. makeCurrent then
 * binds the context to the calling thread and sets byte pixel alignment. release unbinds and
 * destroys everything and clears the flag, so initialize can run again. Each failing EGL step is
 * logged with a text for the thread's last EGL error, taken from currentErrorString.
 */
package cn.gartevo.xhealth.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

/**
 * NOT support multi-instance.
 *
 */
public class EglOffscreen {
    private static final String TAG = EglOffscreen.class.getSimpleName();

    // variables must be initialized
    private static boolean initialized = false;
    /**
     * The three handles start at the EGL no-object sentinels, and release puts them back to these,
     * so comparing a handle with its sentinel tells whether it is live.
     */
    private static EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private static EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private static EGLContext context = EGL14.EGL_NO_CONTEXT;

    /**
     * Initialize EGL.
     *
     * After {@code initialize} we can render in OpenGL ES.
     *
     * @return <tt>true</tt> when initialized
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean initialize() {
        boolean ok;
        // A repeated call returns true without creating a second context; the flag is only set
        // once every step has succeeded.
        if (initialized) {
            return initialized;
        }
        // Opens a new connection between this EGL library and the current
        // rendering API, and obtains a handle to an EGL display connection.
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglGetDisplay gives the EGL_NO_DISPLAY sentinel rather than throwing when no display
        // connection exists.
        if (EGL14.EGL_NO_DISPLAY.equals(display)) {
            Log.e(TAG, "eglGetDisplay - No display connection is available.");
            ok = (initialized = false);
        } else {
            // Initializes an EGLDisplay connection.
            if (!EGL14.eglInitialize(display, new int[1], 0, new int[1], 0)) {
                Log.e(TAG, "eglInitialize - " + currentErrorString());
                ok = (initialized = false);
            } else {
                // Gets an EGLConfig describing a particular frame buffer
                // configuration.
                EGLConfig[] egl_configs = new EGLConfig[1];
                // The attribute list asks for an OpenGL ES 2.0 config that supports pbuffer surfaces.
                // At most one config is requested, and that first config is used
                // for both the context and the surface.
                int[] num_configs = new int[1];
                // Both a failed call and a successful call that matched zero configs count as
                // failure, since eglChooseConfig can return true while writing 0 into num_configs.
                if (!EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE}, 0, egl_configs, 0, 1, num_configs, 0) || num_configs[0] <= 0) {
                    Log.e(TAG, "eglChooseConfig - " + currentErrorString());
                    ok = (initialized = false);
                } else {
                    // No share context is passed, and client version 2 matches the ES2 renderable
                    // bit required of the chosen config.
                    context = EGL14.eglCreateContext(display, egl_configs[0], EGL14.EGL_NO_CONTEXT,
                                    // Use OpenGL ES 2.0, EGL_CONTEXT_CLIENT_VERSION 2
                                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE},
                                    0
                    );
                    if (EGL14.EGL_NO_CONTEXT.equals(context)) {
                        Log.e(TAG, "eglCreateContext - " + currentErrorString());
                        ok = (initialized = false);
                    } else {
                        // Creates an off-screen EGLSurface that to notify to EGL that drawing actually happens off-screen.
                        surface = EGL14.eglCreatePbufferSurface(display, egl_configs[0],
                                        // minimal 1x1 size
                                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE},
                                        0
                        );
                        if (EGL14.EGL_NO_SURFACE.equals(surface)) {
                            Log.e(TAG, "eglCreatePbufferSurface - " + currentErrorString());
                            ok = (initialized = false);
                            // When only the surface step fails, the context is destroyed and the
                            // display terminated, and both fields go back to their sentinels, so a
                            // later initialize starts from scratch.
                            EGL14.eglDestroyContext(display, context);
                            context = EGL14.EGL_NO_CONTEXT;
                            EGL14.eglTerminate(display);
                            display = EGL14.EGL_NO_DISPLAY;
                        } else {
                            // This is the only path that sets initialized to true.
                            return (initialized = true);
                        }
                    }
                }
            }
        }
        // Every path that reaches here has set ok to false.
        return ok;
    }

    /**
     * Binds context to the current rendering thread.
     *
     * @return <tt>true</tt> when bound successfully or already current
     */
    public static boolean makeCurrent() {
        // If the calling thread already has this context current, the bind and the alignment setup
        // below are skipped.
        if (EGL14.eglGetCurrentContext().equals(context)) {
            Log.e(TAG, "eglGetCurrentContext - " + currentErrorString());
            return true;
        } else {
            // The single pbuffer serves as both the draw and the read surface. The bind fails, for
            // example with EGL_BAD_ACCESS, when the context is current in another thread.
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                Log.e(TAG, "eglMakeCurrent - " + currentErrorString());
                return false;
            }
        }
        // OpenGL ES Pixel Alignment
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
        return true;
    }

    /**
     * Release EGL.
     */
    public static void release() {
        // Does nothing when not initialized, so a second release in a row has no effect.
        if (initialized) {
            // Unbinds the context from the current rendering thread.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            surface = EGL14.EGL_NO_SURFACE;
            EGL14.eglDestroyContext(display, context);
            context = EGL14.EGL_NO_CONTEXT;
            EGL14.eglTerminate(display);
            display = EGL14.EGL_NO_DISPLAY;
            initialized = false;
        }
    }

    private static String currentErrorString() {
        // eglGetError returns the calling thread's last error and resets it to EGL_SUCCESS, so the
        // text describes the most recent EGL call on this thread, and only once.
        int eglErrorID = EGL14.eglGetError();
        String descriptions = null;
        // A code not listed here leaves descriptions null, and the log message then ends in
        // "null".
        switch (eglErrorID) {
            case EGL14.EGL_SUCCESS:
                descriptions = "(EGL_SUCCESS)The last function succeeded without error.";
                break;
            case EGL14.EGL_NOT_INITIALIZED:
                descriptions = "(EGL_NOT_INITIALIZED)EGL is not initialized, or could not be initialized, for the specified EGL display connection.";
                break;
            case EGL14.EGL_BAD_ACCESS:
                descriptions = "(EGL_BAD_ACCESS)EGL cannot access a requested resource (for example a context is bound in another thread).";
                break;
            case EGL14.EGL_BAD_ALLOC:
                descriptions = "(EGL_BAD_ALLOC)EGL failed to allocate resources for the requested operation.";
                break;
            case EGL14.EGL_BAD_ATTRIBUTE:
                descriptions = "(EGL_BAD_ATTRIBUTE)An unrecognized attribute or attribute value was passed in the attribute list.";
                break;
            case EGL14.EGL_CONTEXT_LOST:
                descriptions = "(EGL_CONTEXT_LOST)A power management event has occurred. The application must destroy all contexts and reinitialise OpenGL ES state and objects to continue rendering.";
                break;
            case EGL14.EGL_BAD_CONFIG:
                descriptions = "(EGL_BAD_CONFIG)An EGLConfig argument does not name a valid EGL frame buffer configuration.";
                break;
            case EGL14.EGL_BAD_CONTEXT:
                descriptions = "(EGL_BAD_CONTEXT)An EGLContext argument does not name a valid EGL rendering context.";
                break;
            case EGL14.EGL_BAD_CURRENT_SURFACE:
                descriptions = "(EGL_BAD_CURRENT_SURFACE)The current surface of the calling thread is a window, pixel buffer or pixmap that is no longer valid.";
                break;
            case EGL14.EGL_BAD_DISPLAY:
                descriptions = "(EGL_BAD_DISPLAY)An EGLDisplay argument does not name a valid EGL display connection.";
                break;
            case EGL14.EGL_BAD_MATCH:
                descriptions = "(EGL_BAD_MATCH)Arguments are inconsistent (for example, a valid context requires buffers not supplied by a valid surface).";
                break;
            case EGL14.EGL_BAD_NATIVE_PIXMAP:
                descriptions = "(EGL_BAD_NATIVE_PIXMAP)A NativePixmapType argument does not refer to a valid native pixmap.";
                break;
            case EGL14.EGL_BAD_NATIVE_WINDOW:
                descriptions = "(EGL_BAD_NATIVE_WINDOW)A NativeWindowType argument does not refer to a valid native window.";
                break;
            case EGL14.EGL_BAD_PARAMETER:
                descriptions = "(EGL_BAD_PARAMETER)One or more argument values are invalid.";
                break;
            case EGL14.EGL_BAD_SURFACE:
                descriptions = "(EGL_BAD_SURFACE)An EGLSurface argument does not name a valid surface (window, pixel buffer or pixmap) configured for GL rendering.";
                break;
        }
        return descriptions;
    }
}
