package com.jalmetix.core;

/**a component of a GameObject*/
public class ObjectModifier {
    public GameObject targetObject;
    public boolean active = true;

    /**
     * Called once when the scene starts, after every scene interface's onCreate.
     */
    public void onCreate() {}

    /**called after every modifier of the scene is created*/
    public void onStart() {}

    public void onPreUpdate() {}

    public void onUpdate() {}

    public void onPostUpdate() {}

    /**called when the object is removed from the scene*/
    public void onDelete() {}
}
