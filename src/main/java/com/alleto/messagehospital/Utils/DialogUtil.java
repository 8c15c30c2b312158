/*
 * Wraps the app's MyDialog and the support AlertDialog in ready-made prompt, yes/no and
 * multi-choice dialogs. Button presses are forwarded to the caller's callback interface, which may
 * be null. The multi-choice dialog also writes the chosen items into a TextView of the calling
 * activity, so its context must be an Activity containing that view.
 */
package com.alleto.messagehospital.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;
import com.alleto.messagehospital.Utils.interfaces.MultiChoiceDialogInterface;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.Dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    public static void tishiDialog(Context mContext,String message,boolean isOutTouch, final TishiDialogInterface tishiDialogInterface){
        // The dialog is shown only when the context's activity is the top activity. Otherwise
        // nothing appears and the callback never fires. The context must be an Activity for the
        // cast.
        if (ActiUtil.isForeground(mContext,mContext.getPackageName()+"."+((Activity) mContext).getLocalClassName())) {
            new MyDialog(mContext, message, "提示", "确定", null, isOutTouch)
                    .setOnDiaLogListener(new MyDialog.OnDialogListenerP() {
                        @Override
                        public void dialogPositiveListener(View customView, DialogInterface dialog, int which) {
                            if (tishiDialogInterface != null) {
                                tishiDialogInterface.onTishiDialogClicked(dialog, which);
                            }
                        }
                    }).showDialog();

        }
    }

    public static  void choiceTishiDialog(Context context,String message,boolean isOutSide, final ChoiceDialogInterface choiceDialogInterface){
        // Unlike tishiDialog, this shows without any foreground check.
        new MyDialog(context, message, "提示", "确定", "取消",isOutSide)
                .setOnDiaLogListener(new MyDialog.OnDialogListenerPN() {
                    @Override
                    public void dialogPositiveListener(View customView, DialogInterface dialog, int which) {
                        if (choiceDialogInterface != null) {
                            choiceDialogInterface.onChoiceDialogYes(dialog, which);
                        }
                    }

                    @Override
                    public void dialogNegativeListener(View customView, DialogInterface dialog, int which) {
                        if (choiceDialogInterface != null) {
                            choiceDialogInterface.onChoiceDialogNo(dialog, which);
                        }
                    }
                }).showDialog();
    }

    /**
     * An instance method, unlike the two static helpers above. A null items array gives a toast
     * and no dialog.
     */
    public void showMutilAlertDialog(final Context  mContext, final int  id, String title, final String[] items, String selectedValues,
                                     final MultiChoiceDialogInterface multiChoiceDialogInterface) {
        if (items == null) {
            ToastUtils.showShortToast(mContext, "选项为空,请退出重试");
            return;
        }
        final List<String> selectList = new ArrayList<String>();
        final boolean selected[] = new boolean[items.length];
        if (selectedValues != null && selectedValues.length() > 0 ) {
            // Preselection compares each item with each ";"-separated token after trimming. For
            // example, items {"A","B","C"} with "A; C" mark A and C, giving {true,false,true}; a
            // value matching no item is ignored.
            String[] split = selectedValues.split(";");
            for (int m = 0; m < items.length ; m++){
                for (int n = 0; n < split.length; n ++) {
                    if (items[m].equals(split[n].trim())) {
                        selected[m] = true;
                    }
                }

            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(title);
        // The same selected array backs the checkboxes and is updated here, so the positive button
        // reads the current ticks.
        alertDialogBuilder.setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    selected[which] = true;
                } else {
                    selected[which] = false;
                }
                if (multiChoiceDialogInterface != null) {
                    multiChoiceDialogInterface.onMultyItemClick(dialog,id,which,isChecked);
                }
            }
        });
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer strSelect = new StringBuffer();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        selectList.add(items[i]);
                    }
                }
                for (String typ : selectList) {
                    // The result is joined with " ; " and then cut at the last ";". For example, A
                    // and C build "A ; C ; " and end up as "A ; C " with a trailing space, while
                    // no selection gives "".
                    strSelect.append(typ.trim()).append(" ; ");
                }
                // The id must name a TextView in the context activity's current layout.
                TextView textView = (TextView)((Activity) mContext).findViewById(id);
                textView.setText(strSelect.toString().length() > 0 ? strSelect.toString().substring(0, strSelect.toString().lastIndexOf(";")) : "");
                if (multiChoiceDialogInterface != null) {
                    multiChoiceDialogInterface.onMultyPositiveButtonClick(dialog,id,strSelect.toString().length() > 0 ? strSelect.toString().substring(0, strSelect.toString().lastIndexOf(";")) : "",selected);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (multiChoiceDialogInterface != null){
                    multiChoiceDialogInterface.onMultyNegativeButtonClick(dialog, id);
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Only the buttons close the dialog; a tap outside it does nothing.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
