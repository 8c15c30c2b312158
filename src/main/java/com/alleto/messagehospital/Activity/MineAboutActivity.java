/*
 * About page that shows the installed version name and checks for upgrades. The check button calls
 * Beta.checkUpgrade when a network is present. UpDateApp is a separate path: it posts the
 * installed versionCode, dealUpdataData maps the JSON reply to handler codes, and handler then
 * downloads at once, asks first, or reports that the app is current. VersionUpdate downloads
 * through ApkUpdateUtils once the system download service is enabled. The permission callback
 * retries the download with the last stored address when storage access is granted.
 */
package com.alleto.messagehospital.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.beta.Beta;
import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.Utils.NetUtil;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.Utils.VesionUpdate.ApkUpdateUtils;
import com.alleto.messagehospital.Utils.VesionUpdate.AppDownloadUtil;
import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;
import com.alleto.messagehospital.View.PhotoSelect.CommonMethod;
import com.alleto.messagehospital.View.TitleView;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAboutActivity extends BaseActivity {
	private TitleView title_about;
	private TextView tv_checknew;
	/**
	 * Download path from the last update reply; stays empty until handler receives 128 or 129.
	 */
	private String UpdateURl = "";// 请求更新的URL地址
	private CommonMethod commonMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.page_mine_about);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		title_about = (TitleView) findViewById(R.id.titleview_mine_about);
		title_about.setOnTitleClik(null, null);
		tv_checknew = (TextView) findViewById(R.id.tv_mine_about_checknew);
		tv_checknew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckNewDialog();
			}
		});
		// A NameNotFoundException leaves the version label unset.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.tv_sversion)).setText("版本号" + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener() {
	}

	/**
	 * 检测更新
	 */
	private void CheckNewDialog() {
		// When offline, only a toast appears and no check is made.
		if (NetUtil.testConnectivityManager(getApplication())) {
			Beta.checkUpgrade(true, false);
		} else {
			ToastUtils.showShortToast(this, "当前未连接任何网络");
		}
	}

	/***********************************************
	 * 新的版本更新请求方式
	 ********************************************/
	public void UpDateApp() {
		// Sends versionCode, not versionName, as a string, with type and state fixed at "1".
		String url = NewHYConfig.HTTP + "m/appupdate/update";
		HashMap<String, Object> params = new HashMap<>();
		try {
			params.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "");
			params.put("type", "1");
			params.put("state", "1");
			strReturnPostHttp(url, params, "正在检测版本信息", new ICallback() {
				@Override
				public void onSuccess(String result) {
					cancleProgress();
					dealUpdataData(result);
				}

				@Override
				public void onFailure(String error) {
					cancleProgress();
					handler.sendEmptyMessage(-2);
				}
			});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理检测更新返回的数据
	 * 
	 * @param response
	 */
	private void dealUpdataData(final String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			// A false or missing result sends -2, and so does malformed JSON.
			if (jsonObj.optBoolean("result")) {
				Message msg = handler.obtainMessage();
				JSONObject jsonObject = jsonObj.optJSONObject("data");
				PackageInfo packageInfo = null;
				try {
					packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// An update is forced only when isForce is "1" and the server version differs from
				// the installed versionCode. Example: installed 5, server 6 and isForce "1" give
				// 129; with server 5 the check falls to the isUpdate test and, if that is not "1",
				// to 131.
				if ("1".equals(jsonObject.optString("isForce")) && packageInfo.versionCode != jsonObject.optInt("version")) {
					msg.obj = jsonObject.optString("address");
					msg.what = 129;
				} else if ("1".equals(jsonObject.optString("isUpdate"))) { // 是否可以更新
																			// 1可以更新
					msg.what = 128;
					msg.obj = jsonObject.optString("address");
				} else {
					msg.what = 131; // 已是最新版本
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(-2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-2);
		}
	}

	/***********************************************
	 * 版本更新
	 ********************************************/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 129 downloads without asking, while 128 asks first and on No only shows a toast.
			// Both store the address in UpdateURl so the permission callback can reuse it.
			switch (msg.what) {
			case -2:
				DialogUtil.tishiDialog(mContext, "抱歉，服务器未响应", true, null);
				break;
			case 129: // 强制更新，直接下载
				UpdateURl = String.valueOf(msg.obj);
				VersionUpdate(UpdateURl);
				break;
			case 128: // 普通版本，不强制更新
				UpdateURl = String.valueOf(msg.obj);
				DialogUtil.choiceTishiDialog(mContext, "服务器有新版本,是否更新?", false, new ChoiceDialogInterface() {

					@Override
					public void onChoiceDialogYes(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						VersionUpdate(UpdateURl);
					}

					@Override
					public void onChoiceDialogNo(DialogInterface dialogInterface, int which) {
						ToastUtils.showShortToast(MineAboutActivity.this, "您稍后可以通过此功能进行手动更新");
					}
				});
				break;
			case 131:
				ToastUtils.showShortToast(MineAboutActivity.this, "您当前APP是最新版本");
				break;
			}
		}
	};

	/***********************************************
	 * 版本更新
	 ********************************************/
	public void VersionUpdate(String url_download) {
		AppDownloadUtil appDownloadUtil = new AppDownloadUtil(mContext);
		// When the download service is unavailable, the user is sent to its settings and nothing
		// is downloaded.
		if (!appDownloadUtil.canDownloadState()) {
			Toast.makeText(MineAboutActivity.this, "下载服务不可用,请您启用", Toast.LENGTH_SHORT).show();
			appDownloadUtil.showDownloadSetting();
		} else {
			// The address from the reply is appended to NewHYConfig.HTTP, so it is treated as a
			// path on that host.
			ApkUpdateUtils.download(this, NewHYConfig.HTTP + url_download, getResources().getString(R.string.app_name));
		}
	}

	/*******************************************
	 * 申请 存储 和 相机 权限
	 *****************************************/
	public void requestStoragePermission() {
		// commonMethod is created here, and the denial branch of onRequestPermissionsResult uses
		// it.
		commonMethod = new CommonMethod(MineAboutActivity.this);
		// Below Android 6 nothing is requested. Storage is requested first with code 129, and
		// camera is requested with code 130 only once storage is already granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(MineAboutActivity.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 129);
			} else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(MineAboutActivity.this, new String[] { Manifest.permission.CAMERA }, 130);
			}
		}
	}

	/**
	 * 权限回调方法
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 129:
			// Only the first result, write access, is checked; a grant retries the download with
			// the stored UpdateURl.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				VersionUpdate(UpdateURl);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(MineAboutActivity.this,	Manifest.permission.READ_EXTERNAL_STORAGE)) {
					commonMethod.dialogAndInset("读写手机存储权限");
				} else {
					commonMethod.dialogAndInset("读写手机存储权限");
				}
			}
			break;
		// Code 130, for camera, goes to the default handling.
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
}
