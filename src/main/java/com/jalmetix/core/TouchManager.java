/*
 * Tracks the fingers now on the surface from the view's MotionEvents and tells each added
 * TouchListener of every down, drag and up. The public methods share one lock, since touch events
 * arrive on the UI thread while the scene may read touches on the GL thread. Stored y values are
 * flipped to count up from the bottom.
 */
package com.jalmetix.core;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the touches that are down now, fed by the view's touch events. The view's y runs down, so
 * it is turned over with the last surface height to match the screen UI.
 */
public class TouchManager {
    private final EngineInterface engine;
    private final List<TouchListener> listeners = new ArrayList<>();
    private final List<TouchData> touches = new ArrayList<>();

    /**
     * Package-private: the engine creates it and supplies the surface height used to flip y.
     */
    TouchManager(EngineInterface engine) {
        this.engine = engine;
    }

    public synchronized void addTouchListener(TouchListener listener) {
        listeners.add(listener);
    }

    public synchronized int getTouchCount() {
        return touches.size();
    }

    public synchronized TouchData getTouchAt(int index) {
        return touches.get(index);
    }

    /**
     * Always returns true, so the view keeps sending the rest of the gesture after ACTION_DOWN.
     */
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // The action index only names the pointer for down and up; ACTION_MOVE updates every
        // stored touch instead.
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                TouchData down = new TouchData();
                down.id = event.getPointerId(index);
                move(down, event, index);
                touches.add(down);
                for (TouchListener listener : listeners) listener.onDown(down);
                break;
            case MotionEvent.ACTION_MOVE:
                for (TouchData touch : touches) {
                    int pointer = event.findPointerIndex(touch.id);
                    // A stored touch whose id is absent from this event is skipped, not removed.
                    if (pointer < 0) continue;
                    move(touch, event, pointer);
                    for (TouchListener listener : listeners) listener.onDrag(touch);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Walks a copy because matching touches are removed inside the loop.
                for (TouchData touch : new ArrayList<>(touches)) {
                    // ACTION_CANCEL ends every touch; ACTION_UP and ACTION_POINTER_UP end only the
                    // touch whose id matches the pointer at the action index.
                    if (event.getActionMasked() != MotionEvent.ACTION_CANCEL && touch.id != event.getPointerId(index)) continue;
                    touches.remove(touch);
                    for (TouchListener listener : listeners) listener.onUp(touch);
                }
                break;
        }
        return true;
    }

    private void move(TouchData touch, MotionEvent event, int pointer) {
        touch.currentX = event.getX(pointer);
        // On a 1920 pixel tall surface, view y 100 becomes 1820; before the first surface change
        // the height is 0 and y comes out negative.
        touch.currentY = engine.getLastHeight() - event.getY(pointer);
    }
}
