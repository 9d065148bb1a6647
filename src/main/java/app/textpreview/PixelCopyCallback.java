package app.textpreview;

import android.graphics.Bitmap;
import android.view.PixelCopy;

public class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener
{
	public final Bitmap bitmap;
	public final TextWallpaperSaver owner;

	@Override
	public void onPixelCopyFinished(int copyResult) {
		owner.saveBitmap(this.bitmap);
	}

	public PixelCopyCallback(final TextWallpaperSaver owner, final Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
}
