/*
 * Runs GraphicInterface inside a scene under Robolectric, with DrawRecorder counting draws and
 * capturing uniforms, and checks what is drawn: sprites through an orthographic camera, the
 * editor's matrices in edit mode, one texture shared by source path, screen UI rects, and removed
 * objects. Each test adds objects, calls Frames.start to create the scene on a 1080x1920 surface,
 * then counts the draws of single frames.
 */
package com.jalmetix.simple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.jalmetix.core.EngineInterface;
import com.jalmetix.core.GameObject;
import com.jalmetix.core.Scene;
import com.jalmetix.math.Color;
import com.jalmetix.math.Matrix;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawRecorder.class)
public class GraphicInterfaceTest {
    /**
     * A new empty folder per test serves as the asset folder.
     */
    @Rule
    public TemporaryFolder assets = new TemporaryFolder();
    /**
     * JUnit makes a new instance per test, so each test gets its own scene and graphics interface.
     */
    private final Scene scene = new Scene();
    private final GraphicInterface graphic = new GraphicInterface();
    private EngineInterface engine;

    @Before
    public void setUp() {
        // The recorder's lists are static and would otherwise carry draws and deletions over from
        // the previous test.
        DrawRecorder.reset();
        scene.addInterface(graphic);
        engine = new EngineInterface(scene, assets.getRoot());
    }

    /**
     * Only the draws of this one frame are counted.
     */
    private int drawsInOneFrame() {
        DrawRecorder.draws.clear();
        Frames.run(engine, 1);
        return DrawRecorder.draws.size();
    }

    @Test
    public void spritesDrawnThroughTheCameraWithColourAndUv() {
        OrthoCamera camera = new OrthoCamera();
        // Camera at the origin; sprites 1000 units away should fall outside its view.
        GameObject cameraObject = Frames.add(scene, 0, 0, 1, 1, camera);
        SpriteRenderer seen = new SpriteRenderer();
        seen.color = new Color(1, 0, 0, 1);
        seen.uv_offst.set(0.5f, 0);
        seen.uv_scale.set(0.5f, 1);
        Frames.add(scene, 10, 10, 5, 5, seen);
        // Left at the default color so its draw can be told apart by white.
        Frames.add(scene, 0, 1000, 5, 5, new SpriteRenderer());
        Frames.start(engine);
        // a surface created again, as after a lost context, starts nothing twice
        engine.onSurfaceCreated(null, null);

        // Only the sprite at (10, 10) is drawn; the one at y 1000 is culled.
        assertEquals(1, drawsInOneFrame());
        assertArrayEquals(new float[]{1, 0, 0, 1}, DrawRecorder.draws.get(0).get("color"), 0);
        assertArrayEquals(new float[]{0.5f, 0}, DrawRecorder.draws.get(0).get("offset"), 0);
        assertArrayEquals(new float[]{0.5f, 1}, DrawRecorder.draws.get(0).get("scale"), 0);
        float[] model = DrawRecorder.draws.get(0).get("modelMatrix");
        // Column-major: entries 0 and 5 hold the x and y scale, 12 and 13 the translation, so half
        // size 5 at (10, 10).
        assertArrayEquals(new float[]{5, 5, 10, 10}, new float[]{model[0], model[5], model[12], model[13]}, 0);

        // the camera moved onto the far sprite sees only that one
        cameraObject.transform.position.set(0, 1000);
        // Now the near sprite is out of view and the drawn one is white.
        assertEquals(1, drawsInOneFrame());
        assertArrayEquals(new float[]{1, 1, 1, 1}, DrawRecorder.draws.get(0).get("color"), 0);
        cameraObject.transform.position.set(500, 0);
        // At x 500 neither sprite is in view.
        assertEquals(0, drawsInOneFrame());
        cameraObject.transform.position.set(0, 0);
        // An inactive modifier, an inactive object and an inactive camera each stop the draw.
        seen.active = false;
        assertEquals(0, drawsInOneFrame());
        seen.active = true;
        seen.targetObject.active = false;
        assertEquals(0, drawsInOneFrame());
        seen.targetObject.active = true;
        camera.active = false;
        assertEquals(0, drawsInOneFrame());
        camera.active = true;
        // Turning off object rendering drops every sprite draw, even in view.
        graphic.setRenderObject(false);
        assertEquals(0, drawsInOneFrame());
        graphic.setRenderObject(true);
        // With everything back on, the near sprite draws again.
        assertEquals(1, drawsInOneFrame());
    }

