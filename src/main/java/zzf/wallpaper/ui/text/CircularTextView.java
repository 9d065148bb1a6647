/*
 * Draws a text view over a filled disc with a ring. Each draw pass builds two anti-aliased paints
 * and forces the view square using its larger side. It then paints a stroke-colored circle and a
 * smaller solid-colored circle inset by strokeWidth, and lets the text view draw its text on top.
 * The setters only store values and don't invalidate, so changes show at the next draw.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView {
    /**
     * Ring thickness in pixels; setStrokeWidth converts from dp, while writing the field directly
     * skips that conversion.
     */
    public float strokeWidth;
    public int solidColor;
    public int strokeColor;

    public CircularTextView(Context context) {
        super(context);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
    }

    @Override
    public void draw(Canvas canvas) {
        Paint mSolidPaint = new Paint();
        mSolidPaint.setColor(solidColor);
        mSolidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint mStrokePaint = new Paint();
        mStrokePaint.setColor(strokeColor);
        mStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int h = this.getHeight();
        int w = this.getWidth();
        // Example: a view 120 wide and 80 high gives diameter 120 and radius 60, so both circles
        // are sized from the longer side.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;
        // Sized only while not yet square, since each resize asks for another layout and draw.
        if (h != w) {
            this.setHeight(diameter);
            this.setWidth(diameter);
        }

        final float center = (float)diameter / 2;
        // outer circle in the stroke color, inner circle in the solid color
        baseCircle(center, center, (float) radius, canvas, mStrokePaint);
        // With radius 60 and strokeWidth 6 the inner disc has radius 54, leaving a 6-pixel ring in
        // the stroke color around it.
        baseCircle(center, center, (float)radius - this.strokeWidth, canvas, mSolidPaint);
        // The text is drawn last so it sits above both circles.
        super.draw(canvas);
    }

    //Base Circle Function
    private void baseCircle(float centerWidth, float centerHeight, float radius, Canvas canvas, Paint paint){
        canvas.drawCircle(centerWidth, centerHeight, radius, paint);
    }

    /*----- Methods used to modify the View -----*/
    public void setSolidColor(int color){
        solidColor = color;
    }

    public void setSolidColor(String color){
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, and the
        // field keeps its previous color.
        solidColor = Color.parseColor(color);
    }

    public void setStrokeColor(int color){
        strokeColor = color;
    }

    public void setStrokeColor(String color){
        strokeColor = Color.parseColor(color);
    }

    public void setStrokeWidth(int dp){
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Example: 3 dp on a screen with density 2.0 stores 6 pixels.
        this.strokeWidth = dp * scale;
    }
}
