/*
 * Axis-aligned rectangle by its edges with y growing upward, so bottom is below top.
 */
package com.jalmetix.math;

/**rectangle with y growing upward*/
public class Rect {
    public float left;
    public float right;
    public float top;
    public float bottom;

    public Vector2 getSize() {
        return new Vector2(right - left, top - bottom);
    }

    /**bottom-left corner*/
    public Vector2 getPosition() {
        return new Vector2(left, bottom);
    }

    /**
     * Edges count as inside: with left 0 and right 10, x 10 is inside.
     */
    public boolean isInside(Vector2 point) {
        return point.x >= left && point.x <= right && point.y >= bottom && point.y <= top;
    }
}
