package com.jalmetix.math;

/**two component vector; mul and add change this vector and return it*/
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {}

    public Vector2(float x, float y) {
        set(x, y);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**multiply each component by the other vector's*/
    public Vector2 mul(Vector2 other) {
        // Componentwise: (2,3) mul (4,5) gives (8,15), stored in this vector.
        return set(x * other.x, y * other.y);
    }

    public Vector2 add(Vector2 other) {
        return set(x + other.x, y + other.y);
    }

    public float[] toArray() {
        return new float[]{x, y};
    }
}
