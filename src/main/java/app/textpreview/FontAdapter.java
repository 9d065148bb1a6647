/*
 * Lists five built-in typeface names, each drawn in its own typeface, and keeps the name of the
 * chosen one. Binding marks the label whose name equals selectedFont as selected. A tap updates
 * selectedFont, reports the FontOption through FontSelectionListener and rebinds all rows, so only
 * the new choice stays marked.
 */
package app.textpreview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.TextBuilder;

import fly.video.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>
{
    public List<FontOption> fonts;
    public FontSelectionListener listener;
    /**
     * Starts on the first entry, so that row is marked before any tap.
     */
    public String selectedFont = "DEFAULT";
    
    public FontAdapter(final Context context) {
        this.fonts = new ArrayList<>();
        this.addFont("DEFAULT");
        this.addFont("DEFAULT_BOLD");
        this.addFont("SANS_SERIF");
        this.addFont("SERIF");
        this.addFont("MONOSPACE");
    }
    
    /**
     * Entries are appended, so the order of calls is the display order; for a name outside the
     * five known ones, FontOption.typefaceFor returns null.
     */
    public final void addFont(final String fontName) {
        final FontOption e = new FontOption(fontName);
        this.fonts.add(e);
    }
    
    public void onBindViewHolder(final FontViewHolder holder, final int position) {
        final FontOption font = this.fonts.get(position);
        holder.font = font;
        holder.label.setText(holder.font.fontName);
        holder.label.setTypeface(FontOption.typefaceFor(holder.font.fontName));
        final TextView label = holder.label;
        final boolean selected = holder.font.fontName.equals(this.selectedFont);
        label.setSelected(selected);
        // The listener is called without a null check, so it must be set before rows can be
        // tapped; equal names in two rows would both show as selected.
        holder.label.setOnClickListener(v -> {
            FontAdapter.this.selectedFont = font.fontName;
            FontAdapter.this.listener.onFontSelected(font);
            FontAdapter.this.notifyDataSetChanged();
        });
    }
    
    public FontViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View convertView = TextBuilder.inflate(parent, R.layout.text_font_type_item_layout, parent, false);
        return new FontViewHolder(convertView);
    }
    
    public int getItemCount() {
        return (this.fonts == null) ? 0 : this.fonts.size();
    }
    
    public interface FontSelectionListener
    {
        void onFontSelected(final FontOption p0);
    }
    
    public class FontViewHolder extends RecyclerView.ViewHolder
    {
        public FontOption font;
        public TextView label;
        
        public FontViewHolder(final View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.text_item);
        }
    }
}
