/*
 * Circular button that paints a filled circle in buttonColor with a blurred shadow in shadowColor,
 * then draws its image on top, scaled to fit inside. setup reads the two colors from the CB
 * styleable attributes; onSizeChanged derives the center and radius and reapplies the shadow,
 * whose blur depends on the radius.
 */
package com.fenleno.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CB extends ImageView {

    private int buttonColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    /**
     * Share of the radius given to the shadow: for a 100 px square view the radius is 50, the
     * circle 42.5 and the blur 7.5.
     */
    private static float shadowRatio = 0.15f;

    private float centerX;
    private float centerY;
    private int radius;

    private Paint paint;

    public CB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public CB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setup(Context context, AttributeSet attrs) {
        setScaleType(ScaleType.CENTER_INSIDE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software layer, which the paint's shadow layer needs in order to appear on shapes
            // under hardware acceleration.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CB);
            buttonColor = ta.getColor(R.styleable.CB_buttonColor, buttonColor);
            shadowColor = ta.getColor(R.styleable.CB_shadowColor, shadowColor);
            ta.recycle();
        }

        setButtonColor(buttonColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn first so super.onDraw paints the image over it.
        canvas.drawCircle(centerX, centerY, radius - radius * shadowRatio, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division, so an odd size rounds down; for example 101 gives 50.
        centerX = w / 2;
        centerY = h / 2;

        final int minDimen = Math.min(w, h);
        radius = minDimen / 2;

        // Until the first size change the radius is 0, so the shadow has no blur.
        setShadowColor(shadowColor);
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        paint.setColor(buttonColor);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        paint.setShadowLayer(radius * shadowRatio, 0.0f, 0.0f, shadowColor);
        invalidate();
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }
}
