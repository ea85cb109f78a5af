package com.jalmetix.core;

/**a system of the scene, such as graphics or physics; its lifecycle runs before the modifiers'*/
public class SceneInterface {
    public Scene targetScene;

    /**
     * Runs before any modifier's onCreate, in the order the interfaces were added.
     */
    public void onCreate() {}

    public void onPreUpdate() {}

    public void onUpdate() {}

    public void onPostUpdate() {}

    public void onDelete() {}
}
