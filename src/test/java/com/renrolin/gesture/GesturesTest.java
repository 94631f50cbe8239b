/*
 * Checks TouchImageView's gestures by building MotionEvents by hand and dispatching them to a 1000
 * by 1000 FrameLayout that holds the view. touch makes one event with one pointer per coordinate
 * pair, twoFingers puts two pointers down in order, and at places two points on a line through the
 * centre. Tests then read the view's translation, scale and rotation.
 */
package com.renrolin.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obroria.goodmorningimage.mywork.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Fingers on a TouchImageView. Events go through its parent, which hands the view
 * coordinates local to it, so they follow the view as it moves, scales and turns.
 */
@RunWith(RobolectricTestRunner.class)
public class GesturesTest {
    private FrameLayout parent;
    private TouchImageView view;

    @Before
    public void layOut() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        view = new TouchImageView(RuntimeEnvironment.getApplication());
        // FrameLayout's default layout params are MATCH_PARENT, so the view fills the parent's
        // 1000 by 1000 bounds.
        parent.addView(view);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        parent.measure(size, size);
        // Measure and layout give parent and view real bounds; without them dispatch would find no
        // view under the fingers.
        parent.layout(0, 0, 1000, 1000);
    }

    /** Sends an event with one pointer per (x, y) pair, in the parent's coordinates. */
    private void touch(int action, float... xy) {
        // Pointer count is half the values; an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Both times are zero and, apart from x and y precision of 1, every other field is zero;
        // only action, pointers and coordinates vary between events.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        parent.dispatchTouchEvent(event);
        event.recycle();
    }

    private void twoFingers(float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Pointer index 1 is packed into the action, so the view sees a second finger go down
        // while the first stays.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy);
    }

    /** Two fingers 100 from the middle (500, 500), on a line at that angle. */
    private static float[] at(double degrees) {
        float dx = (float) (100 * Math.cos(Math.toRadians(degrees)));
        float dy = (float) (100 * Math.sin(Math.toRadians(degrees)));
        // For 0 degrees this gives (400, 500) and (600, 500); the fingers are always 200 apart, so
        // only the angle changes.
        return new float[] {500 - dx, 500 - dy, 500 + dx, 500 + dy};
    }

    @Test
    public void oneFingerDragMovesTheView() {
        touch(MotionEvent.ACTION_DOWN, 500, 500);
        touch(MotionEvent.ACTION_MOVE, 600, 550);
        touch(MotionEvent.ACTION_MOVE, 700, 600);
        touch(MotionEvent.ACTION_UP, 700, 600);
        // Two moves of (100, 50) add up to (200, 100); the translation equals the finger travel
        // since the view starts unscaled and unrotated.
        assertEquals(200, view.getTranslationX(), 0.01);
        assertEquals(100, view.getTranslationY(), 0.01);
    }

    @Test
    public void twoFingerSpreadScalesUpToMaxScale() {
        twoFingers(400, 500, 600, 500);
        touch(MotionEvent.ACTION_MOVE, 300, 500, 700, 500);
        // Finger spacing grows from 200 to 400, so scale doubles.
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(2, view.getScaleY(), 0.01);
        // A 5000 gap would be 25 times the start, so the expected 10 shows a cap on scale.
        touch(MotionEvent.ACTION_MOVE, -2000, 500, 3000, 500);
        assertEquals(10, view.getScaleX(), 0.01);
        assertEquals(10, view.getScaleY(), 0.01);
    }

    @Test
    public void twoFingerTurnRotatesAndWrapsPast180() {
        twoFingers(at(20));
        touch(MotionEvent.ACTION_MOVE, at(50));
        // From 20 to 50 degrees the line turns by 30 at unchanged spacing, so scale stays 1.
        assertEquals(30, view.getRotation(), 0.01);
        assertEquals(1, view.getScaleX(), 0.01);
        touch(MotionEvent.ACTION_MOVE, at(110));
        touch(MotionEvent.ACTION_MOVE, at(170));
        // Steps of 60 degrees, 50 to 110 to 170, add up to 150.
        assertEquals(150, view.getRotation(), 0.01);
        touch(MotionEvent.ACTION_MOVE, at(220));
        // A further 50 to 220 would total 200, expected as -160: rotation is kept within -180 to
        // 180.
        assertEquals(-160, view.getRotation(), 0.01);
    }
}
