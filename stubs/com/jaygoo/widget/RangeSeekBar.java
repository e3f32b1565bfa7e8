// Stand-in for the jaygoo RangeSeekBar (the RangeSeekBar library is not here): a small two-thumb range control over 0..100.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {

    /**
     * The range is fixed at 0 to 100 in this stub; the library's range can be changed with
     * setRange.
     */
    private final float minValue = 0f;
    private final float maxValue = 100f;
    float leftValue = minValue;
    float rightValue = maxValue;
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private DecimalFormat indicatorFormat = new DecimalFormat("0");
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private boolean trackingLeft;
    private boolean tracking;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (48 * density));
    }

    public void setTypeface(Typeface typeface) {
        leftSeekBar.setTypeface(typeface);
        rightSeekBar.setTypeface(typeface);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorFormat = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float left, float right) {
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float xOf(float value) {
        return thumbRadius + (getWidth() - 2 * thumbRadius) * (value - minValue) / (maxValue - minValue);
    }

    private float valueAt(float x) {
        float span = getWidth() - 2 * thumbRadius;
        return clamp(span <= 0 ? minValue : minValue + (x - thumbRadius) / span * (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(value - leftValue);
                float toRight = Math.abs(value - rightValue);
                trackingLeft = toLeft < toRight || (toLeft == toRight && value <= leftValue);
                tracking = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, trackingLeft);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveThumb(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveThumb(value);
                        performClick();
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, trackingLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float value) {
        if (trackingLeft) {
            leftValue = Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() * 0.6f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, paint);
        paint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        drawThumb(canvas, leftSeekBar, leftValue, y);
        drawThumb(canvas, rightSeekBar, rightValue, y);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float value, float y) {
        float x = xOf(value);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTypeface(seekBar.typeface);
        canvas.drawText(indicatorFormat.format(value), x, y - thumbRadius * 1.5f, paint);
    }
}
