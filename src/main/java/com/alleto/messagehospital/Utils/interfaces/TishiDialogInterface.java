/*
 * Single callback for a click in the dialog, given the dialog and the which value.
 */
package com.alleto.messagehospital.Utils.interfaces;

import android.content.DialogInterface;

public interface TishiDialogInterface {
    void onTishiDialogClicked(DialogInterface dialog, int which);
}