    @Test
    public void editModeDrawsWithTheEditorsMatricesAndNoCamera() {
        Matrix projection = new Matrix();
        // An ortho projection that differs from identity, so the assert shows it was passed
        // through.
        projection.ortho(-100, 100, -100, 100, -100, 100);
        // Set before the scene starts; the scene has no camera, yet the sprite is drawn.
        engine.putUserData("edit_mode", true);
        engine.putUserData("e_projection", projection);
        engine.putUserData("e_view", new Matrix());
        Frames.add(scene, 0, 0, 5, 5, new SpriteRenderer());
        Frames.start(engine);

        assertEquals(1, drawsInOneFrame());
        // The editor's projection reaches the shader unchanged.
        assertArrayEquals(projection.val, DrawRecorder.draws.get(0).get("projectionMatrix"), 0);
    }

    @Test
    public void equalSrcShareOneTextureReleasedByTheLastUser() throws Exception {
        // Uses the JVM's ImageIO to write a real 2x2 PNG into the asset folder.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(assets.getRoot(), "tile.png"));
        SpriteRenderer first = sprite("tile.png");
        SpriteRenderer second = sprite("tile.png");
        // getAssetFile gives null for this path, so no texture is made.
        SpriteRenderer missing = sprite("missing.png");
        Frames.start(engine);

        assertNotNull(first.texture);
        // Both sprites with the same src hold the same texture object.
        assertSame(first.texture, second.texture);
        assertNull(missing.texture);
        scene.removeObject(first.targetObject);
        // Removing one user keeps the shared texture alive.
        assertEquals(0, DrawRecorder.deletedTextures);
        scene.removeObject(second.targetObject);
        // Removing the last user deletes it exactly once.
        assertEquals(1, DrawRecorder.deletedTextures);
    }

    /**sets src as the editor does, by reflection*/
    private SpriteRenderer sprite(String src) throws Exception {
        SpriteRenderer sprite = new SpriteRenderer();
        java.lang.reflect.Field field = SpriteRenderer.class.getDeclaredField("src");
        // setAccessible lets the set succeed whatever the field's access.
        field.setAccessible(true);
        field.set(sprite, src);
        Frames.add(scene, 0, 0, 5, 5, sprite);
        return sprite;
    }

    @Test
    public void imageUiDrawnAtItsRect() {
        ImageUI ui = new ImageUI();
        ui.color = new Color(0, 0, 1, 1);
        // Pixel units; the assertion below shows 100 by 50 taken as the full size, centered on
        // (300, 400).
        ui.scaleUnit = UI.MeasureUnit.PIXEL;
        Frames.add(scene, 300, 400, 100, 50, ui);
        Frames.start(engine);

        // Screen UI needs no camera to be drawn.
        assertEquals(1, drawsInOneFrame());
        float[] model = DrawRecorder.draws.get(0).get("model");
        // x 250..350 and y 375..425 from the bottom left: the 0..1 quad translated, then scaled
        assertArrayEquals(new float[]{250, 375, 100, 50}, new float[]{model[12], model[13], model[0], model[5]}, 0);
        // The color reaches the shader as set.
        assertArrayEquals(new float[]{0, 0, 1, 1}, DrawRecorder.draws.get(0).get("color"), 0);
        // Turning off UI rendering drops the UI draw.
        graphic.setRenderUI(false);
        assertEquals(0, drawsInOneFrame());
    }

    @Test
    public void removedObjectsAreNoLongerDrawn() {
        GameObject camera = Frames.add(scene, 0, 0, 1, 1, new OrthoCamera());
        GameObject first = Frames.add(scene, 0, 0, 5, 5, new SpriteRenderer());
        Frames.add(scene, 10, 0, 5, 5, new SpriteRenderer());
        GameObject ui = Frames.add(scene, 0, 0, 10, 10, new ImageUI());
        Frames.start(engine);

        // Two sprites and one UI give 3 draws.
        assertEquals(3, drawsInOneFrame());
        scene.removeObject(first);
        // A removed sprite is no longer drawn.
        assertEquals(2, drawsInOneFrame());
        scene.removeObject(ui);
        // Removing the UI leaves the remaining sprite.
        assertEquals(1, drawsInOneFrame());
        scene.removeObject(camera);
        // Without the camera the remaining sprite is not drawn.
        assertEquals(0, drawsInOneFrame());
    }
}
