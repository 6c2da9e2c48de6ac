package com.fennelix.fans1.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * A picture view for the full-screen viewer: the picture is fitted into the view, a double tap
 * zooms in {@link #ZOOM}x around the tapped point, another double tap fits it again. While
 * zoomed, a drag moves the picture; once its edge is reached, the drag goes to the ViewPager
 * (the next picture).
 */
public class PhotoView extends ImageView {
    /** Zoom of a double tap, relative to the fitted size. */
    public static final float ZOOM = 2.5f;

    /** Fits the drawable into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and pan on top of mBaseMatrix. */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private GestureDetector mGestureDetector;
    private boolean mZoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoomed) {
                    mSuppMatrix.reset();
                    mZoomed = false;
                } else {
                    mSuppMatrix.postScale(ZOOM, ZOOM, e.getX(), e.getY());
                    mZoomed = true;
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mZoomed || getDisplayRect() == null) {
                    return false;
                }
                RectF before = new RectF(getDisplayRect());
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // at the picture's edge the horizontal drag belongs to the pager
                if (getDisplayRect().left == before.left && Math.abs(distanceX) > Math.abs(distanceY)) {
                    allowParentIntercept(true);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Only ScaleType.MATRIX is used: the fitting is done here.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // a zoomed picture keeps the drag until its edge is reached
            allowParentIntercept(!mZoomed);
        }
        return mGestureDetector != null && mGestureDetector.onTouchEvent(ev);
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    private void resetMatrix() {
        // called by the ImageView constructor before the fields exist
        if (mSuppMatrix == null) {
            return;
        }
        mSuppMatrix.reset();
        mZoomed = false;
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, w, h);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture on screen (centred on an axis where it is smaller than the view), then
     * shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float w = getWidth() - getPaddingLeft() - getPaddingRight();
            float h = getHeight() - getPaddingTop() - getPaddingBottom();
            mSuppMatrix.postTranslate(fit(rect.left, rect.right, w), fit(rect.top, rect.bottom, h));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        super.setImageMatrix(mDrawMatrix);
    }

    /** The shift that brings [start, end] into [0, size]. */
    private static float fit(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /**
     * @return where the picture is drawn, in view coordinates, or null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(mDisplayRect);
        return mDisplayRect;
    }
}
