/*
 * Slides a view vertically by translating a Camera on each frame, moving it by (fromPosition -
 * toPosition) view heights over 300 ms with linear timing. When the animation ends it clears
 * itself from the view, asks the owning sidebar to redraw its buttons if refreshOnEnd is set, and
 * turns off fill-after so the final offset is not kept afterwards.
 */
package com.fennelix.fans1.mywidget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ScrollAnimation extends Animation {
    private View view;
    private Camera camera = new Camera();
    int toPosition = 0, fromPosition = 0;

    public ScrollAnimation(final View view, int fromPosition, int toPosition, final sidebar owner, final boolean refreshOnEnd) {
        this.view = view;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (refreshOnEnd) owner.refreshDraw();
                setFillAfter(false);
            }

        });
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        camera.save();
        // The offset grows linearly with time: with fromPosition 2, toPosition 0 and a 50 px tall
        // view, the halfway point (0.5) gives 2 * 25 = 50 px.
        camera.translate(0.0F, (fromPosition - toPosition) * (view.getHeight() * interpolatedTime), 0.0F);

        camera.getMatrix(matrix);
        camera.restore();
    }
}
