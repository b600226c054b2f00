// Stand-in for Kongzue DialogV3 3.2.x (com.kongzue.dialog_v3:dialog): com.kongzue.dialog.v3.CustomDialog.
// Shows the given layout in a dialog (centred, or at the top / bottom edge), after handing the inflated
// view to OnBindView.onBind; doDismiss() closes it.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class CustomDialog {

    public enum ALIGN {
        DEFAULT, TOP, BOTTOM
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final AppCompatActivity context;
    private final int layoutResId;
    private final OnBindView onBindView;
    private ALIGN align = ALIGN.DEFAULT;
    private boolean cancelable = true;
    private Dialog dialog;
    private View customView;

    private CustomDialog(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        return new CustomDialog(context, layoutResId, onBindView);
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        return build(context, layoutResId, onBindView).show();
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        return this;
    }

    public CustomDialog setCancelable(boolean enable) {
        this.cancelable = enable;
        if (dialog != null) dialog.setCancelable(enable);
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    public CustomDialog show() {
        if (context.isFinishing()) return this;
        customView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            switch (align) {
                case TOP:
                    lp.gravity = Gravity.TOP;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                case BOTTOM:
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                default:
                    lp.gravity = Gravity.CENTER;
                    break;
            }
            window.setAttributes(lp);
        }
        if (onBindView != null) onBindView.onBind(this, customView);
        dialog.show();
        return this;
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
