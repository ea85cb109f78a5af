package com.jalmetix.math;

/**
 * position, rotation and scale of an object in scene units.
 * scale is the half size: a sprite quad runs from -1 to 1.
 */
public class Transform2D {
    public Vector2 position = new Vector2();
    public Vector2 scale = new Vector2(1, 1);
    /**rotation about z in degrees*/
    public float angle;
    /**z of screen ui*/
    public float depth;

    /**model matrix: translate by position, rotate by angle, scale by scale*/
    public float[] getMatrixArray() {
        // Applied to a vertex from right to left: scale, rotate, then move. Scale (5,5) at
        // position (10,10) maps the corner (1,1) to (15,15).
        Matrix model = new Matrix();
        model.translate(position.x, position.y, 0);
        android.opengl.Matrix.rotateM(model.val, 0, angle, 0, 0, 1);
        model.scale(scale.x, scale.y, 1);
        return model.val;
    }
}
