/*
 * Hosts five tab pages in one container and switches them from a bottom radio group, keeping every
 * page it has created alive by hiding and showing it instead of replacing it. setSelection builds
 * one transaction that hides all known pages and then adds or shows the chosen one.
 * onAttachFragment rebinds the fields to pages the fragment manager reattaches, so no page of the
 * same type is added twice. The back key goes first into the visible page's own history and then
 * into a press-twice-to-exit check. Public helpers send a JSON request behind one shared progress
 * dialog after a connectivity check.
 */
package com.alleto.messagehospital.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alleto.messagehospital.BaseFragmentActiviy;
import com.alleto.messagehospital.Fragment.AppointmentFragment;
import com.alleto.messagehospital.Fragment.FirstPageFragment;
import com.alleto.messagehospital.Fragment.GongGaoFragment;
import com.alleto.messagehospital.Fragment.MineFragment;
import com.alleto.messagehospital.Fragment.PublicFragment;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.HttpUtils.HttpUtil;

public class HomeFragActivity extends BaseFragmentActiviy {

    private RadioGroup radiogr_home;
    private PublicFragment publicFragment;
    private FirstPageFragment firstPageFragment;
    private AppointmentFragment appointmentFragment;
    private GongGaoFragment gongGaoFragment;
    private MineFragment mineFragment;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Shared progress dialog. Null means none is held, and only in that state does
     * RequestJsonStream open a new one.
     */
    public ProgressDialog dialog;

