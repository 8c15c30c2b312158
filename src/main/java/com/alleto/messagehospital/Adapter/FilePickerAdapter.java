/*
 * Drives a RecyclerView of picked file attachments followed by one trailing add tile, with at most
 * four cells in total. getItemCount and getItemViewType decide where the add tile sits,
 * onCreateViewHolder inflates a layout for each type, and onBindViewHolder fills each cell and
 * sets this adapter as its click listener. onClick then either launches the file picker for a
 * result or deletes an item, through the registered listener or by removing it from the shared
 * list in place. isEditable is read only at bind time, so a change shows only after a rebind.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alleto.messagehospital.Bean.FileBean;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.Utils.FileSelect.FilePickerActivity;

import java.util.List;

public class FilePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public final static int TYPE_ADD = 1;
    public final static int TYPE_SHOW = 2;
    private Context mContext = null;
    private List<FileBean> mItems;
    /**
     * Optional; when it is null, every delete is handled locally.
     */
    private OnDelFileAttachmentListener listener = null;
    /**
     * Read on each bind to enable or disable the add tile and to show or hide the delete buttons.
     */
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
    public void setmItems(List<FileBean> mItems) {
        this.mItems = mItems;
    }

    public FilePickerAdapter(Context mContext, List<FileBean> items) {
        this.mContext = mContext;
        this.mItems = items;
    }

    /**
     * Only the last position can be the add tile. With 2 items the count is 3, so position 2 is
     * the add tile. With 4 items the count is capped at 4 and equals the real count, so there is
     * no add tile. With 5 items only the first four show and none is an add tile. An empty or null
     * list gives the single add tile.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_file_show, parent, false);
            holder = new ViewHolder(mContext, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderAdd) {
            ((ViewHolderAdd) holder).mPhotoAddIv.setImageResource(R.drawable.add_photo_icon);
            ((ViewHolderAdd) holder).mPhotoAddIv.setOnClickListener(this);
            // A disabled tile takes no clicks, so the picker cannot be opened while not editable.
            if (isEditable()) {
                ((ViewHolderAdd) holder).mPhotoAddIv.setFocusable(true);
                ((ViewHolderAdd) holder).mPhotoAddIv.setEnabled(true);
            } else {
                ((ViewHolderAdd) holder).mPhotoAddIv.setFocusable(false);
                ((ViewHolderAdd) holder).mPhotoAddIv.setEnabled(false);
            }
        } else {
            // WORD entries get a fixed drawable instead of having their uri loaded as an image.
            if (mItems.get(position).getType() == FileBean.WORD) {
                Glide.with(mContext).load(R.drawable.file_picker_show).into(((ViewHolder) holder).mPhotoShowIv);
            } else {
                // Other types load their uri through Glide with a tenth-size thumbnail first, and
                // show empty_photo if loading fails.
                Glide.with(mContext).load(mItems.get(position).uri)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.drawable.empty_photo)
                        .into(((ViewHolder) holder).mPhotoShowIv);
            }
            ((ViewHolder) holder).name.setText(mItems.get(position).getName());
            ((ViewHolder) holder).mPhotoShowIv.setOnClickListener(this);
            ((ViewHolder) holder).mPhotoShowIv.setTag(R.id.TAG_VIEWHOLDER, mItems.get(position).getUri());
            ((ViewHolder) holder).mDeleteBtn.setOnClickListener(this);
            // INVISIBLE keeps the button's space, so the cell does not shift. The image and the
            // delete button carry the uri and the item as tags for onClick to read.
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
     * One extra cell for the add tile, limited to four: 0 items give 1, 3 give 4, and 4 or more
     * give 4.
     */
    @Override
    public int getItemCount() {
        int ps = isEmpty() ? 1 : mItems.size() + 1;
        return ps > 4 ? 4 : ps;
    }

    public int getRealCount() {
        return isEmpty() ? 0 : mItems.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_add_iv:
                // Request code 1001 returns the pick to the hosting activity, which has to add the
                // files because this adapter adds nothing. The cast requires mContext to be an
                // Activity.
                Intent i = new Intent(mContext, FilePickerActivity.class);
                ((Activity) mContext).startActivityForResult(i, 1001);
                break;
            case R.id.photo_show_iv:
                String tag = (String) v.getTag(R.id.TAG_VIEWHOLDER);
                break;
            case R.id.delete_btn:
                FileBean info = (FileBean) v.getTag(R.id.TAG_VIEWHOLDER);
                // Items with a non-empty id go to the listener and stay in the list. Otherwise the
                // first item whose uri matches is removed here.
                if (listener != null && !TextUtils.isEmpty(info.getId())) {
                    listener.attachmentFileDel(info);
                } else {
                    for (FileBean p : mItems) {
                        if (!TextUtils.isEmpty(p.getUri()) && p.getUri().equals(info.getUri())) {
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

    public void setListener(OnDelFileAttachmentListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tagged item for deletions the adapter does not perform itself. Removing it from
     * the list and refreshing are left to the implementer.
     */
    public interface OnDelFileAttachmentListener {
        void attachmentFileDel(FileBean photo);
    }

    /**
     * 分类展示
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        public ImageView mPhotoShowIv;
        ImageView mDeleteBtn;
        TextView name;

        ViewHolder(Context mContext, View view) {
            super(view);
            this.view = view;
            mPhotoShowIv = (ImageView) view.findViewById(R.id.file_show_iv);
            mDeleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
            name = (TextView) view.findViewById(R.id.tv_file_name);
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
