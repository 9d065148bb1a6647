/*
 * Routes touch-layout callbacks into TextPreviewActivity: a selected text view becomes the active
 * one and puts the activity into edit mode, and both center guide lines follow the layout's show
 * and hide signals.
 */
package app.textpreview;

import android.view.View;

import zzf.wallpaper.ui.text.TextPreviewActivity;
import zzf.wallpaper.ui.text.TouchLayout;
import zzf.wallpaper.ui.text.TouchTextView;

public class TextPreviewTouchListener implements TouchLayout.ScrollCallback
{
	public final TextPreviewActivity activity;

	@Override
	public void onTextViewSelected(final TouchTextView textView) {
		// A null selection is ignored, so the current active view and mode stay as they are.
		if (textView != null) {
			this.activity.activeTextView = textView;
			this.activity.enterEditMode();
		}
	}

	@Override
	public void onCenterLineVisibilityChanged(final boolean show) {
		// With no active text view, the guide lines keep their current visibility.
		if (this.activity.activeTextView == null) {
			return;
		}
		if (show) {
			this.activity.centerLine.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.centerLine.setVisibility(View.GONE);
	}

	@Override
	public void onHorizontalCenterLineVisibilityChanged(final boolean show) {
		if (this.activity.activeTextView == null) {
			return;
		}
		if (show) {
			this.activity.horizontalCenterLine.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.horizontalCenterLine.setVisibility(View.GONE);
	}

	public TextPreviewTouchListener(final TextPreviewActivity activity) {
		this.activity = activity;
	}
}
