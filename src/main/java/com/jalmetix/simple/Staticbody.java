/*
 * Static physics modifier that adds a static body on create, removes it on delete, and in edit
 * mode rebuilds its box when the scale changes.
 */
package com.jalmetix.simple;

import com.jalmetix.core.Tag;
import com.jalmetix.math.Vector2;

@Tag("editable")
public class Staticbody extends Physicsbody {

    /**
     * Set only in onCreate; if no interface existed then, the update and delete methods do
     * nothing.
     */
    private PhysicsInterface physicsInterface;
    private Vector2 lastSize = new Vector2();

    /**
     * Read only when a fixture is built, so a change takes effect at the next size rebuild.
     */
    public boolean isGhost = false;

    @Override
    public void onCreate() {
        super.onCreate();
        physicsInterface = getAvailableInterface();
        if(physicsInterface == null) return;
        physicsInterface.addStaticbody(this);
        // Recorded at creation, so no rebuild runs until the scale actually changes.
        lastSize.set(targetObject.transform.scale.x, targetObject.transform.scale.y);
    }

    @Override
    public void onPostUpdate() {
        super.onPostUpdate();

        if(physicsInterface != null){
            boolean isEditMode = targetObject.targetScene.targetInstance.hasKey("edit_mode");
            if(isEditMode){
                if(lastSize.x != targetObject.transform.scale.x || lastSize.y != targetObject.transform.scale.y){
                    lastSize.set(targetObject.transform.scale.x, targetObject.transform.scale.y);
                    physicsInterface.updateStaticbodySize(this);
                }
            }
        }
    }

    @Override
    public void onDelete() {
        super.onDelete();
        if(physicsInterface == null) return;
        physicsInterface.removeStaticbody(this);
    }
}
