// Stand-in for the AlertView dialog library (no registry serves it): an android.app.AlertDialog
// whose buttons are its item list (destructive labels, then the others) and report their index.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { ActionSheet, Alert }

    private final AlertDialog dialog;

    /**
     * style is ignored and both styles give the same centred list dialog, unlike AlertView, whose
     * ActionSheet slides up from the bottom.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        List<String> labels = new ArrayList<>();
        if (destructive != null) labels.addAll(Arrays.asList(destructive));
        if (others != null) labels.addAll(Arrays.asList(others));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancel != null)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (listener != null) listener.onItemClick(AlertView.this, which);
                    }
                });
        if (msg == null) {
            builder.setTitle(title);
        } else {
            // A dialog message would hide the item list, so title and message share a custom title.
            builder.setCustomTitle(titleView(context, title, msg));
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) listener.onItemClick(AlertView.this, -1);
                }
            });
        }
        dialog = builder.create();
    }

    private static LinearLayout titleView(Context context, String title, String msg) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad / 2);
        if (title != null) {
            TextView titleText = new TextView(context);
            titleText.setText(title);
            titleText.setTextSize(18);
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(titleText);
        }
        TextView msgText = new TextView(context);
        msgText.setText(msg);
        layout.addView(msgText);
        return layout;
    }

    /** Shows the dialog. */
    public AlertView show() {
        dialog.show();
        return this;
    }
}
