/*
 * Holds two-finger gesture data whose public fields are set from outside: the two tracked pointer
 * ids, the previous event, and values that updateState derives by comparing that event with the
 * current one. updateState needs prevEvent set and both ids assigned, and it marks the gesture
 * invalid when either pointer is missing from either event. reset recycles the stored event and
 * sets both ids to -1.
 */
package com.renrolin.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture state: the tracked pointers, the event the gesture started with, and the
 * finger spans, focus, rotation and pressure measured against it.
 */
public final class GestureState {

    public abstract static class GestureCallback {
        public abstract boolean onGestureStart(GestureState state);

        public abstract boolean onGestureUpdate(View view, GestureState state);
    }

    public final GestureCallback listener;
    public boolean inProgress;
    public boolean invalidGesture;

    public MotionEvent prevEvent;

    public int activeId0;
    public int activeId1;
    public boolean active0MostRecent;

    public float focusX;
    public float focusY;
    public float rotation;
    public float prevFingerDiffX;
    public float prevFingerDiffY;
    public float currFingerDiffX;
    public float currFingerDiffY;
    public float currSpan;
    public float prevSpan;
    public float scaleFactor;
    public float currPressure;
    public float prevPressure;
    public long timeDelta;

    public GestureState(GestureCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns the first pointer index that is neither being removed nor the other active pointer.
     * With three pointers, removing index 0 while the other is at index 1 gives 2; with no third
     * pointer the result is -1.
     */
    public static int findNewActiveIndex(MotionEvent event, int otherActiveId, int removedPointerIndex) {
        int pointerCount = event.getPointerCount();
        int otherActiveIndex = event.findPointerIndex(otherActiveId);
        for (int i = 0; i < pointerCount; i++) {
            if (i != removedPointerIndex && i != otherActiveIndex) {
                return i;
            }
        }
        return -1;
    }

    public void updateState(MotionEvent curr) {
        // Spans and scale are set to -1 on each update, because updateState itself never computes
        // them.
        currSpan = -1.0f;
        prevSpan = -1.0f;
        scaleFactor = -1.0f;

        MotionEvent prev = prevEvent;
        int prevIndex0 = prev.findPointerIndex(activeId0);
        int prevIndex1 = prev.findPointerIndex(activeId1);
        int currIndex0 = curr.findPointerIndex(activeId0);
        int currIndex1 = curr.findPointerIndex(activeId1);
        // findPointerIndex gives -1 for an id absent from the event, so any lost pointer sets
        // invalidGesture and leaves the remaining fields at their earlier values.
        if (prevIndex0 < 0 || prevIndex1 < 0 || currIndex0 < 0 || currIndex1 < 0) {
            invalidGesture = true;
            return;
        }

        float px0 = prev.getX(prevIndex0);
        float py0 = prev.getY(prevIndex0);
        float cx0 = curr.getX(currIndex0);
        float cy0 = curr.getY(currIndex0);
        // Each finger diff is the vector from pointer 0 to pointer 1 within one event.
        prevFingerDiffX = prev.getX(prevIndex1) - px0;
        prevFingerDiffY = prev.getY(prevIndex1) - py0;
        currFingerDiffX = curr.getX(currIndex1) - cx0;
        currFingerDiffY = curr.getY(currIndex1) - cy0;

        // The focus is the midpoint of the two current fingers: fingers at (100,200) and (300,400)
        // give diff (200,200) and focus (200,300).
        focusX = cx0 + currFingerDiffX * 0.5f;
        focusY = cy0 + currFingerDiffY * 0.5f;
        // This is the absolute angle of the current finger vector in degrees, from -180 to 180,
        // not a change since prev; the example above gives 45.
        rotation = (float) Math.toDegrees(Math.atan2(currFingerDiffY, currFingerDiffX));
        // Event times are in milliseconds, so this is the gap in milliseconds between the stored
        // event and the current one.
        timeDelta = curr.getEventTime() - prev.getEventTime();
        currPressure = curr.getPressure(currIndex0) + curr.getPressure(currIndex1);
        prevPressure = prev.getPressure(prevIndex0) + prev.getPressure(prevIndex1);
    }

    public void reset() {
        // The stored event is recycled back to the system and nulled, so it is neither reused nor
        // recycled twice.
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        inProgress = false;
        activeId0 = -1;
        activeId1 = -1;
        invalidGesture = false;
    }
}
