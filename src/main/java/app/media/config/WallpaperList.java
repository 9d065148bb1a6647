/*
 * Keeps a WallpaperDocument and a matching list of ValueHolder wrappers around its items, and both
 * refer to the same WallpaperItem objects.
 */
package app.media.config;

import data.wallpaper.model.config.message.WallpaperDocument;
import data.wallpaper.model.config.message.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class WallpaperList {
    public WallpaperDocument config;
    public List<ValueHolder> items;

    public WallpaperList(WallpaperDocument config) {
        this.config = config;
        this.items = new ArrayList<>();
        // config.items must be non-null; each item is wrapped by reference, not copied.
        for (WallpaperItem wallpaperValue : this.config.items) {
            this.items.add(new ValueHolder(wallpaperValue));
        }
    }

    public void setItems(List<ValueHolder> list) {
        // Rebuilds the document array from the holders' items in list order, then keeps the
        // caller's list itself as items.
        this.config.items = new WallpaperItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            this.config.items[i] = list.get(i).mValue;
        }
        this.items = list;
    }

    public int getVersion() {
        return this.config.scaleMode;
    }

    public boolean matches(WallpaperList other) {
        if (other == null) {
            return false;
        }
        List<ValueHolder> list = other.items;
        int size = list.size();
        // Lists match only when they have equal size and, at each index, an equal name and exactly
        // equal rate and level. Rates 1.0 and 1.5 at the same index give false, and the loop stops
        // at the first difference.
        boolean same = this.items.size() == size;
        for (int i = 0; same && i < size; i++) {
            ValueHolder holder = this.items.get(i);
            ValueHolder otherHolder = list.get(i);
            same = holder.mValue.name.equals(otherHolder.mValue.name) && holder.getRate() == otherHolder.getRate() && holder.getLevel() == otherHolder.getLevel();
        }
        return same;
    }
}
