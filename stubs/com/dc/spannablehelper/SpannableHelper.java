// Stand-in for SpannableHelper: colours each item's text in a TextView and makes the
// clickable ones links that call the listener with that text.
package com.dc.spannablehelper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpannableHelper {
    public static final SpannableHelper INSTANCE = new SpannableHelper();
    private TextView textView;
    private String text;
    private final List<ChangeItem> items = new ArrayList<>();
    private OnTextClickListener listener;

    public SpannableHelper with(TextView textView, String text) {
        SpannableHelper helper = new SpannableHelper();
        helper.textView = textView;
        helper.text = text;
        return helper;
    }

    public SpannableHelper addChangeItem(ChangeItem item) {
        items.add(item);
        return this;
    }

    public SpannableHelper setTextClickListener(OnTextClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        SpannableString spannable = new SpannableString(text);
        for (ChangeItem item : items) {
            for (int start = text.indexOf(item.text); start >= 0; start = text.indexOf(item.text, start + 1)) {
                int end = start + item.text.length();
                if (item.clickable) {
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onClick(item.text);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Set after the link, so that its colour is drawn over the link colour.
                spannable.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnTextClickListener {
        void onClick(String text);
    }
}
