/*
 * Drives each screen the way a launcher or a user would under Robolectric, and checks where it
 * navigates, which tab fragment is shown, how its web page history steps back, what its dialogs
 * return and what its list rows open. Each test starts its activity through start, which runs the
 * full lifecycle, reports the activity as the top task and drains the main looper. Web tests rely
 * on loaded and follow to build the shadow WebView's history by hand, so loaded has to run on a
 * freshly loaded page before any follow for back steps to have somewhere to return to. Fragments
 * are found by type with frag, which returns null for a tab that has not been added yet.
 */
package com.alleto.messagehospital;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alleto.messagehospital.Activity.*;
import com.alleto.messagehospital.Adapter.NewsCenterAdapter;
import com.alleto.messagehospital.Bean.NewsinfoBean;
import com.alleto.messagehospital.Fragment.*;
import com.alleto.messagehospital.config.NewHYConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs before every test, so each test starts with this base address even if an earlier test
     * reassigned the static field.
     */
    @Before
    public void setUp() {
        // No test here reaches the server; keep every address on this machine all the same.
        NewHYConfig.HTTP = "http://127.0.0.1:9/";
    }

    /** Starts a screen and makes it the shown one (ActiUtil.isForeground asks the task list). */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views and fragments exist when this returns.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // A single running task whose top activity is this one is what the foreground check sees;
        // without it the app's foreground-only behaviour would stay silent.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(a, c);
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // Drains work the activity posted to the main looper during startup, so callers see its
        // settled state.
        idle();
        return a;
    }

    private static <T extends Activity> T start(Class<T> c) {
        // Builds an explicit intent for the class with no extras, which suits screens that need no
        // arguments.
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; clicks and lifecycle calls that post
        // work only take effect after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        // Clicks the view and then drains the looper, so anything the click posts has happened
        // before the caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    private static String nextStarted(Activity a) {
        // Pops the next started intent from the shadow's queue, so calling this twice in a row
        // reports two different starts or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static <F extends Fragment> F frag(FragmentActivity a, Class<F> c) {
        // Scans the support fragment manager's current fragments and returns the first one of the
        // requested type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        // Null means no fragment of that type has been added, such as a tab that was never
        // selected.
        return null;
    }

    private static WebView web(Fragment f) {
        // Assumes the fragment is a BaseFragment whose layout holds a WebView with this id; a
        // different fragment would fail the cast.
        return (WebView) ((BaseFragment) f).findViewById(R.id.wb_show);
    }

    /** The shadow WebView keeps history only through pushEntryToHistory: the shown page is the first entry. */
    private static WebView loaded(WebView wb) {
        // Records the last URL handed to loadUrl as a history entry, so getUrl and canGoBack
        // reflect the shown page.
        shadowOf(wb).pushEntryToHistory(shadowOf(wb).getLastLoadedUrl());
        return wb;
    }

    /** Follows a link in the page; a page the app loads becomes the next history entry and finishes. */
    private static void follow(WebView wb, String url) {
        // The page's WebViewClient must claim the link; the assertion fails if the app would let
        // the WebView load it on its own.
        assertTrue(shadowOf(wb).getWebViewClient().shouldOverrideUrlLoading(wb, url));
        // Only a URL the client itself passed to loadUrl becomes a history entry; a link the
        // client sends elsewhere, such as to another tab or by closing the screen, leaves history
        // as it was.
        if (url.equals(shadowOf(wb).getLastLoadedUrl())) {
            shadowOf(wb).pushEntryToHistory(url);
            // Firing onPageFinished lets the fragment or screen update its back arrow for the new
            // history depth.
            shadowOf(wb).getWebViewClient().onPageFinished(wb, url);
        }
        idle();
    }

    private static void pressDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static Intent launcher() {
        // Uses the package manager's launch intent so the started screen receives the same action
        // and category a home-screen start would give it.
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstStartShowsGuideThenHome() {
        // First start: the preference flag is unset, so the guide pager is built.
        GuideActivity a = start(GuideActivity.class, launcher());
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_guide);
        View go = a.findViewById(R.id.bt_lijitiyan);
        // Three pages; the enter button shows only on the last page (index 2) and hides again on
        // moving back to index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(2);
        // Clicking enter must start the home screen, finish the guide and store the first-open
        // flag as false so later starts skip the guide.
        go.performClick();
        assertEquals(HomeFragActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("isFirstOpen", true));
    }

    @Test
    public void laterStartGoesStraightHome() {
        // Marks the guide as seen before starting; commit writes synchronously, so the activity
        // reads the new value in onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isFirstOpen", false).commit();
        GuideActivity a = start(GuideActivity.class, launcher());
        // No pager view means the guide layout was never set; the screen forwards to home and
        // finishes at once.
        assertNull(a.findViewById(R.id.viewpager_guide));
        assertEquals(HomeFragActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeTabsKeepFragmentsAndBackStepsThenLeaves() {
        HomeFragActivity a = start(HomeFragActivity.class);
        // Tabs and fragment types are parallel arrays: tabs[t] must show kinds[t].
        int[] tabs = {R.id.rh_0, R.id.rh_1, R.id.rh_2, R.id.rh_3, R.id.rh_4};
        Class<?>[] kinds = {PublicFragment.class, FirstPageFragment.class, AppointmentFragment.class,
                GongGaoFragment.class, MineFragment.class};
        Fragment[] first = new Fragment[5];
        // Round 0 records the fragment each tab shows; round 1 checks that revisiting a tab shows
        // the same instance, so tabs are hidden and shown rather than recreated.
        for (int round = 0; round < 2; round++) {
            for (int t = 0; t < 5; t++) {
                click(a, tabs[t]);
                for (int k = 0; k < 5; k++) {
                    Fragment f = frag(a, kinds[k].asSubclass(Fragment.class));
                    if (k == t) {
                        assertFalse(f.isHidden());
                        if (round == 0) first[k] = f; else assertSame(first[k], f);
                    } else if (f != null) {
                        assertTrue(f.isHidden());
                    }
                }
            }
        }

        click(a, R.id.rh_1);
        WebView wb = loaded(web(frag(a, FirstPageFragment.class)));
        // After following a link the page has two history entries, so the first back press steps
        // the WebView back instead of asking to exit.
        follow(wb, "http://www.chinamassage.net/a.jhtml");
        a.onBackPressed();
        assertEquals("http://www.chinamassage.net/yydt/index.jhtml", wb.getUrl());
        // No toast yet proves the first back press was used by the web page.
        assertNull(ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        // With no web history left, the second press only shows the exit hint and keeps the
        // activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // A third press soon after the hint finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsAsksAgain() throws Exception {
        HomeFragActivity a = start(HomeFragActivity.class);
        a.onBackPressed();
        // Sleeps on the real clock for just over two seconds so the gap between the first two
        // presses exceeds the exit window the test name refers to.
        Thread.sleep(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // The late second press counts as a new first press: it shows the hint again instead of
        // exiting, giving two toasts in total.
        assertEquals(2, ShadowToast.shownToastCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void portalLoadsAndTilesOpenTheirPages() {
        HomeFragActivity a = start(HomeFragActivity.class);
        PublicFragment f = frag(a, PublicFragment.class);
        // The portal tab is the default tab and starts loading its page without a click.
        assertEquals("http://www.hospital.example/", shadowOf(web(f)).getLastLoadedUrl());
        // tiles and titles are parallel: tiles[i] must open a page titled titles[i].
        int[] tiles = {R.id.ll_yuyue, R.id.ll_tese, R.id.ll_liucheng, R.id.ll_chuzhen, R.id.ll_jieshao,
                R.id.ll_fuwu, R.id.ll_keshi};
        String[] titles = {"预约诊疗", "医院特色", "就诊流程", "专家出诊", "医生介绍", "护理服务", "科室介绍"};
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < tiles.length; i++) {
            f.findViewById(tiles[i]).performClick();
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(CoursePlayActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(titles[i], in.getStringExtra("title"));
            // Every tile's page must be under the portal base address.
            assertTrue(in.getStringExtra("url").startsWith("http://www.hospital.example/"));
            // HashSet.add returns false for a repeated value, so this fails if two tiles open the
            // same page.
            assertTrue(pages.add(in.getStringExtra("url")));
        }
    }

    @Test
    public void portalPageDialogsAnswerThePage() {
        HomeFragActivity a = start(HomeFragActivity.class);
        WebView wb = web(frag(a, PublicFragment.class));
        WebChromeClient chrome = shadowOf(wb).getWebChromeClient();
        // A one-element array lets the anonymous receiver set a flag the test can read.
        final boolean[] done = new boolean[1];
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                done[0] = true;
            }
        };
        JsResult alert = new JsResult(receiver);
        // Returning true means the chrome client handles the alert with its own dialog instead of
        // the WebView's default.
        assertTrue(chrome.onJsAlert(wb, "u", "已提交", alert));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // done shows the receiver was notified; getResult is true because the positive button
        // confirmed the result.
        assertTrue(done[0] && alert.getResult());

        JsResult confirm = new JsResult(receiver);
        chrome.onJsConfirm(wb, "u", "确定吗", confirm);
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button cancels the confirm, so the page receives false.
        assertFalse(confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(receiver);
        chrome.onJsPrompt(wb, "u", "姓名", "张三", prompt);
        // The prompt dialog's input field must be prefilled with the page's default value.
        EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_input_field);
        assertEquals("张三", field.getText().toString());
        field.setText("李四");
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // The text in the field when OK is pressed, not the default, goes back to the page.
        assertEquals("李四", prompt.getStringResult());
    }

    // Tabs 1-3, and tab 0's back arrow
    @Test
    public void webTabsLoadFollowLinksAndStepBack() {
        HomeFragActivity a = start(HomeFragActivity.class);
        // tabs, kinds and urls are parallel arrays; the mine tab is left out because it holds no
        // web page.
        int[] tabs = {R.id.rh_0, R.id.rh_1, R.id.rh_2, R.id.rh_3};
        Class<?>[] kinds = {PublicFragment.class, FirstPageFragment.class, AppointmentFragment.class, GongGaoFragment.class};
        String[] urls = {"http://www.hospital.example/", "http://www.chinamassage.net/yydt/index.jhtml",
                "http://www.chinamassage.net/xjsb/index.jhtml", "http://www.portal.example/tzgg/index.jhtml"};
        for (int t = 0; t < tabs.length; t++) {
            click(a, tabs[t]);
            BaseFragment f = (BaseFragment) frag(a, kinds[t].asSubclass(Fragment.class));
            WebView wb = loaded(web(f));
            View back = f.findViewById(R.id.tv_titleview_back);
            assertEquals(urls[t], shadowOf(wb).getLastLoadedUrl());
            // Each web tab must refuse mixed content, meaning plain HTTP resources inside an HTTPS
            // page.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wb.getSettings().getMixedContentMode());
            // With only the start page in history the back arrow is not visible.
            assertNotEquals(View.VISIBLE, back.getVisibility());
            // Following a link that the client loads adds a second history entry, and the arrow
            // becomes visible.
            follow(wb, urls[t] + "?p=2");
            assertEquals(urls[t] + "?p=2", wb.getUrl());
            assertEquals(View.VISIBLE, back.getVisibility());
            // The arrow steps the WebView back one entry and hides again once only the start page
            // is left.
            back.performClick();
            assertEquals(urls[t], wb.getUrl());
            assertNotEquals(View.VISIBLE, back.getVisibility());
        }
    }

    @Test
    public void siteRootLinkReturnsToFirstTab() {
        HomeFragActivity a = start(HomeFragActivity.class);
        click(a, R.id.rh_2);
        AppointmentFragment f = frag(a, AppointmentFragment.class);
        WebView wb = web(f);
        // Builds history on tab 2 first, so clearing it afterwards is observable.
        follow(loaded(wb), "http://www.chinamassage.net/b.jhtml");
        // The site's root address must not load inside this tab: the app switches to tab 0 and
        // clears this tab's history.
        follow(wb, "http://www.chinamassage.net/");
        assertFalse(wb.canGoBack());
        // The radio group's checked button and the fragments' hidden states must both show the
        // switch to the first tab.
        assertEquals(R.id.rh_0, ((RadioGroup) a.findViewById(R.id.radiogr_home)).getCheckedRadioButtonId());
        assertFalse(frag(a, PublicFragment.class).isHidden());
        assertTrue(f.isHidden());
    }

    @Test
    public void webPageScreenShowsTitleStepsBackAndCloses() {
        String url = "http://www.course-site.example/kc/1.html";
        CoursePlayActivity a = start(CoursePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoursePlayActivity.class)
                        .putExtra("url", url).putExtra("title", "课程"));
        WebView wb = (WebView) a.findViewById(R.id.wb_show);
        assertEquals("课程", ((TextView) a.findViewById(R.id.tv_titleview_toptitle)).getText().toString());
        assertEquals(url, shadowOf(loaded(wb)).getLastLoadedUrl());
        // This screen must refuse mixed content like the web tabs.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wb.getSettings().getMixedContentMode());
        follow(wb, url + "#2");
        // With two history entries the back arrow steps back in the page and leaves the screen
        // open.
        click(a, R.id.tv_titleview_back);
        assertEquals(url, wb.getUrl());
        assertFalse(a.isFinishing());
        // With only the start page left the back arrow closes the screen.
        click(a, R.id.tv_titleview_back);
        assertTrue(a.isFinishing());

        CoursePlayActivity b = start(CoursePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoursePlayActivity.class).putExtra("url", url));
        assertEquals("标题", ((TextView) b.findViewById(R.id.tv_titleview_toptitle)).getText().toString());
        WebView wb2 = (WebView) b.findViewById(R.id.wb_show);
        // Following the site's root address closes this screen instead of loading it; loaded is
        // not needed because no back step is checked.
        follow(wb2, "http://www.course-site.example/");
        assertTrue(b.isFinishing());
    }

    @Test
    public void registerLinkOpensRegister() {
        LoginActivity a = start(LoginActivity.class);
        // The register link on the login screen opens the register screen.
        click(a, R.id.tv_login_regist);
        assertEquals(RegisterActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void privacyAgreementShowsAssetPage() throws Exception {
        MineYinsiXieyiActivity a = start(MineYinsiXieyiActivity.class);
        WebView wb = (WebView) a.findViewById(R.id.web_mine_ysxieyi);
        // The agreement is loaded from the bundled asset rather than from the network.
        assertEquals("file:///android_asset/xieyi.html", shadowOf(wb).getLastLoadedUrl());
        byte[] page = new byte[4096];
        // A single read of at most 4096 bytes; the check only needs the phrase to appear within
        // that first block.
        int n = a.getAssets().open("xieyi.html").read(page);
        assertTrue(new String(page, 0, n, "UTF-8").contains("隐私协议"));
    }

    @Test
    public void myAppointmentsShowThreeRows() {
        MyAppointmentsListActivity a = start(MyAppointmentsListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_item_show);
        // The list shows three rows, and row 0 has no hint_tv view, so it is a data row, not the
        // adapter's empty-list row.
        assertEquals(3, list.getAdapter().getCount());
        assertNull(list.getAdapter().getView(0, null, list).findViewById(R.id.hint_tv));
    }

    @Test
    public void frequentContactNeedsAName() {
        AppointManActivity a = start(AppointManActivity.class);
        // With the name field empty, confirming shows the toast and leaves the screen open.
        click(a, R.id.tv_confirm);
        assertEquals("常用联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_appoint_man_name)).setText("王五");
        // With a name entered, confirming reports success and finishes the screen.
        click(a, R.id.tv_confirm);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mineTabOpensPassInfo() {
        HomeFragActivity a = start(HomeFragActivity.class);
        click(a, R.id.rh_4);
        frag(a, MineFragment.class).findViewById(R.id.tv_tongxingzhengxinxi).performClick();
        assertEquals(PassInfoActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void expertsListOpensDetailThatOffersPhone() {
        ExpertListShowActivity a = start(ExpertListShowActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_item_show);
        assertEquals(3, list.getAdapter().getCount());
        // Clicks the consult icon inside row 1's view, which must start the detail screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_consult).performClick();
        assertEquals(ExpertDetailInfoShowActivity.class.getName(), nextStarted(a));
        // The detail screen is started on its own here, since the started intent above is only
        // recorded, not launched.
        ExpertDetailInfoShowActivity d = start(ExpertDetailInfoShowActivity.class);
        click(d, R.id.tv_yuyue);
        assertEquals("电话预约", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coursePlanTabsSwitchFragments() {
        CoursePlanActivity a = start(CoursePlanActivity.class);
        // kinds[k] is checked against shown[t]: clicking tabs[t] must show exactly
        // kinds[shown[t]]; rb_v1 at t=2 returns to the first fragment.
        Class<?>[] kinds = {CourseReduceFragment.class, CourseListFragment.class, CourseEvaluateFragment.class};
        int[] tabs = {R.id.rb_v2, R.id.rb_v3, R.id.rb_v1};
        int[] shown = {1, 2, 0};
        // The first fragment is shown on start, before any tab is clicked.
        Fragment reduce = frag(a, CourseReduceFragment.class);
        assertFalse(reduce.isHidden());
        for (int t = 0; t < 3; t++) {
            click(a, tabs[t]);
            for (int k = 0; k < 3; k++) {
                Fragment f = frag(a, kinds[k].asSubclass(Fragment.class));
                // A fragment counts as shown only if it exists and is not hidden; every other
                // fragment must be null or hidden.
                assertEquals(k == shown[t], f != null && !f.isHidden());
            }
        }
        // The first fragment is still the same instance after switching away and back.
        assertSame(reduce, frag(a, CourseReduceFragment.class));
    }

    @Test
    public void newsRowOpensDetail() {
        // This screen only supplies a host context for the adapter; its own list is not used.
        Activity a = start(MyAppointmentsListActivity.class);
        ListView list = new ListView(a);
        // One default bean is enough for a data row; clicking that row must start the news detail
        // screen.
        NewsCenterAdapter adapter = new NewsCenterAdapter(a, Arrays.asList(new NewsinfoBean()));
        adapter.getView(0, null, list).findViewById(R.id.recycler_line_list).performClick();
        assertEquals(NewsDetailActivity.class.getName(), nextStarted(a));
    }
}
