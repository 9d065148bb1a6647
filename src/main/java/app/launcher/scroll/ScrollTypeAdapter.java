/*
 * Lists the six scroll effects in a RecyclerView, highlights the selected one, and previews a
 * tapped effect on the launcher workspace. A tap writes the chosen type into the hosting
 * ScrollTypeDialogFragment and builds a matching ScrollAnimation from it. It installs that
 * animation on the fragment's workspace and scrolls one page out and back. The fragment saves the
 * type later, when dismissed. selectedType is the only state the highlight reads, so it must
 * change before the rows are rebound.
 */
package app.launcher.scroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollTypeAdapter extends RecyclerView.Adapter {
    public List<ScrollTypeItem> items;
    public ItemClickListener listener;
    /**
     * Type id of the highlighted row; it starts at 1 and the dialog overwrites it with the saved
     * type before binding.
     */
    public int selectedType = 1;

    public ScrollTypeAdapter(Context context) {
        // Ids 1 to 6 here must match the cases in ScrollAnimation.create, so that a tap builds the
        // effect shown in its row.
        List<ScrollTypeItem> items = new ArrayList<>();
        items.add(new ScrollTypeItem(1,
                R.string.effect_type_classic,
                R.drawable.effect_type_classic_light));

        items.add(new ScrollTypeItem(2,
                R.string.effect_type_layer,
                R.drawable.effect_type_layer_light));

        items.add(new ScrollTypeItem(3,
                R.string.effect_type_cube,
                R.drawable.effect_type_cube_light));

        items.add(new ScrollTypeItem(4,
                R.string.effect_type_cubeinner,
                R.drawable.effect_type_cubeinner_light));

        items.add(new ScrollTypeItem(5,
                R.string.effect_type_fan,
                R.drawable.effect_type_fan_light));

        items.add(new ScrollTypeItem(6,
                R.string.effect_type_turn,
                R.drawable.effect_type_turn_light));

        this.items = new ArrayList<>(items);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_type_item_layout, parent, false);
        return new ScrollTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScrollTypeViewHolder viewHolder = (ScrollTypeViewHolder) holder;
        ScrollTypeItem item = items.get(position);
        viewHolder.item = item;
        viewHolder.icon.setImageResource(item.iconRes);
        viewHolder.label.setText(item.labelRes);
        // Both branches set the state explicitly because recycled holders keep the previous row's
        // selection.
        if (viewHolder.item.type == selectedType) {
            viewHolder.background.setSelected(true);
        } else {
            viewHolder.background.setSelected(false);
        }

        // listener must be the ScrollTypeDialogFragment that owns this adapter; any other listener
        // fails the cast, and a null one fails at the field accesses below.
        viewHolder.itemView.setOnClickListener(v -> {
            selectedType = item.type;
            ScrollTypeDialogFragment f = (ScrollTypeDialogFragment) listener;
            f.selectedType = selectedType;

            // Built from the fragment's value just written above, so the animation matches the
            // tapped row.
            ScrollAnimation animation = ScrollAnimation.create(ScrollTypeDialogFragment.getSelectedType(f), f.workspace);
            animation.beginScroll();

            f.workspace.setScrollAnimation(animation);

            // preview the effect by scrolling one page and back again
            if (f.workspace.getCurrentPage() == 0) {
                f.workspace.post(f.scrollRightTask);
                // Waiting one snap duration lets the first scroll settle before the return scroll
                // starts. On page 0, the first page, the preview goes right first.
                f.workspace.postDelayed(f.scrollLeftTask, animation.getSnapDuration());
            } else {
                f.workspace.post(f.scrollLeftTask);
                f.workspace.postDelayed(f.scrollRightTask, animation.getSnapDuration());
            }

            // f.adapter is this adapter, so this repeats the value already set above.
            // notifyDataSetChanged then rebinds every row to move the highlight.
            f.adapter.setSelectedType(ScrollTypeDialogFragment.getSelectedType(f));
            notifyDataSetChanged();
        });
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, though the constructor fills six items.
        return items == null ? 0 : items.size();
    }

    /**
     * Declares no methods; the click handler relies on the implementer being the dialog fragment.
     */
    public interface ItemClickListener {

    }

    /**
     * Caches the row's views and the bound item. The bg view carries only the selected state that
     * marks the chosen row.
     */
    public class ScrollTypeViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView icon;
        public TextView label;
        public TextView background;
        public ScrollTypeItem item;

        public ScrollTypeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
            background = itemView.findViewById(R.id.bg);
        }
    }
}
