/*
 * Shows a title-less dialog that holds only a spinner on a transparent background, optionally
 * tinted with the app theme colour, and closes it later; the instance keeps the dialog it last
 * showed.
 */
package com.zaldetec.chatscript.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.zaldetec.chatscript.R;

/**
 * 加载中的小弹窗。
 */
public class Showbuffer {
    private Dialog dialog;

    public Showbuffer showdialog(Context context) {
        // Zero means no tint, which leaves the spinner's default colour.
        return show(context, 0);
    }

    /**
     * 与 showdialog 相同，转圈为主题色。
     */
    public Showbuffer showdialoggolden(Context context) {
        return show(context, context.getResources().getColor(R.color.colorapptheme));
    }

    public void closedialog() {
        // Once its activity is destroyed the dialog's window is gone and there is nothing to dismiss.
        if (dialog.getWindow().getDecorView().getParent() != null) {
            dialog.dismiss();
        }
    }

    private Showbuffer show(Context context, int color) {
        ProgressBar progressBar = new ProgressBar(context);
        if (color != 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        dialog = new Dialog(context);
        // The title feature must be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(progressBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Returned so a caller can keep the instance and call closedialog on it later.
        return this;
    }
}
