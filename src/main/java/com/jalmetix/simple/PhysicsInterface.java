/*
 * Runs a jbox2d world for the scene and keeps it in step with scene objects. Rigidbody and
 * Staticbody modifiers register through the add and remove methods, which store each body with its
 * one box fixture in two maps. Every post-update pushes each registered transform into its body,
 * steps the world, then writes the pose back into active rigid objects only. Scene units become
 * physics meters through a factor of 0.01, so 100 scene units make one meter. Contacts from each
 * step go to the registered CollisionListeners.
 */
package com.jalmetix.simple;

import android.util.ArrayMap;

import com.jalmetix.core.SceneInterface;
import com.jalmetix.core.Tag;
import com.jalmetix.math.Matrix;
import com.jalmetix.math.Transform2D;
import com.jalmetix.math.Vector2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.RayCastCallback;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.contacts.ContactEdge;

@Tag("editable")
public class PhysicsInterface extends SceneInterface {

	/**
	 * Downward acceleration of 10 × 0.49 = 4.9 meters per second squared, which is 490 scene units
	 * per second squared.
	 */
	private final Vec2 gravity = new Vec2(0, -10f * .49f);
	private World world;
	
	private Matrix projection;
	private Matrix view;
	
	/**
	 * Set once in onCreate from the instance's edit_mode key; projection and view are fetched only
	 * when it is true.
	 */
	private boolean isEditMode;
	@Override
	public void onCreate() {
		super.onCreate();
		
		world = new World(gravity);
		
		isEditMode = super.targetScene.targetInstance.hasKey("edit_mode");
		if(isEditMode){
			projection = (Matrix)super.targetScene.targetInstance.getUserData("e_projection");
			view = (Matrix)super.targetScene.targetInstance.getUserData("e_view");	
		}

		// Installed before any step, so every contact from the first step onward reaches
		// collisionListeners.
		world.setContactListener(new CollisionContactListener());
	}
	
	/**
	 * Turns jbox2d contact events into onEnter and onExit calls, passing the Physicsbody modifiers
	 * stored as user data on the two bodies in the contact's fixture A and B order.
	 */
	class CollisionContactListener implements ContactListener{
		@Override
		public void beginContact(Contact contact) {
			Physicsbody a = (Physicsbody) contact.m_fixtureA.m_body.getUserData();
			Physicsbody b = (Physicsbody) contact.m_fixtureB.m_body.getUserData();
			// Listeners are called during world.step; the list is copied on write, so a callback
			// may add or remove one.
			for (CollisionListener listener : collisionListeners) {
				listener.onEnter(a, b);
			}
		}

		@Override
		public void endContact(Contact contact) {
			Physicsbody a = (Physicsbody) contact.m_fixtureA.m_body.getUserData();
            Physicsbody b = (Physicsbody) contact.m_fixtureB.m_body.getUserData();
            for (CollisionListener listener : collisionListeners) {
                listener.onExit(a , b);
            }
		}

		@Override
		public void preSolve(Contact contact, Manifold manifold) {}

		@Override
		public void postSolve(Contact contact, ContactImpulse contactImpulse) {}
		
	}
	
	/**
	 * add appends even a listener already present, so one added twice is notified twice, and
	 * remove drops only one copy.
	 */
	private List<CollisionListener> collisionListeners = new CopyOnWriteArrayList<>();
	
	public void addCollisionListener(CollisionListener listener){
		collisionListeners.add(listener);
	}

	
	public void removeCollisionListener(CollisionListener listener){
		collisionListeners.remove(listener);
	}
	
	/**
	 * Pairs a body with its current fixture so the size updates can destroy exactly that fixture
	 * before creating a new one.
	 */
	private class StructUnitPhysic{
		Body body;
		Fixture fixture;
	}
	
	@Override
	public void onPostUpdate() {
		super.onPreUpdate();
		
		// Scene transforms are pushed first so edits made elsewhere, static bodies included, count
		// in this step; setTransform moves the body without changing its velocity. Example:
		// position (250, -100) becomes (2.5, -1) meters, and 90 degrees becomes π/2 radians.
		for (final Map.Entry<Rigidbody, StructUnitPhysic> e : rigidbodyBodyHashMap.entrySet()) {
			Transform2D transform = e.getKey().targetObject.transform;
			e.getValue().body.setTransform(new Vec2(transform.position.x * 0.01f,transform.position.y * 0.01f) , (float) Math.toRadians(transform.angle));
		}
		for (final Map.Entry<Staticbody, StructUnitPhysic> e : staticbodyBodyHashMap.entrySet()) {
			Transform2D transform = e.getKey().targetObject.transform;
			e.getValue().body.setTransform(new Vec2(transform.position.x * 0.01f, transform.position.y * 0.01f) , (float) Math.toRadians(transform.angle));

		}
		
		float delta = super.targetScene.targetInstance.getDeltaTime();
		// Variable time step with 3 velocity and 3 position iterations, so a long frame gives a
		// coarser step.
		world.step(delta,3, 3);
		
		// Inactive objects keep their scene transform even though their bodies were simulated, and
		// the next push resets the body to that transform.
		for (final Map.Entry<Rigidbody, StructUnitPhysic> e : rigidbodyBodyHashMap.entrySet()) {
			Rigidbody body = e.getKey();
			if(!body.targetObject.active) continue;
			Transform2D transform = body.targetObject.transform;
			Transform physicsTransform = e.getValue().body.getTransform();
			transform.position.set(physicsTransform.p.x * 100f, physicsTransform.p.y * 100f);
			transform.angle = (float)Math.toDegrees(physicsTransform.q.getAngle());
		}
		
		
	}	
	
