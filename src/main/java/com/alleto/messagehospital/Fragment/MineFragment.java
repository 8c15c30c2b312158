/*
 * Builds the profile tab: the user name from shared preferences, a round photo, the current cache
 * size, and rows that start the MineXiugaiZiliao, MineXiugaiMima, about, privacy, appointments
 * list, AppointMan and PassInfo activities. Clearing the cache and logging out each go through a
 * confirmation dialog first. After a clear, the cache label is recomputed. Preferences are created
 * in onCreate before the views are set up, because initViews reads from them.
 */
package com.alleto.messagehospital.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alleto.messagehospital.Activity.AppointManActivity;
import com.alleto.messagehospital.Activity.MineAboutActivity;
import com.alleto.messagehospital.Activity.MineXiugaiMimaActivity;
import com.alleto.messagehospital.Activity.MineXiugaiZiliaoActivity;
import com.alleto.messagehospital.Activity.MineYinsiXieyiActivity;
import com.alleto.messagehospital.Activity.MyAppointmentsListActivity;
import com.alleto.messagehospital.Activity.PassInfoActivity;
import com.alleto.messagehospital.BaseFragment;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.DataCleanManager;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.SPUtils;
import com.alleto.messagehospital.Utils.imageFram.GlideCircleTransform;
import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.TitleView;
import com.alleto.messagehospital.config.NewHYConfig;

public class MineFragment extends BaseFragment {
    private TitleView titleView;
    private ImageView imagb_touxiang;
    private TextView tv_name;
    private LinearLayout row_xgziliao;
    private LinearLayout row_aqzhongxin;
    private LinearLayout row_qchuancun;
    private LinearLayout row_about;
    private LinearLayout row_ysxieyi;
    private LinearLayout row_backlogin;
    private SPUtils shareSP;
    private static String url_mine= NewHYConfig.HTTP+"/m/sys/user/modifyInfo";

    private DataCleanManager cacheManager;
    private TextView tv_cache,tv_chagnyongyuyueren;
    /**
     * Cache size text captured when the views are built; unlike tv_cache, it is not recomputed
     * after clearing.
     */
    private String scache;
    private Bitmap bitmap;
    private String imageload;

    public MineFragment() {
        cacheManager = new DataCleanManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created first because initViews reads the user name from it.
        shareSP = new SPUtils(getActivity(), NewHYConfig.SHARED_PREFRENCE_NAME);
        setContentView(R.layout.fragment_mine);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview_mine);
        titleView.setOnTitleClik(null,null);
        imagb_touxiang = (ImageView) findViewById(R.id.imagb_mine_touxiang);

        tv_name = (TextView) findViewById(R.id.tv_mine_name);
        // Falls back to the default label when no userName has been stored.
        tv_name.setText(shareSP.getString("userName", "精准扶贫"));
        row_xgziliao = (LinearLayout) findViewById(R.id.tablerow_mine_xgziliao);
        row_aqzhongxin = (LinearLayout) findViewById(R.id.tablerow_mine_aqzhongxin);
        row_qchuancun = (LinearLayout) findViewById(R.id.tablerow_mine_qchuancun);
        row_about = (LinearLayout) findViewById(R.id.tablerow_mine_about);
        row_ysxieyi = (LinearLayout) findViewById(R.id.tablerow_mine_ysxieyi);
        row_backlogin = (LinearLayout) findViewById(R.id.tablerow_mine_backlogin);
        tv_chagnyongyuyueren = (TextView) findViewById(R.id.tv_chagnyongyuyueren);

        tv_cache = (TextView) findViewById(R.id.tv_mine_clearcache);
        // The size is computed separately for the label and for scache.
        tv_cache.setText(getCacheSize());
        scache = getCacheSize();
        // Loads a bundled drawable, not a user image, and crops it to a circle with
        // GlideCircleTransform.
        ImageView photo = (ImageView) findViewById(R.id.iv_photo);
        //        将图片转化为圆形
        Glide.with(mContext)
                .load(R.drawable.test_photo)
                .transform(new GlideCircleTransform(mContext))
                .into(photo);

    }

    @Override
    public void setListener() {
        row_xgziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineXiugaiZiliaoActivity.class);
                // Request code 2 here and 1 for the password screen let the returned results be
                // told apart.
                startActivityForResult(intent, 2);

            }
        });

        row_aqzhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineXiugaiMimaActivity.class);
                startActivityForResult(intent, 1);

            }
        });

        row_qchuancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears all cache through DataCleanManager and then recomputes the
                // label, so it shows the size left afterwards. Cancelling just dismisses the
                // dialog.
                DialogUtil.choiceTishiDialog(mContext, "此操作将清除缓存数据,不会影响程序运行", true, new ChoiceDialogInterface() {
                    @Override
                    public void onChoiceDialogYes(DialogInterface dialogInterface, int which) {
                        DataCleanManager.clearAllCache(getActivity());
                        tv_cache.setText(getCacheSize());
                    }

                    @Override
                    public void onChoiceDialogNo(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
            }
        });

        row_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineAboutActivity.class));
            }
        });

        row_ysxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineYinsiXieyiActivity.class));
            }
        });

        //退出登录
        row_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //                 退出到登录界面
                DialogUtil.tishiDialog(mContext, "确定退出登录吗？", true, new TishiDialogInterface() {
                    @Override
                    public void onTishiDialogClicked(DialogInterface dialogInterface, int which) {
                        // ReLogin runs only after the user confirms in the dialog.
                        ReLogin();
                    }
                });

            }
        });

        findViewById(R.id.tv_wodeyuyue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyAppointmentsListActivity.class));
            }
        });
        tv_chagnyongyuyueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AppointManActivity.class));
            }
        });
        findViewById(R.id.tv_tongxingzhengxinxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PassInfoActivity.class));
            }
        });
    }

    /**
     * 获取缓存大小
     */
    private String getCacheSize() {
        // Stays empty when the size lookup throws, so the label shows blank text rather than an
        // error.
        String cachesize = "";
        try {
            cachesize = DataCleanManager.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachesize;
    }
}
