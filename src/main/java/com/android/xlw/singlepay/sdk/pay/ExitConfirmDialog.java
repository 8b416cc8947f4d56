/*
 * Shows a small modal confirmation over the payment dialog when the player asks to leave before
 * paying. Cancel closes only the confirmation; confirming closes the payment dialog passed in and
 * then the confirmation itself, which ends the payment flow for the player.
 */
package com.android.xlw.singlepay.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.xlw.singlepay.sdk.util.ResourceHelper;

/**
 * 支付中途退出确认提示dialog
 */
public class ExitConfirmDialog {

    public static void showExitConfirm(final Activity activity, final Dialog dialog) {
        final Dialog exitDialog = new Dialog(activity, ResourceHelper.getStyleId(activity, "dialog"));

        View exitDialogLayout = LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(activity, "xlw_pay_exit_dialog"), null);
        Button cancelBtn = exitDialogLayout.findViewById(ResourceHelper.getId(activity, "xlw_pay_exit_dialog_cancelBtn"));
        Button okBtn = exitDialogLayout.findViewById(ResourceHelper.getId(activity, "xlw_pay_exit_dialog_okBtn"));

        TextView msgText = exitDialogLayout.findViewById(ResourceHelper.getId(activity, "xlw_pay_exit_dialog_msgText"));
        // The leading 交 is a placeholder: the ImageSpan over index 0 to 1 draws the pay_hint
        // drawable in place of that one character, so the visible text reads as the icon followed
        // by 交易未完成.
        SpannableString ss = new SpannableString("交交易未完成,是否确认退出？");
        ImageSpan span = new ImageSpan(activity, ResourceHelper.getDrawableId(activity, "pay_hint"));
        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msgText.setText(ss);

        //取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        //确认退出
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment dialog is closed first; the confirmation sits above it and is closed
                // right after, so both disappear on one tap.
                dialog.dismiss();
                exitDialog.dismiss();
            }
        });

        exitDialog.setContentView(exitDialogLayout);
        // Touching outside does not close the confirmation, so the player has to answer with one
        // of the two buttons.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
    }
}
