package com.fennelix.fans1.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fennelix.fans1.R;

/**
 * An ImageView that shows its picture cropped to a circle (centre-crop), e.g. a user's portrait.
 * <p>
 * Optional double ring (layout attributes, see attrs_c.xml): border_outside_color on the outside,
 * border_inside_color inside it, each border_thickness wide. A ring whose colour is not given is
 * left out, and the photo fills what the rings leave.
 */
public class RoundPhoto extends ImageView {
    private int mBorderThickness = 0;
    private int mInsideColor;
    private int mOutsideColor;
    private boolean mHasInside;
    private boolean mHasOutside;

    private final Paint mPhotoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    /** The drawable's pixels as a bitmap, made again when the drawable changes. */
    private Bitmap mBitmap;
    private Drawable mBitmapSource;

    public RoundPhoto(Context context) {
        super(context);
        init();
    }

    public RoundPhoto(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview, defStyle, 0);
        mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
        mHasInside = a.hasValue(R.styleable.roundedimageview_border_inside_color);
        mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
        mHasOutside = a.hasValue(R.styleable.roundedimageview_border_outside_color);
        mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
        a.recycle();
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, w, h);
        if (bitmap == null) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;

        // rings, from the outside in
        if (mBorderThickness > 0) {
            mBorderPaint.setStrokeWidth(mBorderThickness);
            if (mHasOutside) {
                mBorderPaint.setColor(mOutsideColor);
                canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
                radius -= mBorderThickness;
            }
            if (mHasInside) {
                mBorderPaint.setColor(mInsideColor);
                canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
                radius -= mBorderThickness;
            }
        }
        if (radius <= 0) {
            return;
        }

        // the picture, scaled to cover the circle and centred on it
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float diameter = radius * 2;
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mPhotoPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPhotoPaint);
    }

    private Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == mBitmapSource && mBitmap != null) {
            return mBitmap;
        }
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        try {
            Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Rect bounds = drawable.copyBounds();
            drawable.setBounds(0, 0, bw, bh);
            drawable.draw(c);
            drawable.setBounds(bounds);
            mBitmap = bitmap;
            mBitmapSource = drawable;
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
