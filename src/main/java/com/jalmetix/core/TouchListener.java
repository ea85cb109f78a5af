package com.jalmetix.core;

/**gets the touches of the TouchManager it is added to*/
public interface TouchListener {
    /**
     * Called while the TouchManager holds its lock, on the thread that feeds it events.
     */
    void onDown(TouchData event);

    void onUp(TouchData event);

    void onDrag(TouchData event);
}
