/*
 * Lets the user pick device images from a three-column grid and hands the picks back to the
 * caller. initViews reads every image id from MediaStore into mPhotos, newest first, and the
 * adapter binds each one to a thumbnail and a check box. Taps add or remove photos in mSelected,
 * limited by maxSize, while the title shows the count. In single mode the first accepted tap
 * returns at once; in multi mode the title's right button returns. back() delivers mSelected as
 * the "photos" extra with RESULT_OK.
 */
package com.alleto.messagehospital.View.PhotoSelect;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.ToastUtils;
import com.alleto.messagehospital.View.PhotoSelect.entity.Photo;
import com.alleto.messagehospital.View.TitleView;

import java.util.ArrayList;

/**
 * 选择本机图片（MediaStore，新的在前）：最多选 max_select_size 张，is_multi_select 为 false 时只选一张，
 * 点一下即返回；多选时点“完成”返回。选中的图片以 ArrayList&lt;Photo&gt; 放在返回数据的 "photos" 里。
 */
public class PhotoPickerActivity extends BaseActivity {
    private TitleView titleView;
    /**
     * Every image found, in query order; grid positions index this list directly.
     */
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    /**
     * Picked photos in tap order; contains() compares by identity because Photo has no equals,
     * which works because every rebind uses the same Photo objects from mPhotos.
     */
    private ArrayList<Photo> mSelected = new ArrayList<>();
    private int maxSize;
    private boolean isMulti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isMulti = getIntent().getBooleanExtra("is_multi_select", false);
        // Single mode ignores max_select_size and allows one photo; multi mode falls back to 1
        // when the extra is absent.
        maxSize = isMulti ? getIntent().getIntExtra("max_select_size", 1) : 1;
        setContentView(R.layout.activity_photo_picker);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview);
        // Only the _ID column is read; each id appended to the external images uri gives a content
        // uri such as .../images/media/42, stored as the Photo's uri with no server id. A null
        // cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPhotos.add(new Photo(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString(), null));
            }
            cursor.close();
        }
        RecyclerView rvPhotos = (RecyclerView) findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotos.setAdapter(new PhotoAdapter());
        showCount();
    }

    @Override
    public void setListener() {
        titleView.setOnTitleClik(null, new TitleView.RightListenner() {
            @Override
            public void RightSet() {
                back();
            }
        });
        // The right title button is shown only in multi mode, since single mode returns on the tap
        // itself.
        titleView.setTv_right(isMulti);
    }

    /**
     * With 2 of 9 chosen, for example, the title reads "选择图片(2/9)".
     */
    private void showCount() {
        titleView.setTextName("选择图片(" + mSelected.size() + "/" + maxSize + ")");
    }

    private void back() {
        Intent data = new Intent();
        // This works as an extra because both ArrayList and Photo are Serializable.
        data.putExtra("photos", mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_pick, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final Photo photo = mPhotos.get(position);
            Glide.with(PhotoPickerActivity.this).load(photo.getUri()).centerCrop().error(R.drawable.empty_photo).into(holder.ivPhoto);
            // The check state is re-applied on every bind so a recycled holder does not keep
            // another photo's tick.
            holder.cbSelect.setChecked(mSelected.contains(photo));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three outcomes: a picked photo is unpicked; an unpicked one is
                    // added while below maxSize; otherwise a toast appears and the early return
                    // leaves the check box and title as they were.
                    if (mSelected.contains(photo)) {
                        mSelected.remove(photo);
                    } else if (mSelected.size() < maxSize) {
                        mSelected.add(photo);
                    } else {
                        ToastUtils.showShortToast(mContext, "最多只能选择" + maxSize + "张");
                        return;
                    }
                    // Single mode has maxSize 1, so the first tap adds the photo and returns it
                    // immediately.
                    if (!isMulti) {
                        back();
                        return;
                    }
                    holder.cbSelect.setChecked(mSelected.contains(photo));
                    showCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivPhoto;
            CheckBox cbSelect;

            Holder(View itemView) {
                super(itemView);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
            }
        }
    }
}
