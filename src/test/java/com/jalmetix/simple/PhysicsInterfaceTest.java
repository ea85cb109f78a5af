/*
 * Exercises PhysicsInterface against a bare Scene and EngineInterface, with no activity. Each test
 * adds bodies through Frames, starts the engine and steps frames, then checks positions, collision
 * events, velocities and raycasts. All tests share one static ground with half-extents 200 by 20
 * at the origin, so its top is at y 20 and a box of half height 20 rests with its centre at 40.
 */
package com.jalmetix.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalmetix.core.EngineInterface;
import com.jalmetix.core.GameObject;
import com.jalmetix.core.Scene;
import com.jalmetix.math.Vector2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhysicsInterfaceTest {
    private final Scene scene = new Scene();
    private final PhysicsInterface physics = new PhysicsInterface();
    private EngineInterface engine;
    /**a ground whose top is at y=20*/
    private final Staticbody ground = new Staticbody();

    @Before
    public void setUp() {
        scene.addInterface(physics);
        engine = new EngineInterface(scene, null);
        Frames.add(scene, 0, 0, 200, 20, ground);
    }

    /**
     * Casts from y 300 straight down 600 units to y -300, so it crosses anything standing on the
     * ground at that x; the ground covers x -200 to 200.
     */
    private Set<RaycastResult> rayDown(float x) {
        Raycast ray = new Raycast();
        ray.setRay(new Vector2(x, 300), new Vector2(0, -600));
        return physics.castRay(ray);
    }

    @Test
    public void rigidbodyFallsAndRestsOnTheStaticbody() {
        GameObject box = Frames.add(scene, 0, 200, 20, 20, new Rigidbody());
        GameObject tilted = Frames.add(scene, -100, 200, 20, 20, new Rigidbody());
        tilted.transform.angle = 30;
        GameObject held = Frames.add(scene, 100, 200, 20, 20, new Rigidbody());
        held.active = false;
        Frames.start(engine);
        Frames.run(engine, 30);
        assertTrue(box.transform.position.y < 180);
        Frames.run(engine, 60);
        // By 90 frames the box rests with its centre at the ground top of 20 plus its half height
        // of 20, and it has not drifted sideways.
        assertEquals(40, box.transform.position.y, 2);
        assertEquals(0, box.transform.position.x, 0.01);
        // the tilted box turns as it lands on its corner; an inactive object keeps its own transform
        assertTrue(Math.abs(tilted.transform.angle - 30) > 5);
        assertEquals(200, held.transform.position.y, 0);
    }

    @Test
    public void collisionsEnterAndExitAndAGhostLetsTheBoxThrough() {
        Staticbody ghost = new Staticbody();
        ghost.isGhost = true;
        Frames.add(scene, 0, 100, 200, 5, ghost);
        Rigidbody box = new Rigidbody();
        Frames.add(scene, 0, 200, 20, 20, box);
        List<String> events = new ArrayList<>();
        physics.addCollisionListener(new CollisionListener() {
            @Override
            public void onEnter(Physicsbody bodyA, Physicsbody bodyB) {
                events.add("enter " + (bodyA == ghost || bodyB == ghost ? "ghost" : "ground"));
            }

            @Override
            public void onExit(Physicsbody bodyA, Physicsbody bodyB) {
                events.add("exit " + (bodyA == ghost || bodyB == ghost ? "ghost" : "ground"));
            }
        });
        // a listener may remove itself from inside its callback
        physics.addCollisionListener(new CollisionListener() {
            @Override
            public void onEnter(Physicsbody bodyA, Physicsbody bodyB) {
                events.add("once");
                // Removing during the callback must leave exactly one "once" in the list, even
                // though the listeners are being walked at that moment.
                physics.removeCollisionListener(this);
            }

            @Override
            public void onExit(Physicsbody bodyA, Physicsbody bodyB) {
            }
        });
        Frames.start(engine);
        Frames.run(engine, 90);

        // Listeners fire in the order they were added. The ghost is entered and left as the box
        // passes through it, and the ground is entered with no exit because the box stays on it.
        assertEquals(List.of("enter ghost", "once", "exit ghost", "enter ground"), events);
        assertEquals(40, box.targetObject.transform.position.y, 2);
        assertEquals(List.of(ground), box.getCollisionList());
        assertEquals(List.of(box), ground.getCollisionList());
    }

    @Test
    public void forcesChangeTheVelocityAndClearForceStopsIt() {
        Rigidbody box = new Rigidbody();
        Frames.add(scene, 0, 500, 20, 20, box);
        Frames.start(engine);
        Frames.run(engine, 1);
        // The force goes in after the first frame, and the velocity is read after exactly one more
        // step.
        box.applyForce(new Vector2(100, 0));
        Frames.run(engine, 1);
        assertEquals(1.6f, box.getLinearVelocity().x, 0.2f);
        physics.clearForce(box);
        // clearForce zeroes the whole velocity, including the fall along y, not just the pushed x.
        assertEquals(0, box.getLinearVelocity().x, 0);
        assertEquals(0, box.getLinearVelocity().y, 0);

        Rigidbody alone = new Rigidbody();
        // A scene with no PhysicsInterface that is never started gives the body no velocity at
        // all: null rather than zero.
        Frames.add(new Scene(), 0, 0, 1, 1, alone);
        assertNull(alone.getLinearVelocity());
    }

    @Test
    public void rayHitsTheTopOfTheGroundInSceneUnits() {
        Staticbody above = new Staticbody();
        Frames.add(scene, -50, 100, 10, 10, above);
        Frames.start(engine);
        Frames.run(engine, 1);
        RaycastResult hit = rayDown(50).iterator().next();
        assertEquals(ground, hit.getPhysicsbody());
        assertEquals(50, hit.getPosition().x, 0.01);
        // The hit point comes back in scene coordinates: the ray at x 50 meets the ground top at
        // (50, 20).
        assertEquals(20, hit.getPosition().y, 0.01);
        assertTrue(rayDown(500).isEmpty());
        // only the nearest of two bodies on the ray is returned
        Set<RaycastResult> hits = rayDown(-50);
        assertEquals(1, hits.size());
        assertEquals(above, hits.iterator().next().getPhysicsbody());
    }

    /**@return where rays hit the ground and a box at x=1000 after both grow*/
    private float[] topsAfterGrowing() {
        GameObject box = Frames.add(scene, 1000, 200, 20, 20, new Rigidbody());
        Frames.start(engine);
        Frames.run(engine, 1);
        // The scales change after the bodies exist: the ground's half height goes from 20 to 50
        // and the box's from 20 to 60.
        ground.targetObject.transform.scale.set(200, 50);
        box.transform.scale.set(20, 60);
        Frames.run(engine, 1);
        // Subtracting the box centre gives its collision half height, wherever the box has fallen
        // to.
        return new float[]{rayDown(0).iterator().next().getPosition().y,
                rayDown(1000).iterator().next().getPosition().y - box.transform.position.y};
    }

    @Test
    public void editModeRebuildsTheBoxWhenTheScaleChanges() {
        // In edit mode the shapes follow the new scale, so the ground top is at 50 and the box
        // half height is 60.
        engine.putUserData("edit_mode", true);
        float[] tops = topsAfterGrowing();
        assertEquals(50, tops[0], 0.01);
        assertEquals(60, tops[1], 0.01);
    }

    @Test
    public void runTimeKeepsTheFirstSize() {
        float[] tops = topsAfterGrowing();
        // Without edit mode the shapes keep the size from their first frame, 20 for both.
        assertEquals(20, tops[0], 0.01);
        assertEquals(20, tops[1], 0.01);
    }

    @Test
    public void removedBodyNeitherCollidesNorIsHit() {
        GameObject box = Frames.add(scene, 0, 200, 20, 20, new Rigidbody());
        Frames.start(engine);
        Frames.run(engine, 90);
        scene.removeObject(ground.targetObject);
        Frames.run(engine, 30);
        // The box, which rested at 40, falls through where the ground was, and a ray at x 150,
        // inside the ground's old span, finds nothing.
        assertTrue(box.transform.position.y < 0);
        assertTrue(rayDown(150).isEmpty());
    }
}
