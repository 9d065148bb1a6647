/*
 * Wraps one WallpaperItem and exposes the level and rate in its params as doubles. The setters
 * write straight into the wrapped item, so changes show wherever that item is held.
 */
package app.media.config;

import data.wallpaper.model.config.message.ItemParams;
import data.wallpaper.model.config.message.WallpaperItem;

public class ValueHolder {
    public WallpaperItem mValue;

    public ValueHolder() {
        this.mValue = new WallpaperItem();
        // Params are created here so the level and rate accessors have an ItemParams to read and
        // write.
        this.mValue.params = new ItemParams();
    }

    public ValueHolder(WallpaperItem wallpaperValue) {
        this.mValue = wallpaperValue;
    }

    public double getLevel() {
        return this.mValue.params.level;
    }

    public double getRate() {
        return this.mValue.params.rate;
    }

    public void setLevel(double level) {
        this.mValue.params.level = level;
    }

    public void setRate(double rate) {
        this.mValue.params.rate = rate;
    }
}
