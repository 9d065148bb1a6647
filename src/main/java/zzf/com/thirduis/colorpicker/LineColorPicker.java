/*
 * Draws a row or column of equal-size color cells and lets the user pick one by touch. XML
 * attributes supply the orientation, a color array resource and an initial position. onSizeChanged
 * divides the length along the orientation by the color count to get cellSize, and both onDraw and
 * colorAt use it to map cells to pixel ranges. Touch moves and releases go through colorAt into
 * setSelectedColor, which redraws and notifies the listener only when the selection changes. The
 * selected color and the selection flag are kept across state save and restore through SavedState.
 */
package zzf.com.thirduis.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.R;

import zzf.ui.color.picker.ColorPalette;
import zzf.ui.color.picker.OnColorChangedListener;

public class LineColorPicker extends View {

    /**
     * Width of one cell in horizontal mode, or its height in vertical mode, in whole pixels.
     * computeCellSize recomputes it on each size change and in setColors.
     */
    public int cellSize;
    public Rect cellRect;
    public Paint paint;
    /**
     * Set on ACTION_DOWN and cleared on cancel or outside events. ACTION_UP calls performClick
     * only while it is set.
     */
    public boolean pressed;

    public int[] colors;
    public int selectedColor;
    /**
     * Stays false until a color is chosen. While it is false, onDraw insets every cell, and
     * setSelectedColor fires the listener even if the color equals the starting selectedColor.
     */
    public boolean hasSelection;

    public int width, height;

