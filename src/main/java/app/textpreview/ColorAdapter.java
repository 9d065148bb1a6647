/*
 * Shows color swatches from the rainbow array resource and tracks one selected color. Binding
 * compares each swatch with selectedColor to draw it either highlighted or plain. A tap reports
 * the color through ColorSelectionListener, stores it and rebinds every item so the previous
 * highlight clears. The swatch size is fixed from the screen width at construction.
 */
package app.textpreview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceInfo;

import app.util.TextBuilder;

import fly.video.launcher.R;

import zzf.wallpaper.ui.text.CircularTextView;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>
{
	public int[] colors;
	public ColorSelectionListener listener;
	public int selectedColor;
	public int highlightColor;
	public int strokeMargin;
	public int itemSize;

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		int color = this.colors[position];
		holder.swatch.setSolidColor(color);

		// Matching is by color value, so duplicate entries in the array are highlighted together.
		// The selected swatch drops its 2 dp margin, so it fills its cell and stands out against
		// the inset plain swatches with their white stroke.
		if (this.selectedColor == color) {
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.swatch.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			holder.swatch.setStrokeColor(this.highlightColor);
		}
		else {
			final RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.swatch.getLayoutParams();
			final int strokeMargin = this.strokeMargin;
			params2.setMargins(strokeMargin, strokeMargin, strokeMargin, strokeMargin);
			holder.swatch.setStrokeColor(Color.WHITE);
		}

		// The listener is optional; the selection is stored and the list is redrawn even when no
		// listener is set.
		holder.swatch.setOnClickListener(v -> {
			if (ColorAdapter.this.listener != null) {
				ColorAdapter.this.listener.onColorSelected(color);
			}
			selectedColor = color;
			ColorAdapter.this.notifyDataSetChanged();
		});
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View convertView = TextBuilder.inflate(parent, R.layout.text_color_item_layout, parent, false);
		final ViewGroup.LayoutParams params = convertView.getLayoutParams();
		final int n = this.itemSize;
		params.width = (params.height = n);
		convertView.setLayoutParams(params);
		return new ColorViewHolder(convertView);
	}

	@Override
	public int getItemCount() {
		return (this.colors == null) ? 0 : this.colors.length;
	}

	public ColorAdapter(final Context context) {
		this.colors = context.getResources().getIntArray(R.array.rainbow);
		this.highlightColor = context.getResources().getColor(R.color.primary_orange);
		this.strokeMargin = DeviceInfo.dpToPx(context, 2.0);
		// Each cell is a twelfth of the screen width, so 1080 px gives 90 px cells;
		// onCreateViewHolder applies this value to both width and height, which keeps every cell
		// square.
		this.itemSize = DeviceInfo.screenWidth / 12;
	}

	public class ColorViewHolder extends RecyclerView.ViewHolder
	{
		public CircularTextView swatch;

		public ColorViewHolder(final View itemView) {
			super(itemView);
			this.swatch = itemView.findViewById(R.id.color_item);
			this.swatch.setStrokeWidth(1);
		}
	}

	public interface ColorSelectionListener
	{
		void onColorSelected(final int p0);
	}
}