	private final ArrayMap<Rigidbody,StructUnitPhysic> rigidbodyBodyHashMap = new ArrayMap<>();
	
	/**
	 * The body starts at the origin because the next onPostUpdate sets its pose from the
	 * transform. setAsBox takes half-extents, so a scale of (50, 20) gives a 1 × 0.4 meter box,
	 * which is 100 × 40 scene units. A second call for the same modifier only prints a message.
	 */
	public void addRigidbody(Rigidbody rigidbody){
		if(rigidbodyBodyHashMap.containsKey(rigidbody)){
			System.out.println("Rigidbody Already Exist");
			return;
		}
		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.DYNAMIC;
		bdef.position.set(0, 0);
		bdef.gravityScale = 1f;
		Body body = world.createBody(bdef);
		body.setUserData(rigidbody);
		
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(rigidbody.targetObject.transform.scale.x * 0.01f, rigidbody.targetObject.transform.scale.y * 0.01f);
		
		Fixture fixture = body.createFixture(polygonShape, 1);
		
		// createFixture recomputed the mass from density, so it is forced to 1 here. Inertia stays
		// zero, which jbox2d treats as no rotational response.
		MassData massData = new MassData();
		massData.mass = 1;
		
		body.setMassData(massData);
		
		StructUnitPhysic physicUnit = new StructUnitPhysic();
		physicUnit.body = body;
		physicUnit.fixture = fixture;
		
		rigidbodyBodyHashMap.put(rigidbody, physicUnit);

		body.setActive(true);
	}
	
	/**
	 * Destroying the body also destroys its fixture and contacts, and a contact that was touching
	 * ends through endContact, so listeners get onExit.
	 */
	public void removeRigidbody(Rigidbody rigidbody){
		if(!rigidbodyBodyHashMap.containsKey(rigidbody)){
			System.out.println("Rigidbody Not Exist");
			return;
		}
		StructUnitPhysic physicUnit = rigidbodyBodyHashMap.remove(rigidbody);
		world.destroyBody(physicUnit.body);
	}
	
	private final ArrayMap<Staticbody,StructUnitPhysic> staticbodyBodyHashMap = new ArrayMap<>();
	
	/**
	 * Built like addRigidbody, but the body is static, its mass is not overridden, and isGhost
	 * makes the fixture a sensor that reports contacts without blocking.
	 */
	public void addStaticbody(Staticbody staticbody){
		if(staticbodyBodyHashMap.containsKey(staticbody)){
			System.out.println("Static Body Already Exist");
			return;
		}
		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.STATIC;
		bdef.position.set(0, 0);
		Body body = world.createBody(bdef);
		body.setUserData(staticbody);

		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(staticbody.targetObject.transform.scale.x * 0.01f, staticbody.targetObject.transform.scale.y * 0.01f);
		Fixture fixture = body.createFixture(polygonShape, 1);
		fixture.m_isSensor = staticbody.isGhost;

		StructUnitPhysic physicUnit = new StructUnitPhysic();
		physicUnit.body = body;
		physicUnit.fixture = fixture;

		staticbodyBodyHashMap.put(staticbody, physicUnit);

		body.setActive(true);
		
	}


	public void removeStaticbody(Staticbody staticbody){
		if(!staticbodyBodyHashMap.containsKey(staticbody)){
			System.out.println("Staticbody Not Exist");
			return;
		}
		StructUnitPhysic physicUnit = staticbodyBodyHashMap.remove(staticbody);
		world.destroyBody(physicUnit.body);
	}
	
	/**
	 * The old fixture is destroyed before its replacement is sized from the current scale. The
	 * mass is reset to 1 because createFixture recomputes it from the new density.
	 */
	public void updateRigidbodySize(Rigidbody rigidbody){
	    if(!rigidbodyBodyHashMap.containsKey(rigidbody)){
            System.out.println("Rigidbody Not Exist");
            return;
        }
		
		StructUnitPhysic physicUnit = rigidbodyBodyHashMap.get(rigidbody);
		physicUnit.body.destroyFixture(physicUnit.fixture);
		
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(rigidbody.targetObject.transform.scale.x * 0.01f, rigidbody.targetObject.transform.scale.y * 0.01f);
		
		Fixture fixture = physicUnit.body.createFixture(polygonShape, 0.1f);
		
		MassData massData = new MassData();
		massData.mass = 1;
		
		physicUnit.body.setMassData(massData);
		
		physicUnit.fixture = fixture;
	}

