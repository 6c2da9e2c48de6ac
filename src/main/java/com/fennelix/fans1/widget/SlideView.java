package com.fennelix.fans1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row that slides left under the finger to reveal buttons on its right (e.g. "删除"),
 * as in the notice list: NotificationListItem keeps the row showing it so that an open row can be
 * closed again.
 * <p>
 * The row's own view goes in through {@link #setContentView(View)}, the buttons into
 * {@link #getHolder()}. A drag further than half the buttons' width opens the row, a shorter one
 * or a tap on the open row closes it. Vertical drags are left to the list.
 */
public class SlideView extends ViewGroup {

    /** Slide states reported to {@link OnSlideListener}. */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private static final int ANIMATION_MS = 200;

    private View mContent;
    private final LinearLayout mHolder;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnSlideListener mOnSlideListener;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHolder = new LinearLayout(context);
        mHolder.setOrientation(LinearLayout.HORIZONTAL);
        addView(mHolder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the view shown when the row is closed; it takes the row's full width.
     */
    public void setContentView(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContent;
    }

    /**
     * @return the container, right of the content, for the buttons the slide reveals.
     */
    public ViewGroup getHolder() {
        return mHolder;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Closes the row (animated) if it is open.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
            height = mContent.getMeasuredHeight();
        }
        mHolder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (height == 0) {
            height = mHolder.getMeasuredHeight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, width, height);
        }
        mHolder.layout(width, 0, width + mHolder.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                startDrag(ev.getX());
            }
            break;
        case MotionEvent.ACTION_UP:
            // a tap on an open row closes it and goes no further
            if (!mDragging && isOpen()) {
                smoothScrollTo(0);
                return true;
            }
            break;
        default:
            break;
        }
        return mDragging;
    }

    private void startDrag(float x) {
        mDragging = true;
        mLastX = x;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging) {
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev.getX());
                }
            }
            if (mDragging) {
                int target = getScrollX() + (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                scrollTo(Math.max(0, Math.min(target, mHolder.getWidth())), 0);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                smoothScrollTo(getScrollX() > mHolder.getWidth() / 2 ? mHolder.getWidth() : 0);
            } else if (isOpen()) {
                smoothScrollTo(0);
            } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                click();
            }
            return true;
        default:
            return true;
        }
    }

    /**
     * The row takes the whole gesture (so that it can slide), so a plain tap is passed on as the
     * list's item click, or as this view's click outside a list.
     */
    private void click() {
        ViewParent parent = getParent();
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }

    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, ANIMATION_MS);
        invalidate();
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, x == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
