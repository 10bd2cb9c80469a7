/*
 * Static factories for dialogs: indeterminate, cancelable progress dialogs, an item-list
 * AlertDialog and a two-button dialog built from the custom_dialog layout. The custom dialog hides
 * its title, subtitle or either button when the matching text is missing, and restyles the
 * remaining button with a centred background. Button taps reach a DialogInterface.OnClickListener
 * with LEFT_BUTTON_CLICK or RIGHT_BUTTON_CLICK as the which argument. None of these factories
 * calls show.
 */
package com.dralarex.education.ui.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.util.StringUtils;

public class CustomDialog {
    /**
     * These values are sent as which by creatCustomDialog's buttons; listeners should compare
     * against them rather than DialogInterface's button constants.
     */
    public static final int LEFT_BUTTON_CLICK = 12345;
    public static final int RIGHT_BUTTON_CLICK = 54321;

    /**
     * 获取进度Dialog(ProgressDialog)
     */
    public static ProgressDialog getProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        // A null or empty message falls back to the shared loading text; a null or empty title
        // leaves the dialog untitled.
        progressDialog.setMessage(TextUtils.isEmpty(message) ? context
                .getString(R.string.common_load_dialog_message) : message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * 获取进度Dialog(ProgressDialog)
     */
    public static ProgressDialog getProgressDialog(Context context, int titleId, int messageId) {
        // Both ids must name string resources; unlike the String overload, there is no fallback
        // text.
        String message = context.getString(messageId);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(titleId);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * 列表Dialog
     */
    public static Dialog getListDialog(Context ctx, String title, int array,
            DialogInterface.OnClickListener listener) {
        // array is a string-array resource id; the listener receives the tapped item's index as
        // which.
        return new AlertDialog.Builder(ctx).setTitle(title).setItems(array, listener)
                .create();
    }

    public static Dialog creatDeleteDialog(Context context, String title, String subTitle,
            String leftString, String rightString, DialogInterface.OnClickListener listener) {
        return null;
    }


    /**
     * 创建自定Dialog
     * 
     * @param leftString 左边按钮文字。 如果为null，不显示
     * @param rightString 右边按钮文字。 如果为null，不显示
     * @param listener 按钮监听
     */
    public static Dialog creatCustomDialog(Context context, String title, String subTitle,
            String leftString, String rightString, DialogInterface.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        View contentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        LinearLayout leftButton = (LinearLayout) contentView.findViewById(R.id.btn_left);
        LinearLayout rightButton = (LinearLayout) contentView.findViewById(R.id.btn_right);
        TextView tvLeft = (TextView) contentView.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) contentView.findViewById(R.id.tv_right);
        TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvSubTitle = (TextView) contentView.findViewById(R.id.tv_sub_title);
        ImageView ivFailed = (ImageView) contentView.findViewById(R.id.iv_failed);

        // Without a title, the failure icon is shown in its place.
        if (StringUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
            ivFailed.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(title);
        }
        if (StringUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setText(subTitle);
        }

        // Buttons are checked only against null, so an empty string still shows a button with
        // blank text.
        if (leftString != null) {
            tvLeft.setText(leftString);
        } else {
            leftButton.setVisibility(View.GONE);
            // With only one button left, it gets the centred background so it spans the dialog's
            // bottom alone.
            rightButton.setBackgroundResource(R.drawable.sel_dialog_btn_common_center);
        }

        if (rightString != null) {
            tvRight.setText(rightString);
        } else {
            rightButton.setVisibility(View.GONE);
            leftButton.setBackgroundResource(R.drawable.sel_dialog_btn_common_center);
        }
        // The separator is hidden whenever either button is missing, including when both are.
        if (rightString == null || leftString == null) {
            contentView.findViewById(R.id.sp_line).setVisibility(View.GONE);
        }

        // Both buttons share this listener, which maps the view id to the which code. A null
        // listener makes taps do nothing. Nothing here dismisses the dialog, so dismissal is left
        // to the listener.
        View.OnClickListener btnOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.btn_left:
                            listener.onClick(dialog, LEFT_BUTTON_CLICK);
                            break;
                        case R.id.btn_right:
                            listener.onClick(dialog, RIGHT_BUTTON_CLICK);
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        leftButton.setOnClickListener(btnOnClickListener);
        rightButton.setOnClickListener(btnOnClickListener);
        dialog.setContentView(contentView);
        // An outside touch cancels the dialog without calling the button listener.
        dialog.setCanceledOnTouchOutside(true);
        // 屏蔽搜索按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes only the search key; returning false leaves back and every other key to
                // the default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

}
