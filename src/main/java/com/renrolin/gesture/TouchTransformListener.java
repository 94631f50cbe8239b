/*
 * Lets a user drag, pinch-scale and twist the view it is attached to, by changing that view's
 * translation, pivot, scale and rotation. `onTouch` first runs each event through a `GestureState`
 * state machine that tracks two active pointer ids. When a second finger goes down,
 * `ScaleListener.onGestureStart` records the focus point and rotation. Each later move then builds
 * a `TransformParams` in `onGestureUpdate` and applies it through `transformView`. A second pass
 * over the same event translates the view with a single finger, but only while no two-finger
 * gesture is in progress. The public flags and scale limits are read again on every event, so they
 * can be changed while the listener is attached.
 */
package com.renrolin.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Provides a convenient way to rotate, scale, and translate views that support
 * those operations.
 *
 */
public final class TouchTransformListener implements View.OnTouchListener {
    /**
     * Turning off scaling makes the factor 1, and turning off rotation makes the delta 0. Turning
     * off translation zeroes the focus shift and also disables the one-finger drag pass in
     * `onTouch`.
     */
    public boolean rotateEnabled = true;
    public boolean translateEnabled = true;
    public boolean scaleEnabled = true;

    /**
     * These clamp the view's resulting absolute `scaleX`, not the per-move factor. For example, a
     * `scaleX` of 9 with a factor of 1.5 gives 13.5, which is clamped to 10.
     */
    public float minScale = 0.5f;
    public float maxScale = 10.0f;

    /**
     * The one-finger drag reference point, set on down and when the tracked pointer lifts. It is
     * not updated on move. Event coordinates are local to the transformed view, so after
     * translating by (x - lastTouchX) the finger lands back on this point.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * -1 means no pointer is tracked. `findPointerIndex` then returns -1, and the move case does
     * nothing.
     */
    private int activePointerId = -1;

    private GestureState gestureState = new GestureState(new ScaleListener());

    private final class ScaleListener extends GestureState.GestureCallback {
        /**
         * Seeded with the state's rotation at gesture start, so `computeDelta` can turn the
         * current rotation into a change for this update.
         */
        private RotationTracker rotationTracker = new RotationTracker();

        /**
         * Focus at gesture start, in view-local coordinates. It stays fixed for the same reason as
         * `lastTouchX`: translating by focus minus this point brings the focus back onto it.
         */
        private float lastFocusX;
        private float lastFocusY;

        @Override
        public boolean onGestureStart(GestureState state) {
            lastFocusX = state.focusX;
            lastFocusY = state.focusY;
            rotationTracker.set(state.rotation);
            return true;
        }

        @Override
        public boolean onGestureUpdate(View view, GestureState state) {
            // A value of -1 marks a span or factor not yet computed for this event, so each is
            // derived at most once. For example, finger offsets of 3 and 4 give a span of 5, and a
            // previous span of 2.5 then gives a factor of 2.
            final TransformParams params = new TransformParams();
            // Work out the scale factor lazily from the current and previous finger spans
            if (scaleEnabled && state.scaleFactor == -1.0f) {
                if (state.currSpan == -1.0f) {
                    float spanX = state.currFingerDiffX;
                    float spanY = state.currFingerDiffY;
                    state.currSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
                }
                float currSpan = state.currSpan;
                if (state.prevSpan == -1.0f) {
                    float spanX = state.prevFingerDiffX;
                    float spanY = state.prevFingerDiffY;
                    state.prevSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);
                }
                state.scaleFactor = currSpan / state.prevSpan;
            }
            // Every disabled transform falls back to its identity value, so `transformView` can
            // apply all four kinds unconditionally.
            params.scale = scaleEnabled ? state.scaleFactor : 1.0f;
            params.rotation = rotateEnabled ? RotationTracker.computeDelta(rotationTracker, state.rotation) : 0.0f;
            params.translateX = translateEnabled ? state.focusX - lastFocusX : 0.0f;
            params.translateY = translateEnabled ? state.focusY - lastFocusY : 0.0f;
            // Scaling and rotation pivot on the gesture's start focus, so the view grows or turns
            // around the point between the fingers.
            params.pivotX = lastFocusX;
            params.pivotY = lastFocusY;
            params.minScaleLimit = minScale;
            params.maxScaleLimit = maxScale;

            transformView(view, params);

