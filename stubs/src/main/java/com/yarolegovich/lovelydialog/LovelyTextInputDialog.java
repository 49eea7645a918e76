package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Stand-in for lovely-dialog's text input dialog, which no registry here serves: an AlertDialog
 * with a coloured top (icon and title) and a text field whose confirm button hands back the text.
 */
public class LovelyTextInputDialog {

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    private final Context context;
    private final AlertDialog.Builder builder;
    private final TextView top;
    private final EditText input;

    public LovelyTextInputDialog(Context context) {
        this.context = context;
        top = LovelyStandardDialog.newTop(context);
        input = new EditText(context);
        builder = new AlertDialog.Builder(context).setCustomTitle(top).setView(input);
    }

    public LovelyTextInputDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public LovelyTextInputDialog setTitle(String title) {
        top.setText(title);
        return this;
    }

    public LovelyTextInputDialog setIcon(int iconRes) {
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public LovelyTextInputDialog setHint(String hint) {
        input.setHint(hint);
        return this;
    }

    public LovelyTextInputDialog setInitialInput(String text) {
        input.setText(text);
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int textRes, OnTextInputConfirmListener listener) {
        builder.setPositiveButton(textRes, (d, which) -> listener.onTextInputConfirmed(input.getText().toString()));
        return this;
    }

    /**
     * This stub's show returns nothing and keeps no handle on the dialog, while lovely-dialog's
     * show hands back the Dialog it shows.
     */
    public void show() {
        builder.show();
    }
}
