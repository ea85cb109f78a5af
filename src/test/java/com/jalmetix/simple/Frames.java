package com.jalmetix.simple;

import android.os.SystemClock;

import com.jalmetix.core.EngineInterface;
import com.jalmetix.core.GameObject;
import com.jalmetix.core.ObjectModifier;
import com.jalmetix.core.Scene;

/**The GL thread's part for tests: a 1080x1920 surface and frames at 60 a second.*/
final class Frames {
    static void start(EngineInterface engine) {
        // Null is fine because the engine never reads these arguments.
        engine.onSurfaceCreated(null, null);
        // The first size never counts as a turn, so no orientation change is sent.
        engine.onSurfaceChanged(null, 1080, 1920);
    }

    static void run(EngineInterface engine, int count) {
        for (int i = 0; i < count; i++) {
            engine.onDrawFrame(null);
            // Lets the clock move between frames, so every delta after the first is above 0.
            SystemClock.sleep(16);
        }
    }

    /**an object at (x, y) with half size (halfWidth, halfHeight)*/
    static GameObject add(Scene scene, float x, float y, float halfWidth, float halfHeight, ObjectModifier... modifiers) {
        GameObject object = new GameObject();
        object.transform.position.set(x, y);
        object.transform.scale.set(halfWidth, halfHeight);
        for (ObjectModifier modifier : modifiers) object.addModifier(modifier);
        scene.addObject(object);
        return object;
    }
}
