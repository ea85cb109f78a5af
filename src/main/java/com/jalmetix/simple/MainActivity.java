/*
 * Builds a demo scene in onCreate and hands it to an EngineInterface, which renders it on a
 * GLSurfaceView with an OpenGL ES 3 context. The graphics interface is added before physics, so
 * the scene runs their hooks in that order each frame. Touches from the view go to the engine's
 * TouchManager, and pause and resume go first to the view, then to the engine.
 */
package com.jalmetix.simple;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.jalmetix.core.EngineInterface;
import com.jalmetix.core.GameObject;
import com.jalmetix.core.Scene;
import com.jalmetix.math.Color;

/**
 * Runs a scene on a GLSurfaceView: a box that falls onto the ground, seen through a camera, and
 * one screen UI. Assets are read from the app's files folder.
 */
public class MainActivity extends Activity {
    GLSurfaceView view;
    EngineInterface engine;
    GameObject ground;
    GameObject box;
    ImageUI button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Scene scene = new Scene();
        scene.addInterface(new GraphicInterface());
        scene.addInterface(new PhysicsInterface());

        GameObject camera = new GameObject();
        // addModifier returns the modifier as its own type, so its field can be set in the same
        // statement.
        camera.addModifier(new OrthoCamera()).range = 400;
        scene.addObject(camera);

        ground = new GameObject();
        ground.transform.position.set(0, -300);
        // Scale is the half size, so the ground spans 700 by 60 scene units around y -300.
        ground.transform.scale.set(350, 30);
        ground.addModifier(new Staticbody());
        ground.addModifier(new SpriteRenderer()).color = new Color(0.2f, 0.7f, 0.2f, 1);
        scene.addObject(ground);

        box = new GameObject();
        box.transform.position.set(0, 150);
        // An 80 by 80 box, starting 450 units above the ground's center.
        box.transform.scale.set(40, 40);
        box.addModifier(new Rigidbody());
        box.addModifier(new SpriteRenderer()).color = new Color(0.9f, 0.3f, 0.1f, 1);
        scene.addObject(box);

        GameObject buttonObject = new GameObject();
        buttonObject.transform.position.set(20, 90);
        buttonObject.transform.scale.set(20, 10);
        button = buttonObject.addModifier(new ImageUI());
        button.positionUnit = UI.MeasureUnit.PERCENTAGE;
        button.color = new Color(0.2f, 0.4f, 0.9f, 1);
        scene.addObject(buttonObject);

        // The scene is fully built first, since the scene is created on the first surface.
        engine = new EngineInterface(scene, getFilesDir());
        view = new GLSurfaceView(this);
        // Must come before setRenderer; version 3 matches the GLES30 calls.
        view.setEGLContextClientVersion(3);
        // With the context kept, onSurfaceCreated may not run again on resume; if it does,
        // EngineInterface starts the scene only once.
        view.setPreserveEGLContextOnPause(true);
        view.setRenderer(engine);
        // Runs on the UI thread; TouchManager holds its own lock.
        view.setOnTouchListener((touched, event) -> engine.getTouchManager().onTouchEvent(event));
        setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
        engine.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
        engine.onResume();
    }
}
