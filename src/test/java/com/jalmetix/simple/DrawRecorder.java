/*
 * Robolectric shadow of GLES20 for the graphics tests. glGetUniformLocation hands out one index
 * per distinct name, the uniform setters store a copy under that name, and glDrawElements
 * snapshots every uniform set so far. GLES30 extends GLES20, so the engine's GLES30 calls reach
 * these methods.
 */
package com.jalmetix.simple;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's GLES stand-in draws nothing: this records each glDrawElements with the uniforms
 * set by name up to then, and counts deleted textures.
 */
@Implements(GLES20.class)
public class DrawRecorder extends ShadowGLES20 {
    /**
     * One map per draw, from uniform name to its values at that draw.
     */
    static final List<Map<String, float[]>> draws = new ArrayList<>();
    static int deletedTextures;
    /**
     * reset leaves these, so a uniform set in an earlier frame remains in later snapshots, as a GL
     * program keeps its uniforms.
     */
    private static final List<String> names = new ArrayList<>();
    private static final Map<String, float[]> uniforms = new HashMap<>();

    static void reset() {
        draws.clear();
        deletedTextures = 0;
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        // Indices follow first sight: "color" then "offset" get 0 and 1, and a later lookup of
        // "color" gives 0 again.
        if (!names.contains(name)) names.add(name);
        return names.indexOf(name);
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // Cloned because the caller may reuse the array.
        uniforms.put(names.get(location), value.clone());
    }

    @Implementation
    protected static void glUniform4fv(int location, int count, float[] value, int offset) {
        uniforms.put(names.get(location), value.clone());
    }

    @Implementation
    protected static void glUniform2fv(int location, int count, float[] value, int offset) {
        uniforms.put(names.get(location), value.clone());
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, int offset) {
        // Copied so later setters don't change this draw's record.
        draws.add(new HashMap<>(uniforms));
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        // Counts texture names, not calls.
        deletedTextures += n;
    }
}
