/*
 * Lets a signed-in user change the password using three fields: the current password, the new one
 * and its repeat. A click on the confirm button checks the fields, then TijiaoRequest posts token,
 * password and newPassword to url_tijiao. The callback turns the JSON reply into a Message code
 * and hands it to handler, which runs on the main thread and shows the matching dialog. The codes
 * are 1 for success, -1 for an expired login (errorcode "100"), 0 for another server error with
 * its text, and -2 for no usable reply.
 */
package com.alleto.messagehospital.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.TitleView;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 修改密码
 */
public class MineXiugaiMimaActivity extends BaseActivity {
    private EditText edt_mima1, edt_mima2, edt_mima3;
    private Button bt_confirm;
    private TitleView title_xgmm;
    /**
     * Built once when the class loads, from the value of NewHYConfig.HTTP at that time.
     */
    private static String url_tijiao = NewHYConfig.HTTP + "/m/sys/user/updatePwd";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.page_mine_aqzhongxin);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        title_xgmm = (TitleView) findViewById(R.id.titleview_mine_aqzhongxin);
        title_xgmm.setOnTitleClik(null, null);
        edt_mima1 = (EditText) findViewById(R.id.edt_mine_xgmima_1);
        edt_mima2 = (EditText) findViewById(R.id.edt_mine_xgmima_2);
        edt_mima3 = (EditText) findViewById(R.id.edt_mine_xgmima_3);
        bt_confirm = (Button) findViewById(R.id.bt_mine_xgmima_confirm);
    }

    @Override
    public void setListener() {
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked on the untrimmed text, so a field holding only spaces passes.
                if (edt_mima1.getText().toString().length() == 0 || edt_mima2.getText().toString().length() == 0 || edt_mima3.getText().toString().length() == 0) {
                    //判断信息是否完整
                    Toast.makeText(MineXiugaiMimaActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else if (!edt_mima2.getText().toString().equals(edt_mima3.getText().toString())) {
                    //判断两次输入的新密码是否一致
                    Toast.makeText(MineXiugaiMimaActivity.this, "两次新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when all three fields are non-empty and the two new entries are
                    // equal.
                    TijiaoRequest();
                }
            }
        });
    }

    private void TijiaoRequest() {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("token", spUtils.getString("token"));
            jobj.put("password", edt_mima1.getText().toString());
            jobj.put("newPassword", edt_mima2.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new Message is made for each request, and each callback path sets what and sends it
        // once.
        final Message msg = new Message();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", spUtils.getString("token"));
        params.put("password", edt_mima1.getText().toString());
        params.put("newPassword", edt_mima2.getText().toString());
        // Passes the in-progress text along with the request; every outcome ends in handler, whose
        // first step is cancleProgress.
        strReturnPostHttp(url_tijiao, params, "正在提交信息", new ICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getBoolean("result")) {
                        msg.what = 1;
                    } else {
                        // errorcode "100" leads to ReLogin through code -1; any other value shows
                        // the server's own text through code 0.
                        if (jobj.getString("errorcode").equals("100")) {
                            msg.what = -1;
                        } else {
                            msg.what = 0;
                        }
                    }
                    // The server text is read on every parsed reply; if result, errorcode or msg
                    // is missing, the JSONException is caught and the reply counts as no answer (-2).
                    msg.obj = jobj.getString("msg");
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = -2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure gets the same code as an unparseable reply, so both show the
                // same "no response" dialog.
                msg.what = -2;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("销毁activity", "是");
    }

    //----------------
    //数据处理Handler
    private Handler handler = new Handler() {
        // Created on the main thread, so this runs there and can show dialogs; codes other than
        // the four handled only dismiss progress and log.
        public void handleMessage(Message msg) {
            cancleProgress();
            Log.d("msg", "" + msg.what);
            switch (msg.what) {
                case -2:
                    //服务器未响应
                    DialogUtil.tishiDialog(mContext, "抱歉，服务器未响应", true, null);
                    break;
                case -1:
                    //用户登录过期，重新登录
                    DialogUtil.tishiDialog(mContext, "用户登录失效，请重新登录", false, new TishiDialogInterface() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int clickType) {
                            ReLogin();
                        }
                    });
                    break;
                case 0:
                    //服务器或客户端问题
                    DialogUtil.tishiDialog(mContext, msg.obj.toString(), true, null);
                    break;
                case 1:
                    //修改密码成功
                    spUtils.remove("token");
                    DialogUtil.tishiDialog(mContext, "修改密码成功，请重新登陆", false, new TishiDialogInterface() {
                        @Override
                        public void onTishiDialogClicked(DialogInterface dialog, int clickType) {
                            ReLogin();
                        }
                    });
                    break;
            }
        }
    };
}
