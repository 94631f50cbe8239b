// Stand-in for the Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), written on the framework.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Rect frame = new Rect();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private boolean moveLeft, moveTop, moveRight, moveBottom;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            frame.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /** Maps bitmap coordinates to view coordinates. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pickNearestHandle(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix viewToBitmap = new Matrix();
                bitmapToView().invert(viewToBitmap);
                float[] point = {event.getX(), event.getY()};
                viewToBitmap.mapPoints(point);
                int x = Math.round(point[0]);
                int y = Math.round(point[1]);
                if (moveLeft) {
                    frame.left = Math.max(0, Math.min(x, frame.right - 1));
                }
                if (moveRight) {
                    frame.right = Math.min(bitmap.getWidth(), Math.max(x, frame.left + 1));
                }
                if (moveTop) {
                    frame.top = Math.max(0, Math.min(y, frame.bottom - 1));
                }
                if (moveBottom) {
                    frame.bottom = Math.min(bitmap.getHeight(), Math.max(y, frame.top + 1));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLeft = moveTop = moveRight = moveBottom = false;
                break;
        }
        return true;
    }

    /** Chooses the corner or edge middle of the frame, on screen, nearest to the touch. */
    private void pickNearestHandle(float x, float y) {
        RectF shown = new RectF(frame);
        bitmapToView().mapRect(shown);
        float[] xs = {shown.left, shown.centerX(), shown.right};
        float[] ys = {shown.top, shown.centerY(), shown.bottom};
        float best = Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (i == 1 && j == 1) {
                    continue;
                }
                float distance = (xs[i] - x) * (xs[i] - x) + (ys[j] - y) * (ys[j] - y);
                if (distance < best) {
                    best = distance;
                    moveLeft = i == 0;
                    moveRight = i == 2;
                    moveTop = j == 0;
                    moveBottom = j == 2;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF(frame);
            bitmapToView().mapRect(shown);
            canvas.drawRect(shown, paint);
        }
    }
}
