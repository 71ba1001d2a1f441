/*
 * thumbPosition, a float from 0 to 1, drives all drawing: onDraw places the thumb along the track
 * by it and blends the track colour by it. setChecked starts a ValueAnimator from the current
 * position to the new end, and each frame invalidates. The ready flag stays false while
 * CompoundButton's constructor may call setChecked for the XML checked attribute, before this
 * class's fields are set up. The no-event setters remove the listener kept in
 * checkedChangeListener around the change and put it back afterwards.
 */
package com.belrerel.news.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Switch drawn as a rounded track with a round thumb; a tap toggles it (CompoundButton). The
 * thumb slides to its new side on setChecked. setCheckedNoEvent and setCheckedImmediatelyNoEvent
 * set the state without calling the OnCheckedChangeListener, the latter also without the slide.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF3F9FE0;
    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept because CompoundButton has no getter for its listener; the no-event setters need it to
     * restore the listener.
     */
    private OnCheckedChangeListener checkedChangeListener;
    private ValueAnimator thumbAnimator;
    //0为关的位置，1为开的位置
    private float thumbPosition;
    private boolean ready;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setBackground(null);
        setClickable(true);
        setFocusable(true);
        // Starts the thumb at whatever state the XML set, with no slide.
        thumbPosition = isChecked() ? 1 : 0;
        ready = true;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (ready) {
            animateThumb(checked ? 1 : 0);
        }
    }

    private void setCheckedImmediately(boolean checked) {
        super.setChecked(checked);
        // Stopping a running slide keeps its later frames from overwriting the position set below.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        thumbPosition = checked ? 1 : 0;
        invalidate();
    }

    public void setCheckedNoEvent(boolean checked) {
        // Goes through super so the stored copy is kept and can be put back right after.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setCheckedImmediately(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void animateThumb(float target) {
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        // Starts from wherever the thumb is, so a tap during a slide turns it back from the
        // middle.
        thumbAnimator = ValueAnimator.ofFloat(thumbPosition, target);
        thumbAnimator.setDuration(ANIMATION_DURATION);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        thumbAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 by 28 dp plus padding, which resolveSize cuts down to an AT_MOST limit or
        // replaces by an EXACTLY size.
        int width = View.resolveSize(dp(48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = View.resolveSize(dp(28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // The track's ends are half-circles of this radius; the thumb is 2 dp smaller in radius
        // and its centre moves from one end's centre to the other.
        float radius = height / 2;

        rect.set(left, top, right, bottom);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, thumbPosition));
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = dp(2);
        float thumbRadius = radius - inset;
        float startX = left + radius;
        float endX = right - radius;
        paint.setColor(Color.WHITE);
        // E.g. a 48 dp wide, 28 dp high track with no padding: the thumb centre runs from 14 to 34
        // dp from the left and sits at 24 dp when thumbPosition is 0.5.
        canvas.drawCircle(startX + (endX - startX) * thumbPosition, top + radius, thumbRadius, paint);
    }

    /**
     * Mixes each ARGB channel linearly; at 0.5 the red channel goes from 204 towards 63 and gives
     * 133, truncated by the int cast.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
