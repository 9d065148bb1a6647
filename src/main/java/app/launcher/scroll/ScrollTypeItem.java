/*
 * Plain holder of a type number and two resource ids, with no checks and no behaviour.
 */
package app.launcher.scroll;

/**
 * One page-scroll effect in the chooser: its ScrollAnimation type number, label and icon.
 */
public class ScrollTypeItem {
    public int type;
    public int labelRes;
    public int iconRes;

    public ScrollTypeItem(int type, int labelRes, int iconRes) {
        this.type = type;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }
}
