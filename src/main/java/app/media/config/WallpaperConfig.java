/*
 * Holds a WallpaperMessage and a WallpaperList built over its document, so edits through the list
 * change that same document object. Names move in and out as copies: getNames returns a new
 * ArrayList, and setNames fills a fresh array, so a list of two names gives an array of length 2.
 */
package app.media.config;

import data.wallpaper.model.config.message.WallpaperDocument;
import data.wallpaper.model.config.message.WallpaperMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperConfig {
    public WallpaperMessage data;
    public WallpaperList list;

    public WallpaperConfig() {
        this.data = new WallpaperMessage();
        this.data.document = new WallpaperDocument();
        this.list = new WallpaperList(this.data.document);
    }

    public WallpaperConfig(WallpaperMessage wallpaperData) {
        this.data = wallpaperData;
        this.list = new WallpaperList(this.data.document);
    }

    public List<String> getNames() {
        return new ArrayList<>(Arrays.asList(this.data.names));
    }

    public void setSelectedIndex(int index) {
        this.data.selectedIndex = index;
    }

    public void setColor(int color) {
        this.data.color = color;
    }

    public void setNames(List<String> list) {
        this.data.names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            this.data.names[i] = list.get(i);
        }
    }
}