            // `onTouch` ignores this return value.
            return false;
        }
    }

    /**
     * Moving the pivot alone would make the view jump, because scale and rotation are applied
     * around it. The block maps the local origin through the view's matrix before and after the
     * pivot change, then subtracts the shift from the translation. For example, at scale 2 moving
     * the pivot from 0 to 100 shifts the origin by -100, so the translation grows by 100.
     */
    private static void transformView(View view, TransformParams params) {
        float pivotX = params.pivotX;
        float pivotY = params.pivotY;

        if(view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            // Find the current actual location of the pivot point
            float[] curPivot = { 0, 0 };
            view.getMatrix().mapPoints(curPivot);

            // Change the pivot point's value
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            // Find the new actual location of the pivot point
            float[] newPivot = { 0, 0 };
            view.getMatrix().mapPoints(newPivot);

            // Create a translation transform that corrects for this difference
            float xc = newPivot[0] - curPivot[0];
            float yc = newPivot[1] - curPivot[1];
            view.setTranslationX(view.getTranslationX() - xc);
            view.setTranslationY(view.getTranslationY() - yc);
        }

        // The translation is applied with the matrix as it stands before this update's scale and
        // rotation change.
        translateView(view, params.translateX, params.translateY);

        // Applies the factor to `scaleX` and writes the clamped result to both axes, which keeps
        // the scaling uniform.
        float scale = Math.max(params.minScaleLimit, Math.min(params.maxScaleLimit, view.getScaleX() * params.scale));
        view.setScaleX(scale);
        view.setScaleY(scale);

        float newRotation = view.getRotation() + params.rotation;
        // Keeps the rotation within -180..180 degrees. For example, 170 plus 20 gives 190, which
        // becomes -170.
        if(newRotation > +180) {
            newRotation -= 360;
        } else if(newRotation < -180) {
            newRotation += 360;
        }
        view.setRotation(newRotation);
    }

    // Maps the delta through the view's matrix before adding it to the translation
    private static void translateView(View view, float deltaX, float deltaY) {
        // `mapVectors` ignores the matrix's translation, so only scale and rotation convert the
        // local delta. At scale 2, a local delta of 5 becomes 10 parent pixels, which matches the
        // finger's actual movement.
        float[] deltaVector = { deltaX, deltaY };
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

	@Override
    public boolean onTouch(View view, MotionEvent event) {
        // Hand off the event to the gesture state first.
        GestureState state = gestureState;
        int actionMasked = event.getActionMasked();
        // Each new touch starts from a cleared state, discarding anything left from the previous
        // stream.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            state.reset();
        }
        if (!state.invalidGesture) {
            // While idle, the state only remembers the first pointer on down and starts a gesture
            // when a second pointer arrives.
            if (!state.inProgress) {
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN: {
                        state.activeId0 = event.getPointerId(0);
                        state.active0MostRecent = true;
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        state.reset();
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A second finger went down, so the gesture can begin
                        if (state.prevEvent != null) {
                            state.prevEvent.recycle();
                        }
                        // The system reuses the passed event after dispatch, so a copy is kept as
                        // the baseline for later updates.
                        state.prevEvent = MotionEvent.obtain(event);
                        state.timeDelta = 0L;
                        int actionIndex = event.getActionIndex();
                        int index0 = event.findPointerIndex(state.activeId0);
                        state.activeId1 = event.getPointerId(actionIndex);
                        // If the first pointer is gone or is the same as the new one,
                        // `findNewActiveIndex` supplies a different pointer for `activeId0`.
                        if (index0 < 0 || index0 == actionIndex) {
                            state.activeId0 = event.getPointerId(GestureState.findNewActiveIndex(event, state.activeId1, -1));
                        }
                        state.active0MostRecent = false;
                        state.updateState(event);
                        // `ScaleListener.onGestureStart` always returns true, so the gesture is in
                        // progress from here on.
                        state.inProgress = state.listener.onGestureStart(state);
                        break;
                    }
                }
            } else {
                switch (actionMasked) {
                    case MotionEvent.ACTION_UP: {
                        state.reset();
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        state.updateState(event);
                        // Skip updates where the pressure dropped too far
                        if (state.currPressure / state.prevPressure > 0.67f) {
                            state.listener.onGestureUpdate(view, state);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        state.reset();
                        break;
                    }

                    // A further finger restarts the gesture. It pairs the new pointer with
                    // whichever old pointer `active0MostRecent` selects, so the focus and spans
                    // are measured again from this event.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        int oldActiveId0 = state.activeId0;
                        int oldActiveId1 = state.activeId1;
                        state.reset();
                        state.prevEvent = MotionEvent.obtain(event);
                        state.activeId0 = state.active0MostRecent ? oldActiveId0 : oldActiveId1;
                        state.activeId1 = event.getPointerId(event.getActionIndex());
                        state.active0MostRecent = false;
                        if (event.findPointerIndex(state.activeId0) < 0 || state.activeId0 == state.activeId1) {
                            state.activeId0 = event.getPointerId(GestureState.findNewActiveIndex(event, state.activeId1, -1));
                        }
                        state.updateState(event);
                        state.inProgress = state.listener.onGestureStart(state);
                        break;
                    }

                    // With three or more pointers, losing an active one swaps in a replacement and
                    // restarts the gesture, while losing an inactive one just refreshes the
                    // baseline. With only two pointers, the gesture ends.
                    case MotionEvent.ACTION_POINTER_UP: {
                        int pointerCount = event.getPointerCount();
                        int actionIndex = event.getActionIndex();
                        int pointerId = event.getPointerId(actionIndex);
                        boolean gestureEnded;
                        if (pointerCount > 2) {
                            if (pointerId == state.activeId0) {
                                int newIndex = GestureState.findNewActiveIndex(event, state.activeId1, actionIndex);
                                if (newIndex >= 0) {
                                    state.activeId0 = event.getPointerId(newIndex);
                                    state.active0MostRecent = true;
                                    state.prevEvent.recycle();
                                    state.prevEvent = MotionEvent.obtain(event);
                                    state.updateState(event);
                                    state.inProgress = state.listener.onGestureStart(state);
                                    gestureEnded = false;
                                } else {
                                    gestureEnded = true;
                                }
                            } else if (pointerId == state.activeId1) {
                                int newIndex = GestureState.findNewActiveIndex(event, state.activeId0, actionIndex);
                                if (newIndex >= 0) {
                                    state.activeId1 = event.getPointerId(newIndex);
                                    state.active0MostRecent = false;
                                    state.prevEvent.recycle();
                                    state.prevEvent = MotionEvent.obtain(event);
                                    state.updateState(event);
                                    state.inProgress = state.listener.onGestureStart(state);
                                    gestureEnded = false;
                                } else {
                                    gestureEnded = true;
                                }
                            } else {
                                gestureEnded = false;
                            }
                            // These lines run for every three-or-more case, so the next move is
                            // measured against this event.
                            state.prevEvent.recycle();
                            state.prevEvent = MotionEvent.obtain(event);
                            state.updateState(event);
                        } else {
                            gestureEnded = true;
                        }
                        // The finger that stays down becomes `activeId0`, so the next added
                        // pointer can start a fresh gesture without a new down event.
                        if (gestureEnded) {
                            // Keep the remaining finger as the focus and track it alone
                            state.updateState(event);
                            int activeId = pointerId == state.activeId0 ? state.activeId1 : state.activeId0;
                            int index = event.findPointerIndex(activeId);
                            state.focusX = event.getX(index);
                            state.focusY = event.getY(index);
                            state.reset();
                            state.activeId0 = activeId;
                            state.active0MostRecent = true;
                        }
                        break;
                    }
                }
            }
        }

        // This pass sees every event, even ones the state machine above has just handled. It moves
        // the view only when no two-finger gesture is in progress.
        if (translateEnabled) {
            int action = event.getAction();
            switch (action & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    activePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    if(pointerIndex != -1) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);

                        if(!gestureState.inProgress) {
                            translateView(view, x - lastTouchX, y - lastTouchY);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts the index of the pointer that lifted from the packed action bits.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if(pointerId == activePointerId) {
                        // Pick a new pointer to pick up the slack
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    break;
                }
            }
        }

        // The listener consumes every event, which is what keeps the move and up events coming
        // after the initial down.
        return true;
    }

    /**
     * Per-update values. `scale` multiplies the current `scaleX`, and `rotation` is a change in
     * degrees. The translation and pivot are in view-local coordinates, and the two limits bound
     * the absolute scale.
     */
    private final class TransformParams {
        public float scale;
        public float rotation;

        public float translateX;
        public float translateY;

        public float pivotX;
        public float pivotY;

        public float minScaleLimit;
        public float maxScaleLimit;
    }
}
