/*
 * Robolectric tests drive the app's pickers and viewers through real clicks: the appointment time
 * popup, the larger-photo pager, the file and photo pickers started for a result, the scrollable
 * panel, and the tile adapters' caps and deletion. The picker tests chain two activities. A click
 * on an adapter's add tile makes the host activity's shadow record the started intent, that intent
 * builds the picker, and the picker's result intent and toasts are then read from shadows. tile()
 * binds one holder outside any RecyclerView, while row() needs rows laid out in a real list.
 * FakeMedia feeds the photo picker its images.
 */
package com.alleto.messagehospital;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleto.messagehospital.Activity.MyAppointmentActivity;
import com.alleto.messagehospital.Adapter.FilePickerAdapter;
import com.alleto.messagehospital.Adapter.PickerPhotoAdapter;
import com.alleto.messagehospital.Bean.FileBean;
import com.alleto.messagehospital.Utils.FileSelect.FilePickerActivity;
import com.alleto.messagehospital.Utils.LargerPhoto.AvatarBean;
import com.alleto.messagehospital.Utils.LargerPhoto.ShowLargerPhotoActivity;
import com.alleto.messagehospital.View.CusScrollablePanel;
import com.alleto.messagehospital.View.PhotoSelect.PhotoPickerActivity;
import com.alleto.messagehospital.View.PhotoSelect.entity.Photo;
import com.alleto.messagehospital.View.WrapContentLinearLayoutManager;
import com.alleto.messagehospital.View.timeWheelView.wheelViews.WheelView;
import com.kelin.scrollablepanel.library.PanelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** Stands in for the device's MediaStore: five images with ids 1..5. */
    public static class FakeMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            // The projection, selection and sort order are all ignored, and rows always come out
            // from id 5 down to 1, so the picker lists id 5 first; the photo test's expected first
            // uri depends on this order.
            for (long id = 5; id >= 1; id--) c.addRow(new Object[]{id});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs the tasks queued on the main looper, so posted layout passes and adapter updates have
     * happened before views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes a plain Activity through create, start and resume; it serves as the adapters'
     * context and as the starter whose startActivityForResult calls its shadow records.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The holder is created and bound with a bare FrameLayout as parent, so listeners set during
     * binding can be clicked without any RecyclerView or layout; the view type comes from the
     * position, e.g. position 1 with one chosen photo gives the add tile.
     */
    @SuppressWarnings("unchecked")
    private static View tile(RecyclerView.Adapter a, Activity host, int position) {
        RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(host), a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The shown row of rv whose text view textId reads text. */
    private static View row(RecyclerView rv, int textId, String text) {
        // Idling first lets a list changed by the previous click lay itself out again; only
        // attached children are searched, so a row scrolled off screen is not found.
        idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (text.equals(((TextView) v.findViewById(textId)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The index is looked up among the labels shown at call time, so the day wheel must be read
     * after year and month are set.
     */
    private static void select(WheelView wheel, String item) {
        wheel.setCurrentItem(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
    }

    private static String shown(WheelView wheel) {
        return wheel.getDisplayedValues()[wheel.getCurrentItem()];
    }

    @Test
    public void appointmentPicksTimeAndCommits() {
        MyAppointmentActivity a = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        TextView tvTime = a.findViewById(R.id.tv_time);
        tvTime.performClick();
        // The click opens a popup rather than an activity, so it is fetched as the application's
        // latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View root = pop.getContentView();
        WheelView year = root.findViewById(R.id.year), month = root.findViewById(R.id.month),
                day = root.findViewById(R.id.day);
        // starts at now
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年", shown(year));
        select(year, "2023年");
        select(month, "02月");
        // February 2023 has 28 days; keeping month 02 and switching the year to 2024 gives 29, so
        // the day wheel is rebuilt from both year and month.
        assertEquals(28, day.getDisplayedValues().length);
        select(year, "2024年");
        assertEquals(29, day.getDisplayedValues().length);
        select(day, "29日");
        select((WheelView) root.findViewById(R.id.hour), "21时");
        select((WheelView) root.findViewById(R.id.min), "05分");
        // Submit writes the picked values as year-month-day hour:minute with zero padding and
        // closes the popup.
        root.findViewById(R.id.btnSubmit).performClick();
        assertEquals("2024-02-29 21:05", tvTime.getText().toString());
        assertFalse(pop.isShowing());
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void largerPhotosIndexFollowsPage() {
        ArrayList<AvatarBean> photos = new ArrayList<>();
        for (String p : new String[]{"/x/1.jpg", "/x/2.jpg", "/x/3.jpg"}) photos.add(new AvatarBean(p));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowLargerPhotoActivity.class)
                .putExtra("photos", photos).putExtra("position", 1);
        ShowLargerPhotoActivity a = Robolectric.buildActivity(ShowLargerPhotoActivity.class, i).setup().get();
        TextView index = a.findViewById(R.id.tv_index);
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The index reads the 1-based page over the count: position 1 of three photos shows "2/3",
        // and a page change updates it without idling.
        assertEquals("2/3", index.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void filePickerBrowsesAndReturnsWordOnly() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        // mkdirs returns true only if it created the folder, so this also checks that "docs" did
        // not exist before.
        assertTrue(docs.mkdirs());
        assertTrue(new File(docs, "a.doc").createNewFile());
        assertTrue(new File(docs, "b.txt").createNewFile());
        Activity host = host();
        // With an empty list the only tile, at position 0, is the add tile, and its click starts
        // the file picker for a result with code 1001.
        tile(new FilePickerAdapter(host, new ArrayList<FileBean>()), host, 0).findViewById(R.id.photo_add_iv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        FilePickerActivity p = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        RecyclerView rv = p.findViewById(R.id.rv_files);
        row(rv, R.id.tvFileName, "docs").findViewById(R.id.imgFileIcon).performClick();
        // Back after opening "docs" returns to the parent folder, which is why "docs" can be found
        // and opened again next.
        p.onBackPressed(); // back to the parent folder, not closed
        assertFalse(p.isFinishing());
        row(rv, R.id.tvFileName, "docs").findViewById(R.id.imgFileIcon).performClick();
        row(rv, R.id.tvFileName, "b.txt").findViewById(R.id.imgFileIcon).performClick();
        // A non-Word file only raises this toast and leaves the picker open; a .doc file then
        // finishes it with RESULT_OK and its name and absolute path as extras.
        assertEquals("请选择word文档", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        row(rv, R.id.tvFileName, "a.doc").findViewById(R.id.imgFileIcon).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("a.doc", shadowOf(p).getResultIntent().getStringExtra("file_chooser_name"));
        assertEquals(new File(docs, "a.doc").getAbsolutePath(), shadowOf(p).getResultIntent().getStringExtra("file_chooser_path"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void photoPickerReturnsAtMostFreeTiles() {
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        Activity host = host();
        List<Photo> chosen = new ArrayList<>(Arrays.asList(new Photo("/x/old.jpg", null)));
        PickerPhotoAdapter adapter = new PickerPhotoAdapter(host, chosen);
        // One photo is already chosen, so position 1 is the add tile; its click starts the photo
        // picker with code 1000.
        tile(adapter, host, 1).findViewById(R.id.photo_add_iv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        PhotoPickerActivity p = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        RecyclerView rv = p.findViewById(R.id.rv_photos);
        idle();
        assertEquals(5, rv.getAdapter().getItemCount());
        // Tiles are capped at four, so with one photo taken three are free: the fourth click is
        // refused with the toast and the result holds three photos.
        for (int i = 0; i < 4; i++) rv.getChildAt(i).performClick();
        assertEquals("最多只能选择3张", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.tv_titleview_right).performClick();
        assertTrue(p.isFinishing());
        ArrayList<Photo> back = (ArrayList<Photo>) shadowOf(p).getResultIntent().getSerializableExtra("photos");
        assertEquals(3, back.size());
        // The uri is the images content uri plus the row id, and id 5 is the first row FakeMedia
        // returns.
        assertEquals("content://media/external/images/media/5", back.get(0).getUri());
    }

    @Test
    public void scrollablePanelShowsHeaderAndRows() {
        Activity host = host();
        // An empty attribute set sends construction through the two-argument constructor.
        CusScrollablePanel panel = new CusScrollablePanel(host, Robolectric.buildAttributeSet().build());
        panel.setPanelAdapter(new PanelAdapter() {
            @Override public int getRowCount() { return 3; }
            @Override public int getColumnCount() { return 2; }
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
                ((TextView) holder.itemView).setText(row + "," + column);
            }
        });
        host.setContentView(panel);
        idle();
        // Child 0 holds row 0 as the header and child 1 holds the rows below it; both exist only
        // after setContentView and an idle pass.
        RecyclerView header = (RecyclerView) panel.getChildAt(0), body = (RecyclerView) panel.getChildAt(1);
        assertTrue(header.getLayoutManager() instanceof WrapContentLinearLayoutManager);
        assertTrue(body.getLayoutManager() instanceof WrapContentLinearLayoutManager);
        assertEquals("0,1", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals(2, body.getChildCount());
        LinearLayout line = (LinearLayout) body.getChildAt(1);
        assertEquals("2,0", ((TextView) line.getChildAt(0)).getText().toString());
        assertEquals("2,1", ((TextView) line.getChildAt(1)).getText().toString());
    }

    @Test
    public void photoTilesCapAtFourAddOnlyWithRoomDeleteFirstMatch() {
        Activity host = host();
        Photo x1 = new Photo("/x/x.jpg", null), y = new Photo("/x/y.jpg", null), x2 = new Photo("/x/x.jpg", null);
        List<Photo> items = new ArrayList<>(Arrays.asList(x1, y, x2));
        PickerPhotoAdapter a = new PickerPhotoAdapter(host, items);
        // Three photos give three photo tiles plus the add tile; at five photos the count stays at
        // four, all photo tiles, so no add tile shows.
        assertEquals(4, a.getItemCount());
        assertEquals(PickerPhotoAdapter.TYPE_ADD, a.getItemViewType(3));
        Photo z = new Photo("/x/z.jpg", null), w = new Photo("/x/w.jpg", null);
        items.add(z);
        items.add(w);
        assertEquals(4, a.getItemCount());
        for (int i = 0; i < 4; i++) assertEquals(PickerPhotoAdapter.TYPE_SHOW, a.getItemViewType(i));
        // Deleting x2 removes x1, the first photo equal to it by path, and leaves y, x2, z, w.
        tile(a, host, 2).findViewById(R.id.delete_btn).performClick(); // x2: same uri as x1
        assertEquals(Arrays.asList(y, x2, z, w), items);
        // a photo with an id goes to the listener and stays
        final List<Photo> told = new ArrayList<>();
        a.setListener(new PickerPhotoAdapter.OnDelAttachmentListener() {
            @Override public void attachmentDel(Photo photo) { told.add(photo); }
        });
        // A photo carrying id "7" is handed to the listener and kept in the list, so the size
        // stays 4.
        items.set(0, new Photo("/x/s.jpg", "7"));
        tile(a, host, 0).findViewById(R.id.delete_btn).performClick();
        assertSame(items.get(0), told.get(0));
        assertEquals(4, items.size());
    }

    @Test
    public void fileTilesCapAtFourDeleteFirstMatch() {
        Activity host = host();
        FileBean a1 = new FileBean("/x/a.doc", "a.doc", FileBean.WORD), b = new FileBean("/x/b.doc", "b.doc", FileBean.WORD),
                a2 = new FileBean("/x/a.doc", "a2.doc", FileBean.WORD);
        List<FileBean> items = new ArrayList<>(Arrays.asList(a1, b, a2));
        FilePickerAdapter f = new FilePickerAdapter(host, items);
        assertEquals(FilePickerAdapter.TYPE_ADD, f.getItemViewType(3));
        FileBean c = new FileBean("/x/c.doc", "c.doc", FileBean.WORD);
        items.add(c);
        assertEquals(4, f.getItemCount());
        assertEquals(FilePickerAdapter.TYPE_SHOW, f.getItemViewType(3));
        // Tile 2 is a2, which shares a1's path, so a1 goes; with three files left, position 3 is
        // the add tile again.
        tile(f, host, 2).findViewById(R.id.delete_btn).performClick();
        assertEquals(Arrays.asList(b, a2, c), items);
        assertEquals(FilePickerAdapter.TYPE_ADD, f.getItemViewType(3));
    }
}
