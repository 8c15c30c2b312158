/*
 * Callbacks for a multi-choice dialog: one for each item check change, one for the negative
 * button, and one for the positive button, which receives a string and the array of per-item
 * checked flags.
 */
package com.alleto.messagehospital.Utils.interfaces;

import android.content.DialogInterface;

public interface MultiChoiceDialogInterface {
	void onMultyItemClick(DialogInterface dialogInterface, int viewId , int position, boolean isChecked);
	void onMultyNegativeButtonClick(DialogInterface dialogInterface, int viewId);
	void onMultyPositiveButtonClick(DialogInterface dialogInterface,int viewId,String item,boolean[] isCheckedItemSelect);
}
