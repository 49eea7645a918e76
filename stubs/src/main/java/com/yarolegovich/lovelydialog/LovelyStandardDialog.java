package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for lovely-dialog's standard dialog, which no registry here serves: an AlertDialog
 * with a coloured top (icon and title), a message and two buttons that call back.
 */
public class LovelyStandardDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView top;
    private AlertDialog dialog;
    private int buttonsColor;

    public LovelyStandardDialog(Context context) {
        this.context = context;
        top = newTop(context);
        builder = new AlertDialog.Builder(context).setCustomTitle(top);
    }

    /** The dialogs' top: white title beside the icon, on the top colour. */
    static TextView newTop(Context context) {
        TextView top = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        top.setPadding(padding, padding, padding, padding);
        top.setCompoundDrawablePadding(padding);
        top.setTextColor(Color.WHITE);
        return top;
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public LovelyStandardDialog setTitle(int titleRes) {
        top.setText(titleRes);
        return this;
    }

    public LovelyStandardDialog setMessage(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, (d, which) -> listener.onClick(dialog.getButton(which)));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        builder.setNegativeButton(textRes, (d, which) -> listener.onClick(dialog.getButton(which)));
        return this;
    }

    /**
     * This stub's show returns nothing and builds the dialog only here, while lovely-dialog's show
     * hands back the Dialog it shows.
     */
    public void show() {
        dialog = builder.show();
        if (buttonsColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonsColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonsColor);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
