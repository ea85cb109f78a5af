/*
 * RGBA color with public channels; toArray gives r, g, b, a as a new array.
 */
package com.jalmetix.math;

/**rgba color, each channel 0 to 1*/
public class Color {
    public float r;
    public float g;
    public float b;
    public float a;

    public Color(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * A new instance each call, so changing one leaves others white.
     */
    public static Color WHITE() {
        return new Color(1, 1, 1, 1);
    }

    public float[] toArray() {
        return new float[]{r, g, b, a};
    }
}
