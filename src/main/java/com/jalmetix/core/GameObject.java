/*
 * Scene object holding an active flag, a 2D transform and the modifiers the scene runs each frame.
 */
package com.jalmetix.core;

import com.jalmetix.math.Transform2D;

import java.util.ArrayList;
import java.util.List;

/**an object of the scene, made of modifiers*/
public class GameObject {
    public boolean active = true;
    public Transform2D transform = new Transform2D();
    public Scene targetScene;
    final List<ObjectModifier> modifiers = new ArrayList<>();

    public <T extends ObjectModifier> T addModifier(T modifier) {
        // Set before the modifier is stored, so modifier code can reach its object and transform.
        modifier.targetObject = this;
        modifiers.add(modifier);
        return modifier;
    }
}