    public OnColorChangedListener listener;
    public int orientation;//0-横向  1-纵向

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            this.colors = ColorPalette.DEFAULT_COLORS;
        } else {
            // Outside the layout editor the picker starts with a one-element array until the
            // colors attribute or setColors replaces it.
            this.colors = new int[1];
        }
        cellRect = new Rect();
        hasSelection = false;
        // selectedColor starts as the first entry, but hasSelection stays false, so that cell is
        // not drawn as selected.
        selectedColor = colors[0];
        orientation = 0;
        this.pressed = false;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        /**
         * Parse the XML attributes
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineColorPicker, 0, 0);
        // Indices 0, 1 and 2 of the styled array are read as the colors resource, the orientation
        // and the selected position.
        try {
            //Optional orientation (defaults to horizontal)
            orientation = a.getInteger(1, 0);

            // In edit mode the default palette set above is kept and the colors resource is not
            // read.
            if (!isInEditMode()) {
                int colorsId = a.getResourceId(0, -1);
                // getResourceId returns the -1 default when the attribute is absent, so only a
                // positive id loads an array.
                if (colorsId > 0) {
                    this.setColors(context.getResources().getIntArray(colorsId));
                }
            }
            //selected color position
            int selectedPosition = a.getInteger(2, -1);
            if (selectedPosition != -1) {
                if (selectedPosition < (getColors() != null ? getColors().length : 0)) {
                    this.setSelectedColorPosition(selectedPosition);
                }
            }
        } finally {
            // Runs in finally so the TypedArray is recycled even if setColors or the lookup
            // throws.
            a.recycle();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Cell size depends on the new width or height, so it is recomputed here before the next
        // draw.
        computeCellSize();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.orientation == 0) {
            //横向
            cellRect.left = 0;
            cellRect.top = 0;
            cellRect.right = 0;
            cellRect.bottom = canvas.getHeight();
            // Unselected cells are inset by 8% of the height at top and bottom. For example, a 50
            // px tall canvas gives padding 4, so those cells span 4..46 while the selected one
            // spans 0..50.
            int padding = Math.round(canvas.getHeight() * 0.08f);
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                // Each cell starts where the previous one ended. Because cellSize is rounded, the
                // last edge is colors.length * cellSize: 3 colors on a 101 px width give 34 each
                // and end at 102.
                cellRect.left = cellRect.right;
                cellRect.right = cellRect.left + cellSize;
                // Selection is matched by color value, so if the array holds the same color twice,
                // each matching cell is drawn full size.
                if (hasSelection && colors[i] == selectedColor) {
                    cellRect.top = 0;
                    cellRect.bottom = canvas.getHeight();
                } else {
                    cellRect.top = padding;
                    cellRect.bottom = canvas.getHeight() - padding;
                }
                canvas.drawRect(cellRect, paint);
            }
        } else {
            //纵向
            cellRect.left = 0;
            cellRect.top = 0;
            cellRect.right = canvas.getWidth();
            cellRect.bottom = 0;
            // Mirrors the horizontal loop: cells stack downward, and the padding is 8% of the
            // width on the left and right.
            int padding = Math.round(canvas.getWidth() * 0.08f);
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                cellRect.top = cellRect.bottom;
                cellRect.bottom = cellRect.top + cellSize;
                if (hasSelection && colors[i] == selectedColor) {
                    cellRect.left = 0;
                    cellRect.right = canvas.getWidth();
                } else {
                    cellRect.left = padding;
                    cellRect.right = canvas.getWidth() - padding;
                }
                canvas.drawRect(cellRect, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging updates the selection continuously. A point outside every cell makes
                // colorAt return the current selection, and setSelectedColor treats that as no
                // change once a selection exists.
                setSelectedColor(colorAt(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                setSelectedColor(colorAt(event.getX(), event.getY()));
                if (pressed) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    /**
     * Ignores colors that are not in the array. It redraws and calls the listener only on the
     * first selection or when the color differs, so repeated MOVE events over one cell cause a
     * single callback.
     */
    public void setSelectedColor(int color) {
        if (!containsColor(colors, color)) {
            return;
        }
        if (!hasSelection || selectedColor != color) {
            this.selectedColor = color;
            hasSelection = true;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedColorPosition(int position) {
        // position must lie in 0..colors.length-1, or the array access throws.
        this.setSelectedColor(colors[position]);
    }

    /*
     **********************************
     * helper methods
     **********************************
     */

    public final int computeCellSize() {
        // Divides in floating point and rounds. For example, a width of 300 with 7 colors gives
        // 42.86, which rounds to 43. Before the first layout, width and height are 0, so cellSize
        // is 0.
        this.cellSize = Math.round((this.orientation == 0 ? (width) : (height)) / (colors.length * 1f));
        return cellSize;
    }


    /**
     * Walks the cell boundaries with the same cellSize as onDraw. Only x is used in horizontal
     * mode and only y in vertical mode. Both bounds are inclusive, so a point exactly on a
     * boundary maps to the earlier cell.
     */
    public final int colorAt(float x, float y) {
        if (this.orientation == 0) {
            //横向
            int rectLeft = 0;
            for (int i = 0; i < colors.length; i++) {
                int rectRight = rectLeft + cellSize;
                if (rectLeft <= x && rectRight >= x) {
                    return colors[i];
                }
                rectLeft = rectRight;
            }
        } else {
            int rectTop = 0;
            for (int i = 0; i < colors.length; i++) {
                int rectBottom = rectTop + cellSize;
                if (y >= rectTop && y <= rectBottom) {
                    return colors[i];
                }
                rectTop = rectBottom;
            }
        }
        // Negative positions and positions past the last cell fall through to the current
        // selection.
        return selectedColor;
    }

    public final boolean containsColor(int[] haystack, int needle) {
        for (int c : haystack) {
            if (c == needle) {
                return true;
            }
        }
        return false;
    }

    public int getColor() {
        return selectedColor;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // If the old selection is missing from the new array, the first new color becomes
        // selectedColor and hasSelection is left as it was. This path reads colors[0], so an empty
        // array throws here.
        if (!containsColor(colors, this.selectedColor)) {
            this.selectedColor = colors[0];
        }
        this.computeCellSize();
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        zzf.com.thirduis.colorpicker.LineColorPicker.SavedState savedState = (zzf.com.thirduis.colorpicker.LineColorPicker.SavedState) state;
        // super receives the wrapped base state, not this object.
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the selection is restored; the color array must come again from the attributes or
        // setColors.
        this.selectedColor = savedState.selectedColor;
        this.hasSelection = savedState.hasSelection;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        zzf.com.thirduis.colorpicker.LineColorPicker.SavedState savedState = new zzf.com.thirduis.colorpicker.LineColorPicker.SavedState(superState);
        savedState.selectedColor = this.selectedColor;
        savedState.hasSelection = this.hasSelection;
        return savedState;
    }

    public static class SavedState extends BaseSavedState {
        public int selectedColor;
        public boolean hasSelection;

        public static final Parcelable.Creator<zzf.com.thirduis.colorpicker.LineColorPicker.SavedState> CREATOR = new Parcelable.Creator<zzf.com.thirduis.colorpicker.LineColorPicker.SavedState>() {
            public zzf.com.thirduis.colorpicker.LineColorPicker.SavedState createFromParcel(Parcel source) {
                return new zzf.com.thirduis.colorpicker.LineColorPicker.SavedState(source);
            }

            public zzf.com.thirduis.colorpicker.LineColorPicker.SavedState[] newArray(int size) {
                return new zzf.com.thirduis.colorpicker.LineColorPicker.SavedState[size];
            }
        };

        public SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, with the boolean stored as
         * 1 or 0.
         */
        private SavedState(Parcel in) {
            super(in);
            this.selectedColor = in.readInt();
            this.hasSelection = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            destination.writeInt(this.selectedColor);
            destination.writeInt(this.hasSelection ? 1 : 0);
        }

    }


}
