/*
 * Builds and shows an AlertDialog from a stored title, message and button texts, with an optional
 * custom view. The listener gets the positive click, and gets the negative click only if it also
 * implements OnDialogListenerPN. Both callbacks receive the custom view so callers can read inputs
 * from it. setDialogView and the listener must be set before showDialog, which reads them while
 * building.
 */
package com.alleto.messagehospital.View.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 提示对话框：标题、内容、确定/取消按钮，可放入自定义View
 */
public class MyDialog {

    private Context mContext;
    private String message;
    private String title;
    private String positive;
    private String negative;
    /**
     * Controls both outside-touch and back-key cancellation.
     */
    private boolean isOutTouch;
    private View customView;
    private OnDialogListenerP listener;

    /**
     * negative为null时只有确定按钮
     */
    public MyDialog(Context context, String message, String title, String positive, String negative, boolean isOutTouch) {
        this.mContext = context;
        this.message = message;
        this.title = title;
        this.positive = positive;
        this.negative = negative;
        this.isOutTouch = isOutTouch;
    }

    /**
     * Returns this so the call can be chained before showDialog.
     */
    public MyDialog setOnDiaLogListener(OnDialogListenerP listener) {
        this.listener = listener;
        return this;
    }

    public void setDialogView(View view) {
        this.customView = view;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(message);
        if (customView != null) {
            builder.setView(customView);
        }
        // The dialog closes after either button is clicked, whether or not a listener is set.
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.dialogPositiveListener(customView, dialog, which);
                }
            }
        });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A listener that implements only OnDialogListenerP gets no callback for the
                    // negative button, but the dialog still closes.
                    if (listener instanceof OnDialogListenerPN) {
                        ((OnDialogListenerPN) listener).dialogNegativeListener(customView, dialog, which);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isOutTouch);
        // With isOutTouch false the back key is also blocked, so only a button can close the
        // dialog.
        dialog.setCancelable(isOutTouch);
        dialog.show();
    }

    //只有确定按钮
    public interface OnDialogListenerP {
        void dialogPositiveListener(View customView, DialogInterface dialog, int which);
    }

    //确定、取消按钮
    public interface OnDialogListenerPN extends OnDialogListenerP {
        void dialogNegativeListener(View customView, DialogInterface dialog, int which);
    }
}
