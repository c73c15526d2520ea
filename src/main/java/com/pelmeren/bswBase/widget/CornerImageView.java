/*
 * Draws its drawable clipped to a circle (type 0, the default), a rounded rectangle (type 1) or an
 * oval (type 2); any other type draws nothing. On each onDraw it turns the drawable into a bitmap,
 * wraps that in a clamped BitmapShader scaled to cover the shape, and paints the shape with it.
 * onMeasure makes the circle type square and sets the diameter and radius that updateShader and
 * onDraw read. onSizeChanged supplies the rectangle that the other two types fill.
 */
package com.pelmeren.bswBase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dalvatro.xingyun.R;

public class CornerImageView extends AppCompatImageView {
    private Paint paint;
    private Matrix matrix;
    private BitmapShader shader;

    private RectF rect;
    /**
     * Corner radius in pixels for the rounded-rectangle type; init sets it to 10.
     */
    private int roundRadius;
    private int type;
    private int diameter;
    private int radius;

    public int getRoundRadius() {
        return this.roundRadius;
    }

    public int getType() {
        return this.type;
    }

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.matrix = new Matrix();
        this.roundRadius = 10;
    }

    private void updateShader() {
        Drawable drawable = this.getDrawable();
        if (null == drawable) {
            return;
        }

        Bitmap bitmap = this.toBitmap(drawable);
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // A scale of 1 is kept for any type other than 0, 1 or 2.
        float scale = 1.0F;
        if(0 == this.type) {
            // For the circle, the bitmap's shorter side is scaled to the diameter: a 400x300
            // bitmap in a 200-pixel circle gives 200 / 300 ≈ 0.67.
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = 1.0F * this.diameter / bSize;

        } else if(1 == this.type || 2 == this.type) {
            // The larger of the two ratios makes the bitmap cover the whole view. A 600x300 bitmap
            // in a 300x200 view gives max(0.5, 0.67) = 0.67, so the extra width is cut off at the
            // right, because the shader is anchored at the top-left.
            scale = Math.max(1.0F * this.getWidth() / bitmap.getWidth(),
                    1.0F * this.getHeight() / bitmap.getHeight());
        }

        this.matrix.setScale(scale, scale);
        this.shader.setLocalMatrix(this.matrix);
        this.paint.setShader(this.shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == this.getDrawable()) {
            return;
        }

        // The shader is rebuilt on every draw, so a new drawable or size shows without any extra
        // call.
        this.updateShader();
        if(0 == this.type) {
            // The centre at (radius, radius) matches the square that onMeasure sets.
            canvas.drawCircle(this.radius, this.radius, this.radius, this.paint);

        } else if(1 == this.type) {
            this.paint.setColor(Color.RED);
            canvas.drawRoundRect(this.rect, this.roundRadius, this.roundRadius, this.paint);
        } else if(2 == this.type) {
            canvas.drawOval(this.rect, this.paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(0 == this.type) {
            // The smaller measured side wins: a 300x200 measure becomes 200x200 with radius 100.
            this.diameter = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
            this.radius = this.diameter / 2;
            this.setMeasuredDimension(this.diameter, this.diameter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.rect = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
    }

    public void setRoundRadius(int roundRadius) {
        if(this.roundRadius != roundRadius) {
            this.roundRadius = roundRadius;
            this.invalidate();
        }
    }

    public void setType(int type) {
        if(this.type != type) {
            this.type = type;
            // The circle type measures a square and its radius, so a new type is measured anew.
            this.requestLayout();
            this.invalidate();
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is used directly; any other drawable is rendered once
            // at its intrinsic size.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // A zero intrinsic width or height, or none (-1, as a colour reports), falls back to a
            // bundled resource bitmap instead of creating an empty bitmap.
            if(width <= 0 || height <= 0) {
                return loadResourceBitmap(this.getContext(), R.drawable.tuoyuan);
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    private static Bitmap loadResourceBitmap(Context context, int sourceId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue t = new TypedValue();
        context.getResources().getValue(sourceId, t, true);
        // The target density is set to the resource's own density and scaling is turned off, so
        // the bitmap decodes at its stored pixel size and is not resized for the screen.
        options.inTargetDensity = t.density;
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), sourceId, options);
    }
}
