package app.textpreview;

import android.view.MotionEvent;

import zzf.wallpaper.ui.text.TouchLayout.TouchLayoutRotationHandler;

public class RotationGestureDetector
{
	public MotionEvent previousEvent;
	public final RotationListener listener;

	public RotationGestureDetector(final RotationListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns true only when a rotation step is passed to the listener. A first two-finger event
	 * is only stored, and events with any other pointer count are ignored.
	 */
	public boolean handleTouch(final MotionEvent mEvent) {
		// A new gesture starts from its own first two-finger event.
		if (mEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
			this.previousEvent = null;
		if (mEvent.getPointerCount() != 2)
			return false;

		if (this.previousEvent == null) {
			// Stored as a copy because the system reuses the passed event after dispatch.
			this.previousEvent = MotionEvent.obtain(mEvent);
			return false;
		}

		// Clamp the rotation step to at most 0.1 rad in either direction
		double deltaAngle = this.angle(this.previousEvent) - this.angle(mEvent);
		// A step across ±π is taken the short way round.
		deltaAngle = Math.IEEEremainder(deltaAngle, 2 * Math.PI);
		if (deltaAngle < -0.1) {
			deltaAngle = -0.1;
		}
		else {
			deltaAngle = Math.min(deltaAngle, 0.1);
		}

		final RotationListener listener = this.listener;
		final MotionEvent previousEvent = this.previousEvent;
		((TouchLayoutRotationHandler) listener).onRotate(previousEvent, mEvent, deltaAngle);
		// Return the old copy to the pool before replacing it.
		this.previousEvent.recycle();
		this.previousEvent = MotionEvent.obtain(mEvent);
		return true;
	}

	/**
	 * Angle in radians, in [-π, π], of the line from pointer 1 to pointer 0. When the angle
	 * crosses ±π, the difference jumps by almost 2π, which handleTouch wraps back.
	 */
	public final double angle(final MotionEvent motionEvent) {
		final double dx = motionEvent.getX(0) - motionEvent.getX(1);
		final double dy = motionEvent.getY(0) - motionEvent.getY(1);
		return Math.atan2(dy, dx);
	}

	public interface RotationListener
	{
	}
}
