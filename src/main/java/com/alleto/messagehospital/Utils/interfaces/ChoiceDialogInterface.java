/*
 * Callbacks for the no and yes buttons of a choice dialog, each given the dialog and the which
 * value.
 */
package com.alleto.messagehospital.Utils.interfaces;

import android.content.DialogInterface;

public interface ChoiceDialogInterface {
    void onChoiceDialogNo(DialogInterface dialog, int which);
    void onChoiceDialogYes(DialogInterface dialog, int which);
}
