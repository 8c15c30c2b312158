/*
 * Checks the app's login, profile, password, update, log-out and HTTP helper code against a local
 * server process. One static Process serves many tests: @Before starts it only when it is absent
 * or dead, and always points NewHYConfig.HTTP at the saved port. Some tests call stop(), either to
 * make the server unreachable or after changing its data, so the next @Before starts a fresh one
 * on the same port. Tests share the "userInfo" preferences through sp, open screens with open(),
 * and poll with waitFor, which idles the main looper so background answers are delivered.
 */
package com.alleto.messagehospital;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alleto.messagehospital.Activity.HomeFragActivity;
import com.alleto.messagehospital.Activity.LoginActivity;
import com.alleto.messagehospital.Activity.MineAboutActivity;
import com.alleto.messagehospital.Activity.MineXiugaiMimaActivity;
import com.alleto.messagehospital.Activity.MineXiugaiZiliaoActivity;
import com.alleto.messagehospital.Bean.ServerBackMessage;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.FileUploadBean;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.HttpCallback;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.HttpHelper;
import com.alleto.messagehospital.Utils.HttpUtils.netFram.ICallback;
import com.alleto.messagehospital.Utils.SPUtils;
import com.alleto.messagehospital.config.NewHYConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, profile, password, updates, log out and the network helpers against the stand-in server
 * of stubs/server, started as its README says. One server serves the whole class on one port (the screens keep their urls in static
 * fields); a test that changes its state stops it, and the next test starts a fresh one.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The username for every login in this class; PASS is its password on a freshly started
     * server.
     */
    private static final String USER = "110101199001010000";
    private static final String PASS = "123456";
    /**
     * Static so one process survives across test instances, since JUnit creates a new instance for
     * each test.
     */
    private static Process server;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the screens read, so tests set and check the token and userName
     * here.
     */
    private final SPUtils sp = new SPUtils(app, "userInfo");

    @Before
    public void startServer() throws Exception {
        // A live process is reused; a stopped or crashed one is replaced.
        if (server == null || !server.isAlive()) {
            // The first start passes 0 and lets the server pick a port; later starts pass the
            // saved port, so urls already fixed in static fields still reach the server.
            String port = System.getProperty("net.standin.port", "0");
            server = new ProcessBuilder("java", "stubs/server/StandInServer.java", port)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().trim();
            // Remembers the chosen port for every later restart in this JVM.
            System.setProperty("net.standin.port", port);
        }
        NewHYConfig.HTTP = "http://127.0.0.1:" + System.getProperty("net.standin.port") + "/";
        // url_login is fixed when LoginActivity first loads: a test class run earlier in this JVM
        // with another NewHYConfig.HTTP would send these logins elsewhere (test classes need own JVMs)
        assertTrue(LoginActivity.url_login, LoginActivity.url_login.startsWith(NewHYConfig.HTTP));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        stop();
    }

    private static void stop() throws Exception {
        if (server != null) {
            server.destroy();
            // waitFor makes sure the process has exited, so the next @Before sees it as dead and
            // starts another.
            server.waitFor();
        }
    }

    // ---- login ----

    @Test
    public void loginStoresTokenAndNameAndOpensHome() throws Exception {
        // Fills both fields, taps login and waits until the screen finishes, then checks that it
        // started the home screen and stored a token and the name from the server's answer.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_login_user, USER);
        type(login, R.id.edt_login_password, PASS);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals(HomeFragActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sp.getString("token").isEmpty());
        assertEquals("张三", sp.getString("userName"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_login_password, "654321");
        login.findViewById(R.id.bt_login).performClick();
        // dialogMessage polls until the message dialog shows; after that the token is still blank
        // and the screen stays open.
        assertEquals("用户名或密码错误", dialogMessage());
        assertEquals("", sp.getString("token"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void noAnswerShowsServerNotResponding() throws Exception {
        // Stopping the server first makes the request fail; the next @Before starts a new one.
        stop();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_login_password, PASS);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("抱歉，服务器未响应", dialogMessage());
    }

    @Test
    public void storedTokenSkipsLogin() {
        // With a token already stored, the login screen finishes during setup and starts the home
        // screen.
        sp.putString("token", "stored");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeFragActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- edit profile ----

    @Test
    public void savedProfileReadsBackTheSame() throws Exception {
        // A real token from the server, so the profile screen can load its data.
        sp.putString("token", token(PASS));
        MineXiugaiZiliaoActivity edit = open(MineXiugaiZiliaoActivity.class);
        // Waiting for the loaded name shows the profile request has answered before any field is
        // edited.
        waitFor(() -> text(edit, R.id.edt_mine_xgziliao_name).equals("张三"));
        assertEquals("0571", text(edit, R.id.edt_mine_xgziliao_phone1));
        assertEquals("88888888", text(edit, R.id.edt_mine_xgziliao_phone2));
        type(edit, R.id.edt_mine_xgziliao_phone1, "010");
        type(edit, R.id.edt_mine_xgziliao_phone2, "12345678");
        type(edit, R.id.edt_mine_xgziliao_mobile, "13912345678");
        type(edit, R.id.edt_mine_xgziliao_email, "li@example.com");
        // The title bar's right text saves the profile; after the screen finishes, a second screen
        // reads the values back from the server.
        edit.findViewById(R.id.tv_titleview_right).performClick();
        waitFor(() -> edit.isFinishing());

        MineXiugaiZiliaoActivity again = open(MineXiugaiZiliaoActivity.class);
        waitFor(() -> text(again, R.id.edt_mine_xgziliao_name).equals("张三"));
        assertEquals("010", text(again, R.id.edt_mine_xgziliao_phone1));
        assertEquals("12345678", text(again, R.id.edt_mine_xgziliao_phone2));
        assertEquals("13912345678", text(again, R.id.edt_mine_xgziliao_mobile));
        assertEquals("li@example.com", text(again, R.id.edt_mine_xgziliao_email));
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        // The server refuses this token, so the screen shows the re-login message; its positive
        // button blanks the token, opens login and finishes the screen.
        sp.putString("token", "expired");
        MineXiugaiZiliaoActivity edit = open(MineXiugaiZiliaoActivity.class);
        assertEquals("用户登录失效，请重新登录", dialogMessage());
        clickPositive();
        assertEquals("", sp.getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void mobileIsCheckedBeforeEmail() throws Exception {
        sp.putString("token", token(PASS));
        MineXiugaiZiliaoActivity edit = open(MineXiugaiZiliaoActivity.class);
        waitFor(() -> text(edit, R.id.edt_mine_xgziliao_name).equals("张三"));
        // Both fields are invalid, and the toast names the mobile number first; once the number is
        // fixed the email is reported, and the screen stays open.
        type(edit, R.id.edt_mine_xgziliao_mobile, "1234");
        type(edit, R.id.edt_mine_xgziliao_email, "not-an-email");
        edit.findViewById(R.id.tv_titleview_right).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edt_mine_xgziliao_mobile, "13912345678");
        edit.findViewById(R.id.tv_titleview_right).performClick();
        assertEquals("请输入正确的邮箱号码", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    // ---- change password ----

    @Test
    public void changedPasswordSendsToLoginAndIsTheNewOne() throws Exception {
        sp.putString("token", token(PASS));
        MineXiugaiMimaActivity mima = open(MineXiugaiMimaActivity.class);
        // Old password, new password and confirmation. A successful change removes the token, so
        // getString with a null default returns null, unlike log-out, which leaves "".
        fillPasswords(mima, PASS, "654321", "654321");
        assertEquals("修改密码成功，请重新登陆", dialogMessage());
        assertNull(sp.getString("token", null));
        clickPositive();
        assertEquals(LoginActivity.class.getName(), shadowOf(mima).getNextStartedActivity().getComponent().getClassName());
        // Logs in directly with the new password to prove the server stored it.
        assertTrue(new JSONObject(post("/m/citizen/login", "username", USER, "password", "654321")).getBoolean("result"));
        stop(); // the stand-in now holds the new password: the next test gets a fresh one
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() throws Exception {
        sp.putString("token", token(PASS));
        MineXiugaiMimaActivity mima = open(MineXiugaiMimaActivity.class);
        // The server rejects a wrong old password, and the stored token is kept.
        fillPasswords(mima, "000000", "654321", "654321");
        assertEquals("原密码错误", dialogMessage());
        assertFalse(sp.getString("token").isEmpty());
    }

    @Test
    public void emptyOrMismatchedPasswordsAreNotSent() throws Exception {
        // No token is set for this test. An empty confirmation and then a mismatch each give a
        // toast, and the screen's dialog field is never set.
        MineXiugaiMimaActivity mima = open(MineXiugaiMimaActivity.class);
        fillPasswords(mima, PASS, "654321", "");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        fillPasswords(mima, PASS, "654321", "654320");
        assertEquals("两次新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(mima.dialog);
    }

    // ---- about and updates ----

    @Test
    public void newerVersionOffersDownload() throws Exception {
        // Registers a package named com.android.providers.downloads with the package manager
        // shadow before the update is offered.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        MineAboutActivity about = open(MineAboutActivity.class);
        assertEquals("版本号1.0", text(about, R.id.tv_sversion));
        // The installed version 1.0 is older than the server's offer, so the positive button
        // queues exactly one DownloadManager request for the version 2 apk.
        about.UpDateApp();
        assertEquals("服务器有新版本,是否更新?", dialogMessage());
        clickPositive();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        String url = shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
        assertEquals(NewHYConfig.HTTP + "download/messagehospital-2.apk", url);
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        // Raises the installed versionCode to 2, the version named by the server's apk, so the
        // check reports that the app is up to date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MineAboutActivity about = open(MineAboutActivity.class);
        about.UpDateApp();
        waitFor(() -> "您当前APP是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineToasts() throws Exception {
        // A null active network makes the app treat itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MineAboutActivity about = open(MineAboutActivity.class);
        about.findViewById(R.id.tv_mine_about_checknew).performClick();
        assertEquals("当前未连接任何网络", ShadowToast.getTextOfLatestToast());
        about.UpDateApp();
        assertEquals("网络未连接，请检查", ShadowToast.getTextOfLatestToast());
        // Each helper gets an empty map and a null callback; the assertNull checks show that none
        // of them opened the screen's dialog.
        String url = NewHYConfig.HTTP + "/m/citizen/login";
        Map<String, Object> none = new HashMap<>();
        about.objReturnPostHttp(url, none, "正在提交", null);
        about.postFileHttp(url, none, null, "正在提交", null);
        about.downloadFile(url, none, "正在下载", "dir", "f", null);
        assertNull(about.dialog);
        HomeFragActivity home = open(HomeFragActivity.class);
        BaseFragment f = (BaseFragment) home.getSupportFragmentManager().getFragments().get(0);
        // Clears the activity's earlier toast, which had the same text, so the next assert can
        // only pass on the fragment's own toast.
        ShadowToast.reset();
        f.strReturnPostHttp(url, none, "正在登录", null);
        assertEquals("网络未连接，请检查", ShadowToast.getTextOfLatestToast());
        f.objReturnPostHttp(url, none, "正在提交", null);
        f.postFileHttp(url, none, null, "正在提交", null);
        f.downloadFile(url, none, "正在下载", "dir", "f", null);
        assertNull(f.dialog);
    }

    // ---- log out ----

    @Test
    public void logOutBlanksTokenAndShowsLogin() throws Exception {
        sp.putString("token", "some");
        HomeFragActivity home = open(HomeFragActivity.class);
        // Tapping rh_4 and idling the looper brings up the fragment that holds the log-out row.
        home.findViewById(R.id.rh_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tablerow_mine_backlogin).performClick();
        assertEquals("确定退出登录吗？", dialogMessage());
        clickPositive();
        // Log-out leaves an empty token rather than removing it, opens login and finishes the home
        // screen.
        assertEquals("", sp.getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    // ---- network helpers ----

    @Test
    public void helpersReachTheServerAndAnswerOnTheMainThread() throws Exception {
        MineAboutActivity a = open(MineAboutActivity.class);
        HomeFragActivity home = open(HomeFragActivity.class);
        BaseFragment f = (BaseFragment) home.getSupportFragmentManager().getFragments().get(0);
        // Each success is wrapped by onMain, so an answer delivered off the main thread becomes
        // text that fails the final check.
        final List<String> answers = new ArrayList<>();
        String login = NewHYConfig.HTTP + "/m/citizen/login";
        String apk = NewHYConfig.HTTP + "download/messagehospital-2.apk";
        String json = "{\"username\":\"" + USER + "\",\"password\":\"" + PASS + "\"}";
        Map<String, Object> form = new HashMap<>();
        form.put("username", USER);
        form.put("password", PASS);
        List<FileUploadBean> files = Collections.singletonList(new FileUploadBean("photo", File.createTempFile("photo", ".png")));
        BaseActivity.RequestListenner listener = new BaseActivity.RequestListenner() {
            public void Successful(String s) { answers.add(onMain(s)); }
            public void Failuer(String s) { answers.add("failed " + s); }
        };
        BaseFragment.RequestListenner fListener = new BaseFragment.RequestListenner() {
            public void Successful(String s) { answers.add(onMain(s)); }
            public void Failuer(String s) { answers.add("failed " + s); }
        };
        ICallback callback = new ICallback() {
            public void onSuccess(String s) { answers.add(onMain(s)); }
            public void onFailure(String s) { answers.add("failed " + s); }
        };
        HttpCallback<ServerBackMessage> bean = new HttpCallback<ServerBackMessage>() {
            // A parsed answer counts only when its result flag is true; its msg must then contain
            // the login text.
            public void onSuccess(ServerBackMessage m) { answers.add(onMain(m.result ? m.msg : "result false")); }
            public void onFailure(String s) { answers.add("failed " + s); }
        };
        a.strReturnPostHttp(login, form, "", callback);
        a.objReturnPostHttp(login, form, "", bean);
        a.postFileHttp(login, form, files, "", bean);
        a.downloadFile(apk, null, "", app.getCacheDir().getPath(), "a.apk", callback);
        a.RequestHttpJson(login, json, "", listener);
        a.RequestHttpsJson(login, json, "", listener);
        a.RequestJsonStream(login, json, "", "a.json", listener);
        a.RequestHttpJsonWithFile(new MultipartBody.Builder().addFormDataPart("username", USER)
                .addFormDataPart("password", PASS), login, "", listener);
        f.strReturnPostHttp(login, form, "", callback);
        f.objReturnPostHttp(login, form, "", bean);
        f.postFileHttp(login, form, files, "", bean);
        f.downloadFile(apk, null, "", app.getCacheDir().getPath(), "f.apk", callback);
        f.RequestHttpJson(login, json, "", fListener);
        f.RequestHttpsJson(login, json, "", fListener);
        f.RequestJsonStream(login, json, "", "f.json", fListener);
        f.RequestHttpJsonWithFile(new MultipartBody.Builder().addFormDataPart("username", USER)
                .addFormDataPart("password", PASS), login, "", listener);
        home.RequestJsonStream(login, json, "", "home.json", new HomeFragActivity.RequestListenner() {
            public void Successful(String s) { answers.add(onMain(s)); }
            public void Failuer(String s) { answers.add("failed " + s); }
        });
        // Expects 17 answers: eight helpers on the activity, the same eight on the fragment, and
        // one stream request on HomeFragActivity.
        waitFor(() -> answers.size() == 17);
        for (String answer : answers) {
            // the stream and download helpers answer with the file they saved
            String text = answer.startsWith("/") ? new String(Files.readAllBytes(new File(answer).toPath()), "UTF-8") : answer;
            assertTrue(answer, text.contains("登录成功") || text.startsWith("stand-in package of version 2"));
        }
    }

    // ---- helpers ----

    /** Starts the screen with the task list saying it is on top (DialogUtil.tishiDialog asks). */
    private <T extends Activity> T open(Class<T> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // setup() runs the whole create, start and resume cycle, so requests the screen makes
        // while starting begin here.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    private String onMain(String s) {
        // True only when the callback runs on the main looper's thread.
        return Looper.myLooper() == Looper.getMainLooper() ? s : "off the main thread";
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Types into the three password fields in order and then taps confirm; it can be called again
     * on the same screen.
     */
    private void fillPasswords(MineXiugaiMimaActivity mima, String old, String new1, String new2) {
        type(mima, R.id.edt_mine_xgmima_1, old);
        type(mima, R.id.edt_mine_xgmima_2, new1);
        type(mima, R.id.edt_mine_xgmima_3, new2);
        mima.findViewById(R.id.bt_mine_xgmima_confirm).performClick();
    }

    /** Waits for the app's message dialog (not the progress dialog) and reads its text. */
    private static String dialogMessage() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the standard message view inside an AlertDialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickPositive() {
        // The newest dialog must be the AlertDialog to click; idling afterwards runs the work the
        // click posted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String token(String password) throws Exception {
        // Logs in fresh on each call and reads data.token from the JSON answer, whose shape is
        // {"result":...,"data":{"token":...}}.
        return new JSONObject(post("/m/citizen/login", "username", USER, "password", password))
                .getJSONObject("data").getString("token");
    }

    /** A form post through the app's HttpHelper, waited for. */
    private static String post(String path, String... kv) throws Exception {
        Map<String, Object> params = new HashMap<>();
        // Arguments come in name, value pairs; for example, ("username", USER, "password", PASS)
        // becomes a map with two entries.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // A one-slot array lets the anonymous callback store the answer; a failure is stored with
        // a "failed " prefix, so waitFor ends either way.
        final String[] answer = new String[1];
        HttpHelper.obtain().post(NewHYConfig.HTTP + path, params, new ICallback() {
            public void onSuccess(String s) { answer[0] = s; }
            public void onFailure(String s) { answer[0] = "failed " + s; }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 200 rounds of 25 ms, about 5 s; each round idles the main looper so posted
        // callbacks run, and the final call decides pass or fail.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited 5 s", done.call());
    }
}
