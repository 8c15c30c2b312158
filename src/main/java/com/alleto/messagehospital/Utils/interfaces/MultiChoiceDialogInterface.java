package com.alleto.messagehospital.Utils.interfaces;

import android.content.DialogInterface;

/**
 * Callbacks for a multi-choice dialog: item toggles plus the negative and positive buttons.
 */
public interface MultiChoiceDialogInterface {
	void onMultyItemClick(DialogInterface dialogInterface, int isSelect , int position, boolean b);
	void onMultyNegativeButtonClick(DialogInterface dialogInterface, int isSelect);
	void onMultyPositiveButtonClick(DialogInterface dialogInterface,int isSelect,String item,boolean[] isCheckedItemSelect);
}
