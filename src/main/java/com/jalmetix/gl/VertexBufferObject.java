/*
 * Owns one GL buffer, either of vertex floats or of 16-bit indices, and uploads whole arrays into
 * it. The factories pick the binding target; each setData replaces the contents, records the value
 * count that ShaderProgram.draw uses, and leaves the target unbound.
 */
package com.jalmetix.gl;

import android.opengl.GLES30;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**a GL buffer of vertex data or of indices*/
public class VertexBufferObject {
    /**
     * Package-visible so ShaderProgram can bind this buffer.
     */
    final int target;
    final int id;
    private final int usage;
    /**number of values in the buffer*/
    int count;

    private VertexBufferObject(int target, boolean dynamic) {
        this.target = target;
        // Only a hint to GL about how often setData will run.
        this.usage = dynamic ? GLES30.GL_DYNAMIC_DRAW : GLES30.GL_STATIC_DRAW;
        int[] ids = new int[1];
        GLES30.glGenBuffers(1, ids, 0);
        id = ids[0];
    }

    public static VertexBufferObject createVertexBuffer(boolean dynamic) {
        return new VertexBufferObject(GLES30.GL_ARRAY_BUFFER, dynamic);
    }

    public static VertexBufferObject createIndexBuffer(boolean dynamic) {
        return new VertexBufferObject(GLES30.GL_ELEMENT_ARRAY_BUFFER, dynamic);
    }

    public void setData(float[] data) {
        // 4 bytes per float: 8 floats take 32 bytes.
        ByteBuffer bytes = allocate(data.length * 4);
        // The float view writes through to the same bytes, and bytes keeps position 0, so the
        // upload reads all of them.
        bytes.asFloatBuffer().put(data);
        upload(data.length, bytes);
    }

    public void setData(short[] data) {
        ByteBuffer bytes = allocate(data.length * 2);
        bytes.asShortBuffer().put(data);
        upload(data.length, bytes);
    }

    public void delete() {
        GLES30.glDeleteBuffers(1, new int[]{id}, 0);
    }

    private static ByteBuffer allocate(int size) {
        // Direct memory in native byte order, since GL reads the raw bytes.
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    private void upload(int count, Buffer data) {
        // A count of values, not bytes or vertices: 6 shorts give 6.
        this.count = count;
        GLES30.glBindBuffer(target, id);
        // glBufferData replaces any earlier contents and size.
        GLES30.glBufferData(target, data.capacity(), data, usage);
        GLES30.glBindBuffer(target, 0);
    }
}
