package com.jalmetix.simple;

import com.jalmetix.core.EngineInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity under Robolectric, which stands in for the device. Robolectric's GL
 * thread never gets a surface, so this does its part: the surface is created and changed to
 * 1080x1920, then about two seconds of frames run at 60 a second.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EngineInterface engine = activity.engine;
        Frames.start(engine);
        // The top is the centre plus the half-height.
        System.out.printf("ground top at y=%.1f%n", activity.ground.transform.position.y + activity.ground.transform.scale.y);
        for (int frame = 0; frame <= 120; frame += 10) {
            // The bottom is the centre minus the half-height. Rows come every 10 frames from 0 to
            // 120.
            System.out.printf("after %3d frames: box bottom at y=%.1f%n", frame, activity.box.transform.position.y - activity.box.transform.scale.y);
            Frames.run(engine, 10);
        }
    }
}
