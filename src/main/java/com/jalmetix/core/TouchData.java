package com.jalmetix.core;

/**one finger on the screen, in pixels with the origin at the bottom left*/
public class TouchData {
    /**pointer id of the MotionEvent*/
    public int id;
    /**
     * Updated in place on each drag. y is already flipped so that it grows upward.
     */
    public float currentX;
    public float currentY;
}
