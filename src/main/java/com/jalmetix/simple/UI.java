/*
 * Turns a scene object's transform into an on-screen pixel rectangle and checks active touches
 * against it. calculateScreenSpace reads the instance's last width and height. It converts scale
 * and position by the chosen units, then places the rectangle around the position according to the
 * origin. calculateTouch and getGlobalRect only read that stored rectangle, so
 * calculateScreenSpace must run first and again after a resize or transform change. The touch
 * callbacks do nothing here.
 */
package com.jalmetix.simple;

import com.jalmetix.core.ObjectModifier;
import com.jalmetix.core.Tag;
import com.jalmetix.core.TouchData;
import com.jalmetix.gl.Texture;
import com.jalmetix.math.Color;
import com.jalmetix.math.Rect;
import com.jalmetix.math.Vector2;

@Tag("editable")
public class UI extends ObjectModifier {

    public enum MeasureUnit {
        PERCENTAGE, //Percent based on screen dimension
        PIXEL, // Pixel-perfect sizing and placement
        MIN_SCREEN, // Based on the min parent screen size
        MAX_SCREEN, // based on the maximum parent size
        WIDTH, //based on the width of the screen
        HEIGHT //based on the height of the screen
    }

    /**
     * Chooses which point of the rectangle the converted position marks; top is always the larger
     * y, so y grows upward in the rect.
     */
    public enum OriginType {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER
    }

    public MeasureUnit positionUnit = MeasureUnit.PIXEL;
    public MeasureUnit scaleUnit = MeasureUnit.MIN_SCREEN;
    public OriginType originType = OriginType.CENTER;
    public Texture texture;

    public Color color = new Color(1, 1, 1, 1);

    /**
     * Written only by calculateScreenSpace and shared with callers through getGlobalRect, so touch
     * tests see whatever the last calculation or a caller left in it.
     */
    private Rect rect = new Rect();

    /**
     * Calculates the on-screen rect from the transform and the chosen units and origin
     */
    public void calculateScreenSpace() {
        int w = targetObject.targetScene.targetInstance.getLastWidth();
        int h = targetObject.targetScene.targetInstance.getLastHeight();
        float sX = 100;
        float sY = 100;
        // Every unit except PIXEL treats scale as a percent of a screen measure, e.g. MIN_SCREEN
        // on an 800x600 screen with scale.x 10 gives 600 * 0.1 = 60 pixels wide.
        switch (scaleUnit) {
            case PERCENTAGE:
                sX = w * (targetObject.transform.scale.x * 0.01f);
                sY = h * (targetObject.transform.scale.y * 0.01f);
                break;
            case MAX_SCREEN:
                float maxSCR = Math.max(w, h);
                sX = maxSCR * (targetObject.transform.scale.x * 0.01f);
                sY = maxSCR * (targetObject.transform.scale.y * 0.01f);
                break;
            case MIN_SCREEN:
                float minSCR = Math.min(w, h);
                sX = minSCR * (targetObject.transform.scale.x * 0.01f);
                sY = minSCR * (targetObject.transform.scale.y * 0.01f);
                break;
            // WIDTH and HEIGHT use one screen side for both axes, so equal scale values give a
            // square rather than the screen's aspect.
            case WIDTH:
                sX = w * (targetObject.transform.scale.x * 0.01f);
                sY = w * (targetObject.transform.scale.y * 0.01f);
                break;
            case HEIGHT:
                sX = h * (targetObject.transform.scale.x * 0.01f);
                sY = h * (targetObject.transform.scale.y * 0.01f);
                break;
            case PIXEL:
                sX = targetObject.transform.scale.x;
                sY = targetObject.transform.scale.y;
                break;
        }

        float pX = 0;
        float pY = 0;
        // Only PERCENTAGE divides position by 100; the other screen-based units multiply the raw
        // position, so 0.5 under WIDTH on an 800-wide screen gives 400 pixels.
        switch (positionUnit) {
            case PERCENTAGE:
                pX = w * (targetObject.transform.position.x * 0.01f);
                pY = h * (targetObject.transform.position.y * 0.01f);
                break;
            case MAX_SCREEN:
                float maxSCR = Math.max(w, h);
                pX = maxSCR * targetObject.transform.position.x;
                pY = maxSCR * targetObject.transform.position.y;
                break;
            case MIN_SCREEN:
                float minSCR = Math.min(w, h);
                pX = minSCR * targetObject.transform.position.x;
                pY = minSCR * targetObject.transform.position.y;
                break;
            case WIDTH:
                pX = w * targetObject.transform.position.x;
                pY = w * targetObject.transform.position.y;
                break;
            case HEIGHT:
                pX = h * targetObject.transform.position.x;
                pY = h * targetObject.transform.position.y;
                break;
            case PIXEL:
                pX = targetObject.transform.position.x;
                pY = targetObject.transform.position.y;
                break;
        }

        switch (originType) {
            // Example: pX 400 and sX 60 give left 370 and right 430, with the same split on y.
            case CENTER:
                float halfX = sX * 0.5f;
                float halfY = sY * 0.5f;
                rect.right = pX + halfX;
                rect.left = pX - halfX;
                rect.top = pY + halfY;
                rect.bottom = pY - halfY;
                break;
            // Top corners hang the rectangle below the position, while bottom corners stand it
            // above.
            case TOP_LEFT:
                rect.bottom = pY - sY;
                rect.top = pY;
                rect.left = pX;
                rect.right = pX + sX;
                break;
            case TOP_RIGHT:
                rect.bottom = pY - sY;
                rect.top = pY;
                rect.left = pX - sX;
                rect.right = pX;
                break;
            case BOTTOM_LEFT:
                rect.bottom = pY;
                rect.top = pY + sY;
                rect.left = pX;
                rect.right = pX + sX;
                break;
            case BOTTOM_RIGHT:
                rect.bottom = pY;
                rect.top = pY + sY;
                rect.left = pX - sX;
                rect.right = pX;
                break;
        }

    }


    /**
     * Left empty so subclasses can react to touch down, up and drag; nothing in this class calls
     * them.
     */
    public void onDown(TouchData ts) {
        //Empty
    }

    public void onUp(TouchData ts) {
        //Empty
    }

    public void onDrag(TouchData ts) {
        //Empty
    }

    //returns true if touched
    public boolean calculateTouch() {
        // Tests each active touch's current point and returns at the first one inside the
        // rectangle; with no touches it returns false.
        for (int i = 0; i < targetObject.targetScene.targetInstance.getTouchManager().getTouchCount(); i++) {
            TouchData td = targetObject.targetScene.targetInstance.getTouchManager().getTouchAt(i);
            if (rect.isInside(new Vector2(td.currentX, td.currentY))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same Rect object each time, not a copy; before any calculateScreenSpace call it
     * holds a freshly constructed Rect.
     */
    public Rect getGlobalRect() {
        return rect;
    }
}
