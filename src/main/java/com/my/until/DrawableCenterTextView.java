package com.my.until;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that draws its left drawable and its text together in the middle of its width. The
 * text is laid out from the left and the canvas is shifted, so the horizontal part of the
 * layout's gravity is replaced by LEFT; the vertical part is kept.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
		leftGravity();
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftGravity();
	}

	private void leftGravity() {
		setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.LEFT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float bodyWidth = getPaint().measureText(getText().toString());
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			bodyWidth += left.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
		float space = getWidth() - getPaddingLeft() - getPaddingRight();
		canvas.save();
		if (bodyWidth < space) {
			canvas.translate((space - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
		canvas.restore();
	}
}
