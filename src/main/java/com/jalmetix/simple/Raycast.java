/*
 * Holds a ray's endpoints for castRay, which reads them as meters; each setter stores the given
 * vector and calls mul with 0.01 to go from scene units to meters.
 */
package com.jalmetix.simple;

import com.jalmetix.math.Vector2;

public class Raycast {
    private Vector2 start;
    private Vector2 end;

    public void setEnd(Vector2 end) {
        this.end = end;
        this.end.mul(new Vector2(0.01f , 0.01f));
    }

    public void setStart(Vector2 start) {
        this.start = start;
        start.mul(new Vector2(0.01f , 0.01f));
    }

    public void setRay(Vector2 start , Vector2 dir){
        this.start = start;
        // end is built as start plus dir before start is scaled, so dir uses scene units as well.
        this.end = new Vector2(start.x , start.y).add(dir);
        start.mul(new Vector2(0.01f , 0.01f));
        end.mul(new Vector2(0.01f , 0.01f));
    }

    public Vector2 getStart() {
        return this.start;
    }

    public Vector2 getEnd() {
        return this.end;
    }

}
