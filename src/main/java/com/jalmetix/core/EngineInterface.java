package com.jalmetix.core;

import android.content.res.Configuration;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the GLSurfaceView: starts the scene once the surface is created and runs its
 * lifecycle every frame. The scene reads the surface size, the frame time, touches, assets and
 * the editor's user data from here.
 */
public class EngineInterface implements GLSurfaceView.Renderer {
    private final Scene scene;
    private final File assetFolder;
    private final Map<String, Object> userData = new HashMap<>();
    /**
     * Built with this engine so that touch y can be flipped using the last surface height.
     */
    private final TouchManager touchManager = new TouchManager(this);
    private boolean started = false;
    private int lastWidth;
    private int lastHeight;
    private long lastFrameTime;
    private float deltaTime;

    /**@param assetFolder the folder that asset paths are read from*/
    public EngineInterface(Scene scene, File assetFolder) {
        this.scene = scene;
        this.assetFolder = assetFolder;
        // The scene reads the surface size, frame time, assets and user data back through this
        // link.
        scene.targetInstance = this;
    }

    /**set by the editor before the scene starts, for example "edit_mode"*/
    public void putUserData(String key, Object value) {
        userData.put(key, value);
    }

    public boolean hasKey(String key) {
        return userData.containsKey(key);
    }

    public Object getUserData(String key) {
        return userData.get(key);
    }

    public int getLastWidth() {
        return lastWidth;
    }

    public int getLastHeight() {
        return lastHeight;
    }

    /**@return seconds since the previous frame, 0 on the first*/
    public float getDeltaTime() {
        return deltaTime;
    }

    public TouchManager getTouchManager() {
        return touchManager;
    }

    /**@return the file of that path under the asset folder, or null when there is none*/
    public AssetFile getAssetFile(String path) {
        File file = new File(assetFolder, path);
        return file.isFile() ? new AssetFile(file) : null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context starts with depth testing off, so it is enabled on every created surface.
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        // A surface created again, as after a lost context, must not create the scene a second
        // time.
        if (started) return;
        started = true;
        scene.create();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A turn is only a switch between wider-than-tall and taller-than-wide, and the first size
        // (lastWidth 0) never counts. For example, 1080x1920 to 1920x1080 is a turn, but 1080x1920
        // to 1080x1800 is not.
        boolean turned = lastWidth != 0 && (width > height) != (lastWidth > lastHeight);
        lastWidth = width;
        lastHeight = height;
        int orientation = width > height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        for (StateListener listener : scene.getListeners(StateListener.class)) {
            listener.onSurfaceChange(width, height);
            if (turned) listener.onOrientationChange(orientation);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.elapsedRealtimeNanos();
        // The first frame, and the first frame after a pause, gives 0. Frames 16,000,000 ns apart
        // give 0.016 s.
        deltaTime = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1e9f;
        lastFrameTime = now;
        GLES30.glClearColor(0, 0, 0, 1);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        scene.update();
    }

    public void onPause() {
        // Reset so that the time spent paused is not counted as one long frame.
        lastFrameTime = 0;
        for (StateListener listener : scene.getListeners(StateListener.class)) listener.onPause();
    }

    public void onResume() {
        for (StateListener listener : scene.getListeners(StateListener.class)) listener.onResume();
    }
}
