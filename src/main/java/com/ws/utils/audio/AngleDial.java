/*
 * Draws one needle from the bottom centre; setAngle clamps the angle to 0..180 and then asks for a
 * redraw.
 */
package com.ws.utils.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A half dial whose needle shows an angle from 0 (left) to 180 (right). */
public class AngleDial extends View {
	private double angle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AngleDial(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4f);
	}

	public void setAngle(double angle) {
		this.angle = Math.max(0, Math.min(180, angle));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight(), r = Math.min(cx, cy);
		// Mirrors the angle so 0 points left, 90 straight up and 180 right; sin is subtracted
		// because y grows downward.
		double a = Math.toRadians(180 - angle);
		canvas.drawLine(cx, cy, (float) (cx + r * Math.cos(a)), (float) (cy - r * Math.sin(a)), paint);
	}
}
