/*
 * An ImageButton that passes every touch event and draw pass to a TouchEffectAnimator, which
 * renders a ripple configured once in init. Both constructors call init, so the animator exists
 * before any touch or draw arrives.
 */
package com.pridara.rk.suit.frameClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Adds ripple effect to ImageView.
 */
public class RippleImageButton extends ImageButton {

    private TouchEffectAnimator touchEffectAnimator;

    public RippleImageButton(Context context) {
        super(context);
        init();
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchEffectAnimator = new TouchEffectAnimator(this);
        touchEffectAnimator.setHasRippleEffect(true);
        // The color string is ARGB with alpha 00, which is fully transparent white.
        touchEffectAnimator.setEffectColor(Color.parseColor("#00FFFFFF"));
        touchEffectAnimator.setAnimDuration(500);
        touchEffectAnimator.setClipRadius(40);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // empty; setting a listener makes the view clickable
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The animator sees the event first but cannot consume it; the return value and click
        // handling come from the superclass.
        touchEffectAnimator.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the button's background and image are painted over the
        // effect.
        touchEffectAnimator.onDraw(canvas);
        super.onDraw(canvas);
    }
}
