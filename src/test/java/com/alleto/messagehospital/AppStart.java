/*
 * Drives the app from its launcher screen inside Robolectric and prints what each screen shows.
 * start() launches a local server process, points NewHYConfig.HTTP at its port, opens the launch
 * intent, then replays the "steps" system property one step at a time. A stack of activities
 * stands for the screens, newest on top. settle() idles the main looper, starts activities the app
 * asked for, pops finished ones, and has foreground() keep the reported running task in line with
 * the top. print() and texts() dump the top screen, any showing dialog and the latest toast.
 */
package com.alleto.messagehospital;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alleto.messagehospital.config.NewHYConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host: the stand-in server of stubs/ on 127.0.0.1, then the app launched
 * under Robolectric from its launcher intent. After the start and after each step of -Dsteps
 * (separated by ";": click:ID, type:ID=text, page:ID=n, back, dialog:BUTTON, wait) it prints what
 * the shown screen holds. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The newest activity sits at the head, where push and peek work; settle never removes the
     * last remaining entry.
     */
    private final Deque<Activity> shown = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Process server = new ProcessBuilder("java", "stubs/server/StandInServer.java", "0").start();
        // The server is started with port 0 and its first output line is read as the port it
        // chose; readLine blocks until that line arrives.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Set before the launch so that requests built afterwards go to this port.
        NewHYConfig.HTTP = "http://127.0.0.1:" + port.trim() + "/";
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            start(launch);
            print("start");
            String steps = System.getProperty("steps", "");
            // "".split(";") would yield one empty step, so an unset property means no steps at
            // all; for example, -Dsteps="type:edt_login_user=abc; click:bt_login" runs two steps,
            // each trimmed.
            for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
                step(step.trim());
                print(step);
            }
        } finally {
            // Runs even when a step throws, so the server process does not outlive the run.
            server.destroy();
        }
    }

    private void step(String step) throws Exception {
        // The limit of 2 keeps later ":" or "=" inside the argument, so "type:edt_login_user=a=b"
        // gives id edt_login_user and text "a=b"; "back" has no argument, so its id and value are
        // empty.
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        String id = arg.split("=", 2)[0];
        String value = arg.contains("=") ? arg.split("=", 2)[1] : "";
        switch (kv[0]) {
            case "click": find(id).performClick(); break;
            case "type": ((TextView) find(id)).setText(value); break;
            case "page": ((ViewPager) find(id)).setCurrentItem(Integer.parseInt(value)); break;
            case "back": shown.peek().onBackPressed(); break;
            case "dialog":
                // dialog:N clicks button N of the latest dialog; for example, dialog:-1 is
                // DialogInterface.BUTTON_POSITIVE. getButton is found by reflection, so any dialog
                // class that has getButton(int) works.
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((View) dialog.getClass().getMethod("getButton", int.class)
                        .invoke(dialog, Integer.parseInt(arg))).performClick();
                break;
            case "wait": break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
        // Every step ends with settle, so asynchronous answers and screen changes appear in the
        // next print.
        settle();
    }

    /** Lets answers arrive, starts the screens asked for and drops the finished ones. */
    private void settle() throws Exception {
        // Takes about 2 s in all: 20 rounds of a 100 ms sleep and a main-looper idle. Each round
        // starts at most one activity directly, checking the application's started intents first
        // and then the top activity's.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && shown.peek() != null) {
                next = shadowOf(shown.peek()).getNextStartedActivity();
            }
            if (next != null) {
                start(next);
            }
            // Finished activities are dropped, but the last one stays so peek never returns null;
            // after each removal the new top is reported as the foreground task.
            for (Iterator<Activity> it = shown.iterator(); it.hasNext() && shown.size() > 1; ) {
                if (it.next().isFinishing()) {
                    it.remove();
                    foreground(shown.peek().getComponentName());
                }
            }
        }
    }

    private void start(Intent intent) throws Exception {
        // The screen is reported as foreground first because it may check the running task while
        // it starts.
        foreground(intent.getComponent());
        // The intent must name a component; its class is instantiated and taken through setup(),
        // which runs create, start and resume and makes it visible.
        shown.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get());
        // Settles at once, so activities the new screen starts while it is being created are
        // opened too.
        settle();
    }

    /** The host's running task names the shown screen (before it starts), as ActiUtil asks. */
    private void foreground(ComponentName screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private View find(String idName) {
        // The name is resolved in the top activity's package; an unknown name gives id 0.
        int id = shown.peek().getResources().getIdentifier(idName, "id", shown.peek().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id found in both the dialog and the activity
        // resolves to the dialog's view.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : shown.peek().findViewById(id);
    }

    private void print(String step) {
        Activity top = shown.peek();
        System.out.println("== after " + step + ": " + top.getClass().getSimpleName()
                + (top.isFinishing() ? " (finished)" : ""));
        texts(top.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
        // The latest toast stays recorded, so one toast can appear in several later prints.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void texts(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only app resources are named, identified by the package byte 0x7f (0x7f0a0012 >>> 24 ==
        // 0x7f, for example); framework ids and unset ids print with an empty name.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons and edit fields count as text views here; an empty one prints nothing, but its
        // children are still walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof WebView) {
            System.out.println(indent + name + " <web " + shadowOf((WebView) view).getLastLoadedUrl() + ">");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println(indent + name + " <page " + (((ViewPager) view).getCurrentItem() + 1)
                    + "/" + ((ViewPager) view).getAdapter().getCount() + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
