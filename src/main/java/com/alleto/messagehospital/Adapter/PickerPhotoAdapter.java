/*
 * Drives a RecyclerView of picked photos followed by one trailing add tile, with total cells
 * capped at NewHYConfig.MAX_PHOTO_SIZE. Item count and view type place the add tile, and binding
 * loads each photo with Glide and sets this adapter as click listener. onClick opens the
 * multi-select photo picker for the remaining slots or deletes a photo. A photo with an id goes to
 * the registered listener; otherwise it is removed from the shared list and its uri is passed to
 * FileUtil.deleteFile.
 */
package com.alleto.messagehospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.FileUtil;
import com.alleto.messagehospital.View.PhotoSelect.PhotoPickerActivity;
import com.alleto.messagehospital.View.PhotoSelect.entity.Photo;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.List;

public class PickerPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public final static int TYPE_ADD = 1;
    public final static int TYPE_SHOW = 2;
    private Context mContext = null;
    private List<Photo> mItems;
    /**
     * Optional; when it is null, every delete is handled locally.
     */
    private OnDelAttachmentListener listener = null;
    private boolean isEditable = true;

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    /**
     * Swaps the backing list without notifying, so callers must refresh the adapter afterwards.
     */
    public void setmItems(List<Photo> mItems) {
        this.mItems = mItems;
    }

    public PickerPhotoAdapter(Context mContext, List<Photo> items) {
        this.mContext = mContext;
        this.mItems = items;
    }

    /**
     * Only the last position can be the add tile, and only while the real count is below the cap.
     * Once the list reaches the cap every cell shows a photo, and photos beyond the cap are not
     * displayed.
     */
    @Override
    public int getItemViewType(int position) {
        int count = getRealCount();
        return isEmpty() ? TYPE_ADD :
                (count == getItemCount() ? TYPE_SHOW : (position == (getItemCount() - 1) && count < getItemCount() ? TYPE_ADD : TYPE_SHOW));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_photo_add, parent, false);
            holder = new ViewHolderAdd(mContext, view, getRealCount());
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_photo_show, parent, false);
            holder = new ViewHolder(mContext, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderAdd) {
            ((ViewHolderAdd) holder).mPhotoAddIv.setImageResource(R.drawable.add_photo_icon);
            ((ViewHolderAdd) holder).mPhotoAddIv.setOnClickListener(this);
            // A disabled tile takes no clicks, so no picker opens while not editable.
            if (isEditable()) {
                ((ViewHolderAdd) holder).mPhotoAddIv.setFocusable(true);
                ((ViewHolderAdd) holder).mPhotoAddIv.setEnabled(true);
            } else {
                ((ViewHolderAdd) holder).mPhotoAddIv.setFocusable(false);
                ((ViewHolderAdd) holder).mPhotoAddIv.setEnabled(false);
            }
        } else {
            // Loads the uri with a tenth-size thumbnail first, center-cropped, and falls back to
            // empty_photo on error.
            Glide.with(mContext).load(mItems.get(position).uri)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.drawable.empty_photo)
                    .into(((ViewHolder) holder).mPhotoShowIv);
            ((ViewHolder) holder).mPhotoShowIv.setOnClickListener(this);
            ((ViewHolder) holder).mPhotoShowIv.setTag(R.id.TAG_VIEWHOLDER, mItems.get(position).getUri());
            ((ViewHolder) holder).mDeleteBtn.setOnClickListener(this);
            // INVISIBLE keeps the button's space so the cell does not shift. The tags set here let
            // onClick find the uri and the photo.
            if (isEditable()) {
                ((ViewHolder) holder).mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mDeleteBtn.setVisibility(View.INVISIBLE);
            }
            ((ViewHolder) holder).mDeleteBtn.setTag(R.id.TAG_VIEWHOLDER, mItems.get(position));
        }
    }

    public boolean isEmpty() {
        return mItems == null || mItems.size() == 0;
    }

    /**
     * One extra cell for the add tile, limited to MAX_PHOTO_SIZE. A list one short of the cap
     * fills it exactly, with the add tile last.
     */
    @Override
    public int getItemCount() {
        int ps = isEmpty() ? 1 : mItems.size() + 1;
        return ps > NewHYConfig.MAX_PHOTO_SIZE ? NewHYConfig.MAX_PHOTO_SIZE : ps;
    }

    public int getRealCount() {
        return isEmpty() ? 0 : mItems.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_add_iv:
                // Request code 1000 sends the chosen photos back to the hosting activity. The cast
                // needs mContext to be an Activity.
                Intent i = new Intent(mContext, PhotoPickerActivity.class);
                // The add tile exists only while fewer than MAX_PHOTO_SIZE photos are held, so the
                // allowance passed here is at least one.
                i.putExtra("max_select_size", NewHYConfig.MAX_PHOTO_SIZE-getRealCount());
                i.putExtra("is_multi_select", true);
                ((Activity) mContext).startActivityForResult(i, 1000);
                break;
            case R.id.photo_show_iv:
                String tag = (String) v.getTag(R.id.TAG_VIEWHOLDER);
                break;
            case R.id.delete_btn:
                Photo info = (Photo) v.getTag(R.id.TAG_VIEWHOLDER);
                // Photos with a non-empty id go to the listener and stay in the list. The others
                // are matched by uri, and the first match is removed.
                if (listener != null&&!TextUtils.isEmpty(info.getId())) {
                    listener.attachmentDel(info);
                } else {
                    for (Photo p : mItems) {
                        if (!TextUtils.isEmpty(p.getUri()) && p.getUri().equals(info.getUri())) {
                            // The matched uri goes to FileUtil.deleteFile before the entry is
                            // dropped from the list.
                            FileUtil.deleteFile(info.getUri());
                            // Breaking right after remove stops the for-each loop from iterating
                            // over the changed list.
                            mItems.remove(p);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
                break;
        }
    }

    public void setListener(OnDelAttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tagged photo for deletions the adapter does not perform itself. Removing it and
     * refreshing are left to the implementer.
     */
    public interface OnDelAttachmentListener {
        void attachmentDel(Photo photo);
    }

    /**
     * 分类展示
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        public ImageView mPhotoShowIv;
        ImageView mDeleteBtn;

        ViewHolder(Context mContext, View view) {
            super(view);
            this.view = view;
            mPhotoShowIv = (ImageView) view.findViewById(R.id.photo_show_iv);
            mDeleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
        }
    }

    /**
     * 添加图片的控件
     */
    class ViewHolderAdd extends RecyclerView.ViewHolder {
        /**
         * Real item count taken when the holder was created; rebinding does not update it.
         */
        private int num = 0;
        View view;
        public ImageView mPhotoAddIv;

        ViewHolderAdd(Context mContext, View view, int num) {
            super(view);
            this.num = num;
            this.view = view;
            mPhotoAddIv = (ImageView) view.findViewById(R.id.photo_add_iv);
        }
    }
}
