package com.jalmetix.core;

/**interfaces and modifiers that implement this get the engine's state changes*/
public interface StateListener {
    void onPause();

    void onResume();

    /**@param state Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE*/
    void onOrientationChange(int state);

    /**
     * Called on every size change, before the orientation change for that same size.
     */
    void onSurfaceChange(int width, int height);
}
