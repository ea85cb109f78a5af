/*
 * Four float components, used as a homogeneous point or vector with Matrix.multiply.
 */
package com.jalmetix.math;

/**four component vector*/
public class Vector4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
