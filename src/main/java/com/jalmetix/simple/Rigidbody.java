/*
 * Dynamic physics modifier that registers its body with the scene's PhysicsInterface on create and
 * removes it on delete. It forwards force and velocity calls, and in edit mode it rebuilds its box
 * whenever the object's scale changes.
 */
package com.jalmetix.simple;

import com.jalmetix.core.Tag;
import com.jalmetix.math.Vector2;
import com.jalmetix.parser.ForceEditor;

@Tag("editable")
public class Rigidbody extends Physicsbody {


    @ForceEditor
    private boolean calculatePhysics = false;

    /**
     * Starts at (0, 0) rather than the current scale, so the first edit-mode post-update with a
     * nonzero scale rebuilds the box once.
     */
    private Vector2 lastSize = new Vector2();

    @Override
    public void onCreate() {
        super.onCreate();

        PhysicsInterface physicInt = getAvailableInterface();
        if(physicInt != null){
            physicInt.addRigidbody(this);
        }

    }

    @Override
    public void onPreUpdate() {
        super.onPreUpdate();
    }

    @Override
    public void onPostUpdate() {
        super.onPostUpdate();

        PhysicsInterface physicInt = getAvailableInterface();
        if(physicInt  != null){
            boolean isEditMode = targetObject.targetScene.targetInstance.hasKey("edit_mode");
            if(isEditMode){
                if(lastSize.x != targetObject.transform.scale.x || lastSize.y != targetObject.transform.scale.y){
                    lastSize.set(targetObject.transform.scale.x, targetObject.transform.scale.y);
                    getAvailableInterface().updateRigidbodySize(this);
                }
            }
        }
    }

    @Override
    public void onDelete() {
        super.onDelete();

        PhysicsInterface physicInt = getAvailableInterface();
        if(physicInt != null){
            physicInt.removeRigidbody(this);
        }
    }

    public void applyForce(Vector2 vec2){
        PhysicsInterface physicsInterface = getAvailableInterface();
        if(physicsInterface != null){
            physicsInterface.addForce(this , vec2);
        }
    }

    /**
     * Returns null when the scene has no PhysicsInterface, but a zero vector when there is one and
     * this body is not registered.
     */
    public Vector2 getLinearVelocity(){
        if(getAvailableInterface() != null){
            return getAvailableInterface().getLinearVelocity(this);
        }else{
            return null;
        }
    }

}
