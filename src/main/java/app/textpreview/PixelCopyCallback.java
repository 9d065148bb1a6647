/*
 * Receives the result of a PixelCopy request made by TextWallpaperSaver: on failure it shows the
 * failure toast and stops; on success it passes the bitmap the copy filled to saveBitmap.
 */
package app.textpreview;

import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.widget.Toast;

import fly.video.launcher.R;

public class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener
{
	public final Bitmap bitmap;
	public final TextWallpaperSaver owner;

	@Override
	public void onPixelCopyFinished(int copyResult) {
		if (copyResult != PixelCopy.SUCCESS) {
			Toast.makeText(owner.activity, R.string.set_text_wallpaper_failed, Toast.LENGTH_LONG).show();
			return;
		}
		owner.saveBitmap(this.bitmap);
	}

	public PixelCopyCallback(final TextWallpaperSaver owner, final Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
}
