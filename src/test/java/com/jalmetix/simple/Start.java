package com.jalmetix.simple;

import android.os.SystemClock;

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
        engine.onSurfaceCreated(null, null);
        engine.onSurfaceChanged(null, 1080, 1920);
        System.out.printf("ground top at y=%.1f%n", activity.ground.transform.position.y + activity.ground.transform.scale.y);
        for (int frame = 0; frame <= 120; frame++) {
            engine.onDrawFrame(null);
            if (frame % 10 == 0) {
                System.out.printf("frame %3d: box bottom at y=%.1f%n", frame, activity.box.transform.position.y - activity.box.transform.scale.y);
            }
            SystemClock.sleep(16);
        }
    }
}
