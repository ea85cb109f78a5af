package com.jalmetix.math;

/**
 * 4x4 matrix, column-major as glUniformMatrix4fv takes it.
 * translate and scale multiply on the right.
 */
public class Matrix {
    public float[] val;

    public Matrix() {
        val = new float[16];
        reset();
    }

    /**
     * Wraps the array without copying, so changes show up in both.
     */
    public Matrix(float[] val) {
        this.val = val;
    }

    /**set to identity*/
    public void reset() {
        android.opengl.Matrix.setIdentityM(val, 0);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        android.opengl.Matrix.orthoM(val, 0, left, right, bottom, top, near, far);
    }

    public void translate(float x, float y, float z) {
        // Multiplied on the right, so a later call acts first on a vertex.
        android.opengl.Matrix.translateM(val, 0, x, y, z);
    }

    public void scale(float x, float y, float z) {
        android.opengl.Matrix.scaleM(val, 0, x, y, z);
    }

    /**invert in place*/
    public void inverse() {
        // Replaces val with a new array, so an array wrapped by the constructor no longer follows
        // this matrix.
        float[] inverted = new float[16];
        android.opengl.Matrix.invertM(inverted, 0, val, 0);
        val = inverted;
    }

    /**set the vector to this matrix times the vector*/
    public void multiply(Vector4 vector) {
        // multiplyMV needs separate input and output arrays, hence the fresh ones.
        float[] result = new float[4];
        android.opengl.Matrix.multiplyMV(result, 0, val, 0, new float[]{vector.x, vector.y, vector.z, vector.w}, 0);
        vector.x = result[0];
        vector.y = result[1];
        vector.z = result[2];
        vector.w = result[3];
    }
}
