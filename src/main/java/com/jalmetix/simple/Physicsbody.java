/*
 * Base for both physics modifiers: it finds and caches the scene's PhysicsInterface and routes
 * collision queries to the overload for its exact class, so any further subclass gets an empty
 * list.
 */
package com.jalmetix.simple;

import com.jalmetix.core.ObjectModifier;

import java.util.ArrayList;
import java.util.List;

public class Physicsbody extends ObjectModifier {

    private PhysicsInterface physicsInterface;

    /**
     * Takes the first PhysicsInterface in the scene. While none exists the lookup repeats on each
     * call and null is returned.
     */
    public PhysicsInterface getAvailableInterface(){
        if(physicsInterface == null){
            List<PhysicsInterface> ls = super.targetObject.targetScene.getInterfaces(PhysicsInterface.class);
            if(!ls.isEmpty()){
                physicsInterface = ls.get(0);
            }
        }
        return physicsInterface;
    }


    public List<Physicsbody> getCollisionList(){
        if(getAvailableInterface() != null){
            if(this.getClass() == Rigidbody.class){
                return physicsInterface.getCollisionList((Rigidbody) this);
            }else if(this.getClass() == Staticbody.class){
                return physicsInterface.getCollisionList((Staticbody) this);
            }
        }
        return new ArrayList<>();
    }

}
