/*
 * Discards a previewed color: hides the color panel, repaints the touch layout with lastColor (the
 * last applied color) while leaving selectedColor unchanged, and shows again the three controls
 * the panel replaced.
 */
package app.textpreview;

import android.view.View;

import zzf.wallpaper.ui.text.TextPreviewActivity;

public class CancelColorClickListener implements View.OnClickListener
{
	public final TextPreviewActivity activity;

	public CancelColorClickListener(final TextPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		this.activity.bgColorLayout.setVisibility(View.GONE);
		this.activity.touchLayout.setBackgroundColor(this.activity.lastColor);
		this.activity.confirmButton.setVisibility(View.VISIBLE);
		this.activity.addTextImage.setVisibility(View.VISIBLE);
		this.activity.bgImage.setVisibility(View.VISIBLE);
	}
}
