/*
 * Pairs the Physicsbody a ray hit first with the hit point, which castRay converts back to scene
 * units.
 */
package com.jalmetix.simple;

import com.jalmetix.math.Vector2;

public class RaycastResult {
    private Physicsbody physicsbody;
    private Vector2 position;

    public RaycastResult(Physicsbody body , Vector2 pos){
        physicsbody = body;
        position = pos;
    }

    public Physicsbody getPhysicsbody() {
        return physicsbody;
    }

    public Vector2 getPosition() {
        return position;
    }
}
