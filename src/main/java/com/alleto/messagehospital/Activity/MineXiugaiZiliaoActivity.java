/*
 * Loads the user's profile into editable fields and saves changes back. onCreate sets the layout,
 * then GetInfo posts the token to url_query. On success, the reply's data object is copied into
 * map, with phone split into an area code and a number, and code 11 tells handler to fill the
 * fields. The title bar's right action checks mobile and email and calls SaveInfo, which posts
 * map's id with the edited values to url_save; code 1 then closes the screen. Both requests share
 * handler and its codes: -2 for no usable reply, -1 for an expired login, 0 for server error text.
 */
package com.alleto.messagehospital.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.Utils.TextUtil;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.TitleView;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 修改资料
 */
public class MineXiugaiZiliaoActivity extends BaseActivity {

    private TitleView title_xgzl;
    private EditText edt_name, edt_email, edt_remark, edt_phone1, edt_phone2, edt_mobile;
    /**
     * Both URLs are fixed when the class loads, from NewHYConfig.HTTP.
     */
    private static String url_save = NewHYConfig.HTTP + "/m/sys/user/updateInfo";
    private static String url_query = NewHYConfig.HTTP + "/m/sys/user/preUpdateInfo";
    /**
     * Filled by GetInfo from the reply, then read on the main thread by handler (case 11) and by
     * SaveInfo for the id. It stays empty until a fetch succeeds.
     */
    private Map<String, String> map = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.page_mine_xgziliao);
        super.onCreate(savedInstanceState);
        // Called after super.onCreate; the fields are filled later, by handler, when the reply
        // arrives.
        GetInfo();
    }

    @Override
    public void initViews() {
        title_xgzl = (TitleView) findViewById(R.id.titleview_mine_xgzl);
        title_xgzl.setOnTitleClik(null, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
                // Saves only when the mobile passes TextUtil.isMobileNumber and the trimmed email
                // is non-empty and passes TextUtil.isEmail. Otherwise the first failing check
                // picks the toast, mobile before email. Name, remark and the two phone fields are
                // not checked.
                if (TextUtil.isMobileNumber(edt_mobile.getText().toString()) && (edt_email.getText().toString().trim().length() > 0) && TextUtil.isEmail(edt_email.getText().toString().trim())) {
                    //验证号码格式正确
                    SaveInfo();
                } else if (!TextUtil.isMobileNumber(edt_mobile.getText().toString())) {
                    //手机号码格式不正确
                    Toast.makeText(MineXiugaiZiliaoActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (edt_email.getText().toString().trim().length() <= 0 || !TextUtil.isEmail(edt_email.getText().toString().trim())) {
                    //邮箱为空或格式不正确
                    Toast.makeText(MineXiugaiZiliaoActivity.this, "请输入正确的邮箱号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        edt_name = (EditText) findViewById(R.id.edt_mine_xgziliao_name);
        edt_email = (EditText) findViewById(R.id.edt_mine_xgziliao_email);
        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Marks the field when focus leaves and the trimmed text fails isEmail; this is
                // only a hint, since saving still goes through RightSet's checks.
                if (!hasFocus && !TextUtil.isEmail(edt_email.getText().toString().trim())) {
                    edt_email.setError("您输入的邮箱格式不正确");
                }
            }
        });
        edt_remark = (EditText) findViewById(R.id.edt_mine_xgziliao_remark);
        edt_phone1 = (EditText) findViewById(R.id.edt_mine_xgziliao_phone1);
        edt_phone1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        edt_phone2 = (EditText) findViewById(R.id.edt_mine_xgziliao_phone2);
        edt_phone2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        edt_mobile = (EditText) findViewById(R.id.edt_mine_xgziliao_mobile);
        edt_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Unlike the email check, an empty mobile is not marked here; that case is left to
                // RightSet's isMobileNumber check.
                if (!hasFocus && !TextUtil.isMobileNumber(edt_mobile.getText().toString()) && edt_mobile.getText().toString().length() > 0) {
                    edt_mobile.setError("您输入的手机号码格式不正确");
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    private void GetInfo() {
        final Message msg = new Message();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", spUtils.getString("token"));
        strReturnPostHttp(url_query, params, "正在获取数据", new ICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // Uses code 11 rather than 1, so handler fills the fields instead of closing
                    // the screen.
                    if (jobj.getBoolean("result")) {
                        msg.what = 11;
                        JSONObject jo = jobj.getJSONObject("data");
                        // optString gives an empty string for a missing key, and a missing data
                        // object throws, which ends in code -2.
                        map.put("id", jo.optString("id"));
                        map.put("name", jo.optString("name"));
                        map.put("email", jo.optString("email"));
                        // The reply key is remarks but the map key is remark, which is the key
                        // handler reads.
                        map.put("remark", jo.optString("remarks"));

                        // Split at the "-" SaveInfo puts between area code and number:
                        // "010-12345678" gives "010" and "12345678"; without "-" the first 4
                        // characters become the area code. Under 4 characters both parts are empty.
                        if (jo.optString("phone").equals("") || jo.optString("phone").length() < 4) {
                            //如果电话号码没有，或者长度小于4位，那么置为空
                            map.put("phone1", "");
                            map.put("phone2", "");
                        } else {
                            //"-"前作为区号（无"-"时取前4位），其余部分作为号码
                            int cut = jo.optString("phone").contains("-") ? jo.optString("phone").indexOf("-") : 4;
                            map.put("phone1", jo.optString("phone").substring(0, cut));
                            map.put("phone2", jo.optString("phone").substring(cut).replaceFirst("^-", ""));
                        }
                        map.put("mobile", jo.optString("mobile"));
                    } else {
                        // errorcode "100" leads to ReLogin; any other value shows the server's
                        // text.
                        if (jobj.getString("errorcode").equals("100")) {
                            msg.what = -1;
                        } else {
                            msg.what = 0;
                        }
                    }
                    // The server text is read for success and failure alike; a missing key throws
                    // and the reply counts as no answer (-2).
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
                msg.what = -2;
                handler.sendMessage(msg);
            }
        });

    }

    private void SaveInfo() {
        // The id comes from the map GetInfo filled, so a save made before a fetch succeeds carries
        // a null id.
        final Message msg = new Message();
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", spUtils.getString("token"));
        params.put("id", map.get("id"));
        params.put("email", edt_email.getText().toString());
        // Joins the two phone parts with "-", matching the split in GetInfo, so "010" and
        // "12345678" give "010-12345678". Two empty fields give "-", which GetInfo reads back as
        // two empty parts because it is shorter than 4 characters.
        params.put("phone", edt_phone1.getText().toString() + "-" + edt_phone2.getText().toString());
        params.put("mobile", edt_mobile.getText().toString());
        params.put("remarks", edt_remark.getText().toString());
        strReturnPostHttp(url_save, params, "正在提交数据", new ICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getBoolean("result")) {
                        // In handler, code 1 closes the screen; the error codes match those of
                        // GetInfo.
                        msg.what = 1;
                    } else {
                        if (jobj.getString("errorcode").equals("100")) {
                            msg.what = -1;
                        } else {
                            msg.what = 0;
                        }
                    }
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
                msg.what = -2;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //----------------
    //数据处理Handler
    private Handler handler = new Handler() {
        // Shared by both requests. It dismisses progress first, then acts on the code: 11 copies
        // map into the fields, 1 finishes the screen, and the rest show dialogs.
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
                    //保存资料成功
                    finish();
                    break;
                case 11:
                    //获取资料成功
                    edt_name.setText(map.get("name"));
                    edt_email.setText(map.get("email"));
                    edt_remark.setText(map.get("remark"));
                    edt_phone1.setText(map.get("phone1"));
                    edt_phone2.setText(map.get("phone2"));
                    edt_mobile.setText(map.get("mobile"));
                    break;
            }
        }
    };
}
