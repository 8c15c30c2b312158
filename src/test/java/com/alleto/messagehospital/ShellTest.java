/*
 * Exercises the app's supporting pieces directly, without the navigation flows: the mine page's
 * cache figure and rows, the dialog helpers, the two local SQLite table managers, the code-to-text
 * converter, log splitting and the permission check, Glide image corner handling, the pop-up
 * menu's visibility states and the adapter's empty-list row. Work the app finishes on background
 * threads is awaited through settle, which sleeps briefly and then drains the main looper,
 * sometimes in a loop of at most 50 rounds until a drawable appears. onTop reports an activity as
 * the top task, which the alert helper needs before it shows anything. The shared app field is
 * reset before each test and serves as the Context for databases, files and permissions.
 */
package com.alleto.messagehospital;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleto.messagehospital.Activity.AppointManActivity;
import com.alleto.messagehospital.Activity.HomeFragActivity;
import com.alleto.messagehospital.Activity.MineAboutActivity;
import com.alleto.messagehospital.Activity.MineXiugaiMimaActivity;
import com.alleto.messagehospital.Activity.MineXiugaiZiliaoActivity;
import com.alleto.messagehospital.Activity.MineYinsiXieyiActivity;
import com.alleto.messagehospital.Activity.MyAppointmentsListActivity;
import com.alleto.messagehospital.Activity.RegisterActivity;
import com.alleto.messagehospital.Adapter.NewsCenterAdapter;
import com.alleto.messagehospital.Bean.NewsinfoBean;
import com.alleto.messagehospital.Utils.DataBaseUtils.DatabaseManager;
import com.alleto.messagehospital.Utils.DataBaseUtils.DictionaryDatabaseManager;
import com.alleto.messagehospital.Utils.DataParseUtil;
import com.alleto.messagehospital.Utils.DialogUtil;
import com.alleto.messagehospital.Utils.NewLogUtil;
import com.alleto.messagehospital.Utils.PermissionUtil;
import com.alleto.messagehospital.Utils.imageFram.GlideImageProcessor;
import com.alleto.messagehospital.Utils.interfaces.ChoiceDialogInterface;
import com.alleto.messagehospital.Utils.interfaces.TishiDialogInterface;
import com.alleto.messagehospital.View.DisableProjectFloatPopWin;
import com.alleto.messagehospital.config.NewHYConfig;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell (mine page, dialogs, local tables, converters and logs, images, pop-up menu, empty
 * lists), run through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The Robolectric application, fetched before each test and used wherever a plain Context is
     * enough.
     */
    private Application app;

    @Before
    public void setUp() {
        NewHYConfig.HTTP = "http://127.0.0.1:9/";
        app = RuntimeEnvironment.getApplication();
    }

    /** Mine page: name, cache size, clearing after the question, and each row's screen. */
    @Test
    public void minePage() throws Exception {
        // 1536 bytes in the cache directory is what the page is expected to show as "1.5KB" (1536
        // / 1024 = 1.5).
        write(new File(app.getCacheDir(), "old.bin"), 1536);
        HomeFragActivity home = Robolectric.buildActivity(HomeFragActivity.class).setup().get();
        home.findViewById(R.id.rh_4).performClick();
        ImageView photo = (ImageView) home.findViewById(R.id.iv_photo);
        // The photo loads off the main thread, so this polls up to 50 settle rounds, looking the
        // view up again each time because the tab's layout may not exist right after the click.
        for (int i = 0; i < 50 && (photo == null || photo.getDrawable() == null); i++) {
            settle();
            photo = (ImageView) home.findViewById(R.id.iv_photo);
        }
        assertNotNull(photo.getDrawable());
        assertEquals("精准扶贫", text(home, R.id.tv_mine_name));
        assertEquals("1.5KB", text(home, R.id.tv_mine_clearcache));

        home.findViewById(R.id.tablerow_mine_qchuancun).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("此操作将清除缓存数据,不会影响程序运行", text(ask.getWindow().getDecorView(), android.R.id.message));
        // Confirming the question clears the cache; after settling the size reads "0.0B".
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("0.0B", text(home, R.id.tv_mine_clearcache));

        // rows and screens are parallel: clicking rows[i] must start screens[i].
        int[] rows = {R.id.tablerow_mine_xgziliao, R.id.tablerow_mine_aqzhongxin, R.id.tablerow_mine_about,
                R.id.tablerow_mine_ysxieyi, R.id.tv_wodeyuyue, R.id.tv_chagnyongyuyueren};
        Class<?>[] screens = {MineXiugaiZiliaoActivity.class, MineXiugaiMimaActivity.class, MineAboutActivity.class,
                MineYinsiXieyiActivity.class, MyAppointmentsListActivity.class, AppointManActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each click's intent is popped in turn, so every row is checked against its own
            // start.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /** Dialogs: the alert shows only on top, the choice answers each button, the multi-choice joins. */
    @Test
    public void dialogs() {
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        final List<String> said = new ArrayList<>();
        TishiDialogInterface ok = new TishiDialogInterface() {
            @Override
            public void onTishiDialogClicked(DialogInterface dialog, int which) {
                said.add("ok");
            }
        };
        // The activity is not yet reported as the top task, so the helper must show no dialog.
        DialogUtil.tishiDialog(act, "登录已过期", false, ok);
        assertNull(ShadowDialog.getLatestDialog());

        onTop(act);
        DialogUtil.tishiDialog(act, "登录已过期", false, ok);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已过期", text(alert.getWindow().getDecorView(), android.R.id.message));
        // The plain alert offers only the positive button; the negative one is hidden.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        alert.onBackPressed();
        // The alert is not cancelable, so a back press leaves it showing.
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ChoiceDialogInterface choice = new ChoiceDialogInterface() {
            @Override
            public void onChoiceDialogNo(DialogInterface dialog, int which) {
                said.add("no");
            }

            @Override
            public void onChoiceDialogYes(DialogInterface dialog, int which) {
                said.add("yes");
            }
        };
        DialogUtil.choiceTishiDialog(act, "确定吗", true, choice);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DialogUtil.choiceTishiDialog(act, "确定吗", true, choice);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("ok", "no", "yes"), said);

        // "A; C" comes pre-checked; C is unticked and B ticked in the list.
        new DialogUtil().showMutilAlertDialog(act, R.id.tv_titleview_toptitle, "选择",
                new String[]{"A", "B", "C"}, "A; C", null);
        AlertDialog multi = (AlertDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog build its list before items are clicked.
        settle();
        // Position 2 unticks the pre-checked C and position 1 ticks B, so A and B are chosen.
        multi.getListView().performItemClick(null, 2, 2);
        multi.getListView().performItemClick(null, 1, 1);
        multi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The chosen items are written into the given TextView in list order, in the format
        // asserted.
        assertEquals("A ; B ", text(act, R.id.tv_titleview_toptitle));

        new DialogUtil().showMutilAlertDialog(act, R.id.tv_titleview_toptitle, "选择", new String[]{"A"}, null, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // With nothing pre-checked and nothing ticked, OK writes an empty string.
        assertEquals("", text(act, R.id.tv_titleview_toptitle));

        // A null item array shows a toast instead of a dialog.
        new DialogUtil().showMutilAlertDialog(act, R.id.tv_titleview_toptitle, "选择", null, null, null);
        assertEquals("选项为空,请退出重试", ShadowToast.getTextOfLatestToast());
    }

    /** Local tables: address rows by pId, dictionary key<->value by part. */
    @Test
    public void localTables() throws Exception {
        DatabaseManager address = new DatabaseManager(app);
        assertTrue(address.isAddressEmpty());
        // Rows are added as id, pId, code and name; the last two share pId "1".
        address.adds("1", "0", "110000", "北京");
        address.adds("2", "1", "110101", "东城区");
        address.adds("3", "1", "110102", "西城区");
        // Querying by pId "1" returns the two child rows; the cursor is closed before the manager
        // closes its database.
        Cursor zone = address.queryTheCursorZone("1");
        assertEquals(2, zone.getCount());
        zone.close();
        assertFalse(address.isAddressEmpty());
        address.closeDB();

        DictionaryDatabaseManager dict = new DictionaryDatabaseManager(app);
        dict.add("1", "男", "sex");
        dict.add("1", "是", "yesno");
        assertEquals("男", dict.keyTOvalue("1", "sex"));
        assertEquals("1", dict.valueTOkey("是", "yesno"));
        // A key stored only under other parts gives "" for a part with no match.
        assertEquals("", dict.keyTOvalue("1", "nation"));
        dict.closeDB();
    }

    /** Bulk add: one row without "part" drops the whole array; a whole array lands. */
    @Test
    public void dictionaryBulkAddIsAllOrNothing() throws Exception {
        DictionaryDatabaseManager dict = new DictionaryDatabaseManager(app);
        // The second object has no "part", so the whole array is rejected and even the valid first
        // row is not stored.
        dict.add(new JSONArray("[{key:'2',value:'女',part:'sex'},{key:'9',value:'未知'}]"));
        assertEquals("", dict.keyTOvalue("2", "sex"));
        // With every object complete, both rows are stored and can be looked up in each direction.
        dict.add(new JSONArray("[{key:'2',value:'女',part:'sex'},{key:'9',value:'未知',part:'sex'}]"));
        assertEquals("女", dict.keyTOvalue("2", "sex"));
        assertEquals("9", dict.valueTOkey("未知", "sex"));
        dict.closeDB();
    }

    /** DataParseUtil's codes. */
    @Test
    public void dataParseCodes() {
        DataParseUtil p = new DataParseUtil();
        assertEquals("是", p.isFuliQIye("1"));
        assertEquals("否", p.isFuliQIye("2"));
        // Codes outside each table give "", as do null, non-numeric and empty input; "99" is a
        // real code while "28" is not.
        assertEquals("", p.isFuliQIye("0"));
        assertEquals("事业", p.danweiXingZhi("2"));
        assertEquals("", p.danweiXingZhi(null));
        assertEquals("否", p.isJianDang("0"));
        assertEquals("是", p.isJianDang("1"));
        assertEquals("汉族", p.getMinZu("01"));
        assertEquals("其他", p.getMinZu("99"));
        assertEquals("", p.getMinZu("28"));
        assertEquals("", p.getMinZu("abc"));
        assertEquals("", p.getMinZu(""));
        assertEquals("（外）孙（子/女）", p.getRelation("4"));
        assertEquals("", p.getRelation("9"));
    }

    /** NewLogUtil.split cuts 1000-char pieces; PermissionUtil follows the grant. */
    @Test
    public void logSplitAndPermission() {
        // Null and empty text both give an empty list rather than one empty piece.
        assertEquals(Collections.emptyList(), NewLogUtil.split(null));
        assertEquals(Collections.emptyList(), NewLogUtil.split(""));
        assertEquals(Collections.singletonList("abc"), NewLogUtil.split("abc"));
        // A string of 2500 'x' characters splits into 1000, 1000 and 500.
        String big = new String(new char[2500]).replace('\0', 'x');
        List<String> parts = NewLogUtil.split(big);
        assertEquals(3, parts.size());
        assertEquals(1000, parts.get(1).length());
        assertEquals(500, parts.get(2).length());
        // Exactly 2000 characters gives two full pieces with no empty third one.
        assertEquals(2, NewLogUtil.split(big.substring(0, 2000)).size());
        // The log tag must equal the application's package name.
        assertEquals(app.getPackageName(), NewLogUtil.TAG);

        // The permission is not granted by default, so the check is false until the shadow grants
        // it.
        assertFalse(PermissionUtil.checkPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.checkPermission(app, Manifest.permission.CAMERA));
    }

    /** Image loading: corner 0 keeps the picture, -1 cuts a circle, >0 rounds the corners. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageCorners() throws Exception {
        // An 80 by 40 solid red image is written as PNG, then loaded with each corner setting.
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = new File(app.getCacheDir(), "red.png");
        FileOutputStream out = new FileOutputStream(png);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        GlideImageProcessor glide = new GlideImageProcessor(app);

        Bitmap plain = load(glide, png.getPath(), 0);
        assertEquals(80, plain.getWidth());
        assertEquals(Color.RED, plain.getPixel(0, 0));
        Bitmap circle = load(glide, png.getPath(), -1);
        // The circle is cut to the shorter side, 40 pixels, and its top-left corner falls outside
        // the circle, so it is transparent.
        assertEquals(40, circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        Bitmap round = load(glide, png.getPath(), 8);
        assertEquals(80, round.getWidth());
        // Rounded corners keep the full width; the top-left pixel is cut away while the middle of
        // the top edge, at x 40, stays red.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(40, 0));
    }

    /** Pop-up menu: the pop-up's actions follow work type and editability; a click dismisses it. */
    @Test
    public void popupStates() {
        Activity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        DisableProjectFloatPopWin pop = new DisableProjectFloatPopWin(act);
        View v = pop.getContentView();
        // Work type "2" while editable shows exactly these children, in this order.
        pop.setWorkType("2");
        pop.setEditable(true);
        assertEquals(Arrays.asList(R.id.list_tv, R.id.line_one, R.id.delete_tv, R.id.line_two, R.id.hand_tv), shown(v));
        pop.setEditable(false);
        // Turning editing off for type "2" hides delete and its divider but keeps list.
        assertEquals(View.GONE, v.findViewById(R.id.codition_tv).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.line_one).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.list_tv).getVisibility());

        pop.setWorkType("1");
        pop.setEditable(false);
        // Type "1" shows the condition action and hides hand and the second divider even when not
        // editable.
        assertEquals(View.VISIBLE, v.findViewById(R.id.codition_tv).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.hand_tv).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.line_one).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.line_two).getVisibility());

        pop.setEditable(true);
        // Editing on for type "1" brings back delete and the third divider.
        assertEquals(View.VISIBLE, v.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.line_three).getVisibility());

        pop.showAsDropDown(act.findViewById(R.id.titleview));
        assertTrue(pop.isShowing());
        // Clicking an action dismisses the pop-up.
        v.findViewById(R.id.hand_tv).performClick();
        assertFalse(pop.isShowing());
    }

    /** Empty lists: an empty list shows one "暂无数据" row; rows come back once there is data. */
    @Test
    public void emptyListRow() {
        Activity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ViewGroup parent = new FrameLayout(act);
        NewsCenterAdapter adapter = new NewsCenterAdapter(act, new ArrayList<NewsinfoBean>());
        // An empty list still reports one row, with no item behind it, so the list can show the
        // hint.
        assertEquals(1, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertEquals("暂无数据", text(adapter.getView(0, null, parent), R.id.hint_tv));
        adapter.setEmptyHintStr("没有新闻");
        assertEquals("没有新闻", text(adapter.getView(0, null, parent), R.id.hint_tv));
        // A null hint falls back to the default text.
        adapter.setEmptyHintStr((String) null);
        assertEquals("暂无数据", text(adapter.getView(0, null, parent), R.id.hint_tv));

        adapter.setmData(Arrays.asList(new NewsinfoBean(), new NewsinfoBean()));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        // With data, a row is an ordinary item view with no hint view.
        assertNull(row.findViewById(R.id.hint_tv));
        // Passing an existing row as convertView returns that same view, so rows are reused.
        assertEquals(row, adapter.getView(1, row, parent));
    }

    private Bitmap load(GlideImageProcessor glide, String path, int corner) throws Exception {
        ImageView iv = new ImageView(app);
        // Sizes the view to match the 80 by 40 source, so width checks compare against those
        // numbers.
        iv.setLayoutParams(new ViewGroup.LayoutParams(80, 40));
        glide.setImage(path, corner, iv, 0);
        // Up to 50 settle rounds while the load finishes on background threads and delivers on the
        // main looper.
        for (int i = 0; i < 50 && iv.getDrawable() == null; i++) {
            settle();
        }
        // getCurrent unwraps the view's drawable; a fade-in is a TransitionDrawable whose layer 1
        // holds the loaded image.
        Drawable d = iv.getDrawable().getCurrent();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return ((GlideBitmapDrawable) d).getBitmap();
    }

    private static List<Integer> shown(View pop) {
        List<Integer> ids = new ArrayList<>();
        // Checks direct children only, in layout order, keeping those that are VISIBLE; GONE and
        // INVISIBLE are left out.
        for (int i = 0; i < ((ViewGroup) pop).getChildCount(); i++) {
            View child = ((ViewGroup) pop).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) ids.add(child.getId());
        }
        return ids;
    }

    private static void onTop(Activity act) {
        // Reports the activity as the single running task's top activity, which the foreground
        // check reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(act, act.getClass());
        shadowOf((ActivityManager) act.getSystemService(Activity.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static void write(File f, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        // Writes the given number of zero bytes, so the file's length is exactly bytes.
        out.write(new byte[bytes]);
        out.close();
    }

    private static void settle() {
        try {
            // A short real pause gives background threads time to post their results before the
            // looper is drained.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Fails with a cast error if the id is not a TextView and with a null pointer if it is
        // absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
