/*
 * Holds a font name and maps the five names used by FontAdapter to Android's built-in Typeface
 * constants; any other name maps to null.
 */
package app.textpreview;

import android.graphics.Typeface;

public class FontOption
{
	public String fontName;

	public FontOption(final String fontName) {
		this.fontName = fontName;
	}

	public static Typeface typefaceFor(final String fontName) {
		switch (fontName) {
		case "DEFAULT": {
			return Typeface.DEFAULT;
		}
		case "DEFAULT_BOLD": {
			return Typeface.DEFAULT_BOLD;
		}
		case "SANS_SERIF": {
			return Typeface.SANS_SERIF;
		}
		case "SERIF": {
			return Typeface.SERIF;
		}
		case "MONOSPACE": {
			return Typeface.MONOSPACE;
		}
		default: {
			return null;
		}
		}
	}
}
