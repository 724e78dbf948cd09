// Stand-in for SpannableHelper's ChangeItem: a piece of text to colour.
package com.dc.spannablehelper;

public class ChangeItem {
    final String text;
    final int color;
    final boolean clickable;

    public ChangeItem(String text, Type type, int color, boolean clickable) {
        this.text = text;
        this.color = color;
        this.clickable = clickable;
    }

    public enum Type {
        COLOR
    }
}