	/**
	 * The force is in physics units with no 0.01 scaling and is used by the next world step; an
	 * unregistered modifier is ignored.
	 */
	public void addForce(Rigidbody rigidbody , Vector2 force) {
		StructUnitPhysic physicUnit = rigidbodyBodyHashMap.get(rigidbody);

		if(physicUnit != null){
            physicUnit.body.applyForceToCenter(to(force));
		}
	}

	/**
	 * Returns meters per second without scaling, and a zero vector for an unregistered modifier.
	 */
	public Vector2 getLinearVelocity(Rigidbody rigidbody){
        StructUnitPhysic physicUnit = rigidbodyBodyHashMap.get(rigidbody);
        if(physicUnit != null){
            return to(physicUnit.body.getLinearVelocity());
        }else{
            return new Vector2();
        }
    }

    private static Vec2 to(Vector2 vector2d){
	    return new Vec2(vector2d.x , vector2d.y);
    }

    public static Vector2 to(Vec2 vec2){
	    return new Vector2(vec2.x , vec2.y);
    }

	/**
	 * Zeroes linear and angular velocity; a force already applied before the next step still acts
	 * in it.
	 */
	public void clearForce(Rigidbody rigidbody){
		StructUnitPhysic physicUnit = rigidbodyBodyHashMap.get(rigidbody);

		if(physicUnit != null){
            physicUnit.body.setAngularVelocity(0);
            physicUnit.body.setLinearVelocity(new Vec2(0 , 0));
		}
	}
	
	/**
	 * The new fixture starts as a non-sensor, so isGhost is applied again; a static body needs no
	 * mass reset.
	 */
	public void updateStaticbodySize(Staticbody staticbody){
        if(!staticbodyBodyHashMap.containsKey(staticbody)){
            System.out.println("Staticbody Not Exist");
            return;
        }

        StructUnitPhysic physicUnit = staticbodyBodyHashMap.get(staticbody);
        physicUnit.body.destroyFixture(physicUnit.fixture);

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(staticbody.targetObject.transform.scale.x * 0.01f, staticbody.targetObject.transform.scale.y * 0.01f);

        Fixture fixture = physicUnit.body.createFixture(polygonShape, 1f);
        fixture.m_isSensor = staticbody.isGhost;
        
        physicUnit.fixture = fixture;
    }

    /**
     * An edge exists once bounding boxes overlap, so isTouching keeps only shapes that actually
     * touch, as of the last step; the list is empty for an unregistered modifier.
     */
    public List<Physicsbody> getCollisionList(Rigidbody rigidbody){
        StructUnitPhysic physicUnit = rigidbodyBodyHashMap.get(rigidbody);
        List<Physicsbody> physicsbodies = new ArrayList<>();

        if(physicUnit != null){
            ContactEdge edge = physicUnit.body.getContactList();
            while (edge != null) {
                Contact contact = edge.contact;
                if(contact.isTouching()){
                    physicsbodies.add((Physicsbody) edge.other.getUserData());
                }
                edge = edge.next;
            }
        }

        return physicsbodies;
    }

    /**
     * Ray endpoints are read as meters, as Raycast stores them. The callback keeps only the
     * nearest hit, so the set holds zero or one result.
     */
    public Set<RaycastResult> castRay(Raycast ray) {
		HashSet<RaycastResult> results = new HashSet<>();
		world.raycast(new RaycastCallbackImpl(results), to(ray.getStart()), to(ray.getEnd()));
		return results;
	}

    class RaycastCallbackImpl implements RayCastCallback{

    	private final HashSet<RaycastResult> results;

    	RaycastCallbackImpl(HashSet<RaycastResult> results){
    		this.results = results;
		}

		@Override
		public float reportFixture(Fixture fixture, Vec2 point, Vec2 normal, float fraction) {
			results.clear();
			// the Physicsbody is stored as user data on the body, not on the fixture
			results.add(new RaycastResult((Physicsbody) fixture.getBody().getUserData() ,  to(point).mul(new Vector2(100f , 100f))));
			// Returning the fraction clips the ray at this hit, so only nearer fixtures are reported
			// after it; clearing first leaves the set with the closest hit alone.
			return fraction;
		}
	}

    public List<Physicsbody> getCollisionList(Staticbody staticbody){
		StructUnitPhysic physicUnit = staticbodyBodyHashMap.get(staticbody);
		List<Physicsbody> physicsbodies = new ArrayList<>();

		if(physicUnit != null){
			ContactEdge edge = physicUnit.body.getContactList();
			while (edge != null) {
				Contact contact = edge.contact;
				if(contact.isTouching()){
                    physicsbodies.add((Physicsbody) edge.other.getUserData());
				}
				edge = edge.next;
			}
		}

		return physicsbodies;
	}
}
