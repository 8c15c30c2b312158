/*
 * Login screen that posts the username and password as a form map through strReturnPostHttp. The
 * JSON reply becomes a Message for handler, which opens the home screen on success or shows a
 * dialog otherwise. A stored non-empty token skips this screen entirely, and a successful login
 * writes the token and display name into spUtils for that check. The password field also has a
 * show/hide toggle and is cleared whenever the username changes.
 */
package com.alleto.messagehospital.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.View.TitleView;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private TitleView title_login;
    private EditText userName;
    private EditText passWord;
    private Button bt_login;
    private TextView seePass;

    public static final String url_login = NewHYConfig.HTTP + "/m/citizen/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.page_login);
        super.onCreate(savedInstanceState);
        // A non-empty token saved by an earlier login goes straight to the home screen, and finish
        // removes this screen from the back stack.
        String token = spUtils.getString("token");
        if (token != null && token.length() > 0) {
            startActivity(new Intent(this, HomeFragActivity.class));
            finish();
        }
    }

    @Override
    public void initViews() {
        //初始化控件
        title_login = (TitleView) findViewById(R.id.titleview_login);
        title_login.setOnTitleClik(null, null);
        userName = (EditText) findViewById(R.id.edt_login_user);
        passWord = (EditText) findViewById(R.id.edt_login_password);
        seePass = (TextView) findViewById(R.id.tv_see_pass);

        userName.setText("110101199001010000");
        passWord.setText("<password>");

        ImageButton qqLogin = (ImageButton) findViewById(R.id.imgb_login_qq);
        ImageButton wechatLogin = (ImageButton) findViewById(R.id.imgb_login_wechat);
        ImageButton sinaLogin = (ImageButton) findViewById(R.id.imgb_login_sina);

        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });

    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_login_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        //设置输入用户名后，密码框清空
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs on every username edit, including the delete button's setText(""), and also
                // switches the password back to hidden.
                passWord.setText("");
                notSeePass();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName.setText("");
            }
        });

        findViewById(R.id.tv_see_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty password the toggle does nothing, so its icon does not change.
                if(passWord.getText().toString().length()==0){
                    return;
                }
                // Reads the current mode by comparing identity with the singleton that seePass
                // sets.
                if(passWord.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()){

                    notSeePass();

                }else{
                    seePass();
                }
            }
        });
    }

    /**
     * 设置密码框可见
     */
    public void seePass() {
        passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        seePass.setBackground(getResources().getDrawable(R.drawable.see_pass));
    }

    /**
     * 设置密码框不可见
     */
    public void notSeePass() {
        passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
        seePass.setBackground(getResources().getDrawable(R.drawable.not_see_pass));
    }

    /**
     * 登录：成功时保存token和用户名，结果交给handler
     */
    private void Login() {
        // One Message is built up front, and each callback branch sends it once.
        final Message msg = new Message();
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", userName.getText().toString());
        params.put("password", passWord.getText().toString());
        strReturnPostHttp(url_login, params, "正在登录", new ICallback() {
            @Override
            public void onSuccess(String result) {
                cancleProgress();
                try {
                    JSONObject jobj = new JSONObject(result);
                    // Codes: 1 means accepted, 0 means rejected with the server's msg text, and -2
                    // means an unreadable reply or a failed request. Example:
                    // {"result":true,"data":{"token":"t","name":"n"},"msg":"ok"} stores t and n
                    // and sends 1; a reply missing data.token throws before anything is stored and
                    // sends -2.
                    if (jobj.getBoolean("result")) {
                        msg.what = 1;
                        spUtils.putString("token", jobj.getJSONObject("data").getString("token"));
                        // optString stores an empty name instead of failing when name is missing.
                        spUtils.putString("userName", jobj.getJSONObject("data").optString("name"));
                    } else {
                        msg.what = 0;
                    }
                    // msg is read after the token is saved, so a reply without msg sends -2 even
                    // though the token is already stored.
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

    /**
     * Handles the codes from Login on the thread that created the activity. On 1, finish keeps the
     * back key from returning to this screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    DialogUtil.tishiDialog(mContext,msg.obj.toString(),true,null);
                    break;
                case 1:
                    startActivity(new Intent(LoginActivity.this, HomeFragActivity.class));
                    finish();
                    break;
                case -2:
                    DialogUtil.tishiDialog(mContext,"抱歉，服务器未响应",true,null);
                    break;
                default:
                    break;

            }
        }
    };

}
