/*
 * Runs MainActivity under Robolectric, starts its engine with Frames and steps frames to check two
 * things: the box settling on the ground, and the button following touch events sent to the view.
 */
package com.jalmetix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalmetix.math.Transform2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frames.start(activity.engine);
    }

    @Test
    public void boxFallsAndRestsOnTheGround() {
        Frames.run(activity.engine, 120);
        Transform2D box = activity.box.transform;
        Transform2D ground = activity.ground.transform;
        // Scale is a half-extent: the box centre rests the ground's half height and its own half
        // height above the ground centre, within 2 units.
        assertEquals(ground.position.y + ground.scale.y + box.scale.y, box.position.y, 2);
    }

    @Test
    public void touchOnTheViewInsideTheButton() {
        Frames.run(activity.engine, 1);
        // the button's rect is x 108..324, y 1674..1782 from the bottom; the view's y runs down
        touch(MotionEvent.ACTION_DOWN, 216, 1000);
        assertFalse(activity.button.calculateTouch());
        // On the 1920-pixel-tall surface, y 192 measured down is 1728 measured up, which is inside
        // the rect; y 1000 was 920 up, which is below it.
        touch(MotionEvent.ACTION_MOVE, 216, 192);
        assertTrue(activity.button.calculateTouch());
        touch(MotionEvent.ACTION_UP, 216, 192);
        assertFalse(activity.button.calculateTouch());
    }

    private void touch(int action, float x, float y) {
        activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
