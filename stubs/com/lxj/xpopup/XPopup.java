// Stand-in for XPopup: a custom popup over the activity, or a plain list dialog.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CenterPopupView asCustom(CenterPopupView popupView) {
            return popupView;
        }

        /** A list under the title whose tapped row calls the listener with its position and text. */
        public AlertDialog asBottomList(String title, String[] items, OnSelectListener listener) {
            // Here a centred system dialog, not XPopup's bottom sheet.
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(items, (dialog, which) -> listener.onSelect(which, items[which]))
                    .create();
        }
    }
}