    /**
     * Times in milliseconds of the last two back presses that reached the exit check.
     */
    private long firstBackTime;
    private long secondBackTime;
    /**
     * Stays 1 until the first press reaches the exit check, then stays 2 for the rest of the
     * activity's life.
     */
    private int backNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_home);
        //初始化
        init();
        //设置监听事件
        radiogr_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts at 0 so an unexpected button id falls back to the first tab.
                int num = 0;
                switch (checkedId) {
                    case R.id.rh_0:
                        num = 0;
                        break;
                    case R.id.rh_1:
                        num = 1;
                        break;
                    case R.id.rh_2:
                        num = 2;
                        break;
                    case R.id.rh_3:
                        num = 3;
                        break;
                    case R.id.rh_4:
                        num = 4;
                        break;
                }
                setSelection(num);
            }
        });
        //初始化显示首页
        setSelection(0);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Creates each page on its first selection and adds it to R.id.framelayout; later selections
     * only show it, so its view state survives tab switches. Example: selecting 2 twice creates
     * and adds AppointmentFragment once, then shows that same instance. A position outside 0–4
     * commits a transaction that only hides, which leaves the container blank.
     */
    private void setSelection(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding before showing in the same transaction leaves exactly one created page visible
        // after the commit.
        hideAllFragments(ft);
        switch (position) {
            case 0:
                if (publicFragment == null) {
                    publicFragment = new PublicFragment();
                    ft.add(R.id.framelayout, publicFragment);
                } else {
                    ft.show(publicFragment);
                }
                break;
            case 1:
                if (firstPageFragment == null) {
                    firstPageFragment = new FirstPageFragment();
                    ft.add(R.id.framelayout, firstPageFragment);
                } else {
                    ft.show(firstPageFragment);
                }
                break;
            case 2:
                if (appointmentFragment == null) {
                    appointmentFragment = new AppointmentFragment();
                    ft.add(R.id.framelayout, appointmentFragment);
                } else {
                    ft.show(appointmentFragment);
                }
                break;
            case 3:
                if (gongGaoFragment == null) {
                    gongGaoFragment = new GongGaoFragment();
                    ft.add(R.id.framelayout, gongGaoFragment);
                } else {
                    ft.show(gongGaoFragment);
                }
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.framelayout, mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;

            default:
                break;
        }
        ft.commit();
    }

    /**
     * Adds a hide for each page created so far; a null field is a page never selected and is
     * skipped.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (publicFragment != null) {
            ft.hide(publicFragment);
        }
        if (firstPageFragment != null) {
            ft.hide(firstPageFragment);
        }
        if (appointmentFragment != null) {
            ft.hide(appointmentFragment);
        }
        if (gongGaoFragment != null) {
            ft.hide(gongGaoFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }

    }

    //重新关联已附加的fragment，避免重复创建
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Log.d("测试", "onAttachFragment");
        // A field is filled only while it is empty, so an instance already held from setSelection
        // is never overwritten by a later attach of the same type.
        if (publicFragment == null && fragment instanceof PublicFragment) {
            publicFragment = (PublicFragment) fragment;
        } else if (firstPageFragment == null && fragment instanceof FirstPageFragment) {
            firstPageFragment = (FirstPageFragment) fragment;
        } else if (appointmentFragment == null && fragment instanceof AppointmentFragment) {
            appointmentFragment = (AppointmentFragment) fragment;
        } else if (gongGaoFragment == null && fragment instanceof GongGaoFragment) {
            gongGaoFragment = (GongGaoFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    private void init() {
        radiogr_home = (RadioGroup) findViewById(R.id.radiogr_home);
    }

    //修改后退键功能,在fragment内中使用后退键没有效果
    @Override
    public void onBackPressed() {
        // Each branch handles only a page that exists, is not hidden and can go back, and the
        // first match consumes the press. The mine tab has no branch, so on that tab back goes
        // straight to the exit check.
        if (publicFragment != null && publicFragment.canBack() && !publicFragment.isHidden()) {
            publicFragment.goBack();
        } else if (firstPageFragment != null && firstPageFragment.canBack() && !firstPageFragment.isHidden()) {
            firstPageFragment.goBack();
            // After stepping back, a page that has reached the start of its history gets
            // setTVBackFalse; the public page gets no such call.
            if (!firstPageFragment.canBack()) {
                firstPageFragment.setTVBackFalse();
            }
        } else if (appointmentFragment != null && appointmentFragment.canBack() && !appointmentFragment.isHidden()) {
            appointmentFragment.goBack();
            if (!appointmentFragment.canBack()) {
                appointmentFragment.setTVBackFalse();
            }
        } else if (gongGaoFragment != null && gongGaoFragment.canBack() && !gongGaoFragment.isHidden()) {
            gongGaoFragment.goBack();
            if (!gongGaoFragment.canBack()) {
                gongGaoFragment.setTVBackFalse();
            }
        } else if (backNum == 1) {
            firstBackTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            backNum = 2;
        } else if (backNum == 2) {
            secondBackTime = System.currentTimeMillis();
            if (secondBackTime - firstBackTime <= 2000) {
                super.onBackPressed();
            } else {
                firstBackTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs the URL and body, then sends the JSON request only when a network is active; when
     * offline it shows a toast and calls neither listener method. A non-cancellable dialog with
     * the text progts appears only when none is held, so overlapping requests share one dialog.
     * Nothing here dismisses it; cancleProgress does. Both HttpUtil callbacks forward the response
     * string unchanged.
     */
    public void RequestJsonStream(String surl, String sJson, String progts,String fileName,
                            RequestListenner requestListenner) {
        Log.d("请求URL", surl);
        Log.d("请求参数", sJson);
        if (testConnectivityManager()) {
            HttpUtil http = new HttpUtil();
            if (dialog == null) {//加入不为空的判断
                showProgress(progts, false);
            }
            http.okhttpRequestJsonStream(this,sJson, surl, fileName,new HttpUtil.ResSuccListenner() {
                @Override
                public void resSuccess(String response) {
                    requestListenner.Successful(response);
                }
            }, new HttpUtil.ResFailListenner() {
                @Override
                public void resFailure(String response) {
                    requestListenner.Failuer(response);
                }
            });
        } else {
            Toast.makeText(this, "网络未连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Returns false when getActiveNetworkInfo yields null, which means no active network;
     * otherwise returns that network's isAvailable value.
     */
    public boolean testConnectivityManager() {
        ConnectivityManager connectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //getActiveNetworkInfo方法用来返回当前活动的网络连接信息
        NetworkInfo networkinfo = connectManager.getActiveNetworkInfo();
        boolean avilable = false;
        if (networkinfo != null) {
            avilable = networkinfo.isAvailable();
        }
        return avilable;
    }


    /**
     * Callback pair for RequestJsonStream: Successful receives the response on success, and
     * Failuer receives the string HttpUtil passes on failure.
     */
    public interface RequestListenner {
        void Successful(String response);

        void Failuer(String response);
    }

    /**
     * Reuses the held dialog if there is one and replaces its message. isTouchDismiss sets both
     * back-key and outside-touch cancelling, and the cancel listener does nothing.
     */
    public void showProgress(String msg, boolean isTouchDismiss) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(isTouchDismiss);
        dialog.setCancelable(isTouchDismiss);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //在按返回键的时候调用
            }
        });
        dialog.show();
    }

    /**
     * Nulls the field only after dismissing a dialog that is showing, so the next request creates
     * a fresh one; a dialog that exists but is not showing stays in the field.
     */
    public void cancleProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }



    /**
     * Checking rh_0 keeps the tab bar in step with the page. When this check changes the
     * selection, the listener already calls setSelection(0); the direct call covers the case where
     * rh_0 was already checked and no listener fires.
     */
    public void setFirstPage(int position){
        radiogr_home.check(R.id.rh_0);
        setSelection(0);
    }

}
