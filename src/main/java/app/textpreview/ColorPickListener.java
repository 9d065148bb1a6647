/*
 * Previews each picked color on the touch layout background and stores it as the pending
 * selection, which ApplyColorClickListener commits and CancelColorClickListener discards.
 */
package app.textpreview;

import zzf.ui.color.picker.OnColorChangedListener;

import zzf.wallpaper.ui.text.TextPreviewActivity;

public class ColorPickListener implements OnColorChangedListener
{
	public final TextPreviewActivity activity;

	@Override
	public void onColorChanged(int color) {
		this.activity.touchLayout.setBackgroundColor(color);
		this.activity.selectedColor = color;
	}

	public ColorPickListener(TextPreviewActivity activity) {
		this.activity = activity;
	}
}
