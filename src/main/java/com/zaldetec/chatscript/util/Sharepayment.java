/*
 * Builds a payment-choice dialog in code: a vertical layout with the price and one button per
 * enabled method, inside an AlertDialog titled with the plan and given a 取消 button. Each method
 * button closes the dialog, then calls its listener method. The dialog is kept in a field so those
 * buttons can reach it.
 */
package com.zaldetec.chatscript.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldetec.chatscript.entity.MemberPricesBean;

/**
 * 选择支付方式的弹窗：显示套餐名和价格，可选微信支付（wxStatus）、支付宝支付（zfbStatus）或取消。
 */
public class Sharepayment {
    private AlertDialog dialog;

    public interface OnClicklistener {
        void onClickwx();

        void onClickzfb();

        void onCancel();
    }

    public void showDialog(Activity activity, MemberPricesBean.PersonalvipBean bean, boolean wxStatus, boolean zfbStatus, final OnClicklistener listener) {
        int padding = Screenutils.dip2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The sides get 20dp, the top half of that, and the bottom none.
        layout.setPadding(padding, padding / 2, padding, 0);

        TextView price = new TextView(activity);
        price.setText("￥" + bean.getPrice());
        price.setTextSize(20);
        layout.addView(price);

        // With both flags false, only the price and 取消 remain.
        if (wxStatus) {
            addButton(layout, "微信支付", listener::onClickwx);
        }
        if (zfbStatus) {
            addButton(layout, "支付宝支付", listener::onClickzfb);
        }

        dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.getDaytitle())
                .setView(layout)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only this button reports onCancel; closing the dialog with back or an
                        // outside touch calls no listener method.
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
    }

    private void addButton(LinearLayout layout, String text, final Runnable onClick) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the payment flow starts
                // with it gone; the field holds the dialog of the latest showDialog call.
                dialog.dismiss();
                onClick.run();
            }
        });
        layout.addView(button);
    }
}
