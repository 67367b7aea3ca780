/*
 * Runs a small gesture state machine. DOWN starts a drag, a second finger more than 10 px away
 * switches to zoom, and any finger lifting ends both. Each move rebuilds the matrix from
 * savedMatrix, which was captured when the gesture began. Offsets and scales are therefore
 * measured from the gesture's start rather than compounding per event.
 */
package com.simple.basic.app.games.love.photo.frame.effects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

/**
 * Moves the photo with one finger and zooms it with two, through the ImageView's matrix. The same
 * matrix goes on SecondActivity.photoBorderView, so the border stays on the photo.
 */
public class PhotoTouchListener implements OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDistance;

	public PhotoTouchListener(Context context) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index, so a second finger's POINTER_DOWN matches whatever
		// index it has.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = distance(event);
			// Fingers closer than 10 px are too close to measure a zoom by.
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers also ends the gesture. The finger still down does not
			// drag until a new DOWN arrives.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDistance = distance(event);
				if (newDistance > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the starting spread. Fingers 100 px apart that move
					// to 200 px give 2, applied about their starting midpoint.
					float scale = newDistance / oldDistance;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		SecondActivity.photoBorderView.setImageMatrix(matrix);
		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
