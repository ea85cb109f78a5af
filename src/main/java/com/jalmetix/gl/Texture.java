/*
 * Creates a GL 2D texture with linear filtering, filled either with a single solid color pixel or
 * with a decoded image, and binds it to a texture unit for drawing. Each constructor needs a
 * current GL context and leaves the new texture bound to GL_TEXTURE_2D on the active unit, which
 * is what the upload calls write to.
 */
package com.jalmetix.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**a GL 2D texture*/
public class Texture {
    private final int id;

    /**a 1x1 texture of that color*/
    public Texture(float r, float g, float b) {
        id = create();
        ByteBuffer pixel = ByteBuffer.allocateDirect(4);
        // Channel 0.5 gives 127; 1 gives 255, stored as byte -1 but read by GL as unsigned 255.
        // position(0) rewinds so GL reads from the first byte.
        pixel.put(new byte[]{(byte) (r * 255), (byte) (g * 255), (byte) (b * 255), (byte) 255}).position(0);
        // A 1x1 RGBA row is 4 bytes, which fits GL's default unpack alignment of 4.
        GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, 1, 1, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, pixel);
    }

    /**decode an image and upload it; the stream is closed*/
    public Texture(InputStream input) {
        id = create();
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        try {
            // Closed once decoding is done; a failure to close is ignored.
            input.close();
        } catch (IOException ignored) {
        }
        // Level 0 and border 0; format and type come from the bitmap.
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels are already on the GPU, so the bitmap's memory can be freed.
        bitmap.recycle();
    }

    private static int create() {
        int[] ids = new int[1];
        GLES30.glGenTextures(1, ids, 0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, ids[0]);
        // No mipmaps are made, so the min filter must not be a mipmap one or the texture would be
        // incomplete.
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
        return ids[0];
    }

    /**bind to texture unit GL_TEXTURE0 + unit*/
    public void active(int unit) {
        // Unit 1 binds to GL_TEXTURE1; a sampler uniform set to 1 then reads this texture.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + unit);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, id);
    }

    public void delete() {
        GLES30.glDeleteTextures(1, new int[]{id}, 0);
    }
}
