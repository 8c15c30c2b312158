/*
 * Explains a denied permission in a choice dialog on the given activity: the message names the
 * missing permission, the yes button opens this app's page in the system settings, and the no
 * button only closes the dialog.
 */
package com.alleto.messagehospital.View.PhotoSelect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;

/**
 * 权限被拒绝后的说明：提示所需权限，并可去应用设置中开启
 */
public class CommonMethod {

    /**
     * The activity that shows the dialog and starts the settings screen; its package name also
     * builds the "package:" uri that selects this app's settings page.
     */
    private Activity mActivity;

    public CommonMethod(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param permissionName 权限名称，如"读写手机存储权限"
     */
    public void dialogAndInset(String permissionName) {
        DialogUtil.choiceTishiDialog(mActivity, "当前应用缺少" + permissionName + "，请点击\"确定\"到设置中开启", false, new ChoiceDialogInterface() {
            @Override
            public void onChoiceDialogYes(DialogInterface dialogInterface, int which) {
                mActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + mActivity.getPackageName())));
            }

            @Override
            public void onChoiceDialogNo(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
    }
}
