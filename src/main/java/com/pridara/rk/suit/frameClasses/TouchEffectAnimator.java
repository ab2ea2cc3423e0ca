package com.pridara.rk.suit.frameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Draws a touch effect on its view: a circle growing from the touch point over the set duration, or,
 * with the ripple off, a fill that fades; clipped to the view with corners of the set radius.
 */
public class TouchEffectAnimator {

	private final View mView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();
	private final RectF mBounds = new RectF();
	private boolean hasRippleEffect;
	private int effectColor;
	private int animDuration = 300;
	private int clipRadius;
	private float touchX, touchY;
	/**
	 * Below zero means no effect is running and onDraw draws nothing.
	 */
	private long startTime = -1;

	public TouchEffectAnimator(View view) {
		mView = view;
	}

	public void setHasRippleEffect(boolean hasRippleEffect) {
		this.hasRippleEffect = hasRippleEffect;
	}

	public void setEffectColor(int effectColor) {
		this.effectColor = effectColor;
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}

	public void setClipRadius(int clipRadius) {
		this.clipRadius = clipRadius;
	}

	public void onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			// The animation clock is used here and in onDraw, so both progress readings come from
			// the same clock.
			startTime = AnimationUtils.currentAnimationTimeMillis();
			mView.invalidate();
		}
	}

	public void onDraw(Canvas canvas) {
		if (startTime < 0) {
			return;
		}
		// For example, 150 ms into the default 300 ms gives 0.5.
		float progress = (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) animDuration;
		if (progress >= 1) {
			// Back to idle; onDraw no longer invalidates, so the redraw loop ends.
			startTime = -1;
			return;
		}
		int width = mView.getWidth(), height = mView.getHeight();
		// The clip must be undone by the restore below, or it would limit the view's later
		// drawing.
		canvas.save();
		mClipPath.reset();
		mBounds.set(0, 0, width, height);
		mClipPath.addRoundRect(mBounds, clipRadius, clipRadius, Path.Direction.CW);
		canvas.clipPath(mClipPath);
		// setColor also resets the alpha on each frame, before the fade below lowers it again.
		mPaint.setColor(effectColor);
		if (hasRippleEffect) {
			// Grows until it reaches the farthest corner from the touch point.
			float maxRadius = (float) Math.hypot(Math.max(touchX, width - touchX), Math.max(touchY, height - touchY));
			canvas.drawCircle(touchX, touchY, maxRadius * progress, mPaint);
		} else {
			// Fades from the colour's own alpha to 0; alpha 200 at progress 0.25 gives 150.
			mPaint.setAlpha((int) (Color.alpha(effectColor) * (1 - progress)));
			canvas.drawRect(0, 0, width, height, mPaint);
		}
		canvas.restore();
		// Keeps asking for frames until progress reaches 1.
		mView.invalidate();
	}
}
