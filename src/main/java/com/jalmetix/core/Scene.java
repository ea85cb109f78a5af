package com.jalmetix.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scene interfaces and the game objects, and runs their lifecycle for the engine:
 * interfaces first, in the order added, then the modifiers of every object.
 */
public class Scene {
    public EngineInterface targetInstance;
    private final List<SceneInterface> interfaces = new ArrayList<>();
    private final List<GameObject> objects = new ArrayList<>();

    public void addInterface(SceneInterface sceneInterface) {
        // Interfaces run in the order they were added, so an earlier one finishes each step before
        // a later one starts it.
        sceneInterface.targetScene = this;
        interfaces.add(sceneInterface);
    }

    public void addObject(GameObject object) {
        // Objects added after the scene has started get updates but never onCreate or onStart.
        object.targetScene = this;
        objects.add(object);
    }

    /**removes the object and calls its modifiers' onDelete*/
    public void removeObject(GameObject object) {
        // Removing an object that is not in the scene, or removing it twice, does nothing.
        if (!objects.remove(object)) return;
        for (ObjectModifier modifier : object.modifiers) {
            modifier.onDelete();
        }
    }

    /**@return the interfaces of that class, in the order added*/
    public <T> List<T> getInterfaces(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (SceneInterface sceneInterface : interfaces) {
            // isInstance also matches subclasses and implemented interfaces.
            if (type.isInstance(sceneInterface)) found.add(type.cast(sceneInterface));
        }
        return found;
    }

    /**@return the interfaces, then the modifiers, that are of that class*/
    <T> List<T> getListeners(Class<T> type) {
        // getInterfaces returns a new list, so the modifiers can be appended to it.
        List<T> found = getInterfaces(type);
        for (ObjectModifier modifier : getModifiers()) {
            if (type.isInstance(modifier)) found.add(type.cast(modifier));
        }
        return found;
    }

    /**a copy, so an object can be removed while it is walked*/
    private List<ObjectModifier> getModifiers() {
        List<ObjectModifier> modifiers = new ArrayList<>();
        for (GameObject object : objects) {
            modifiers.addAll(object.modifiers);
        }
        return modifiers;
    }

    void create() {
        for (SceneInterface sceneInterface : interfaces) sceneInterface.onCreate();
        List<ObjectModifier> modifiers = getModifiers();
        // Every modifier's onCreate runs before any onStart, so onStart can rely on all the others
        // having been created.
        for (ObjectModifier modifier : modifiers) modifier.onCreate();
        for (ObjectModifier modifier : modifiers) modifier.onStart();
    }

    void update() {
        // Taken once at the start of the frame. An object removed mid-frame still finishes this
        // frame's steps, and one added mid-frame waits until the next. Active flags are not
        // checked here.
        List<ObjectModifier> modifiers = getModifiers();
        // Each phase runs over all interfaces, then all modifiers, before the next phase begins.
        for (SceneInterface sceneInterface : interfaces) sceneInterface.onPreUpdate();
        for (ObjectModifier modifier : modifiers) modifier.onPreUpdate();
        for (SceneInterface sceneInterface : interfaces) sceneInterface.onUpdate();
        for (ObjectModifier modifier : modifiers) modifier.onUpdate();
        for (SceneInterface sceneInterface : interfaces) sceneInterface.onPostUpdate();
        for (ObjectModifier modifier : modifiers) modifier.onPostUpdate();
    }
}
