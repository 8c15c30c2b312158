/*
 * Binds a list of FileInfoBean entries to RecyclerView rows and picks each row's icon by whether
 * the entry is a directory and whether isWordFile() holds. Taps on a row's icon drive navigation:
 * a directory's path is passed to FilePickerActivity.updateFileItems, and a pickable file ends the
 * hosting activity with its name and path as the result. The context must be that
 * FilePickerActivity, because the click handler casts it.
 */
package com.alleto.messagehospital.Utils.FileSelect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alleto.messagehospital.R;
import com.alleto.messagehospital.config.NewHYConfig;

import java.util.ArrayList;

/**
 * Lists the entries of one directory: tapping a folder opens it, and tapping a file for which
 * isWordFile() is true returns that file to the caller.
 */
public class FileChooserAdapter extends RecyclerView.Adapter<FileChooserAdapter.FileChooseViewHolder> {

    private ArrayList<FileInfoBean> mFileLists;
    private Context context;

    public FileChooserAdapter(Context context, ArrayList<FileInfoBean> fileLists) {
        this.mFileLists = fileLists;
        this.context = context;
    }

    @Override
    public FileChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the layout_width and layout_height of the root in
        // filechooser_item are not applied.
        return new FileChooseViewHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filechooser_item, null));
    }

    @Override
    public void onBindViewHolder(FileChooseViewHolder holder, final int position) {
        FileInfoBean fileInfo = mFileLists.get(position);

        holder.tvFileName.setText(fileInfo.getFileName());//设置文件名称

        if (fileInfo.isDirectory()) {//为文件夹
            holder.imgFileIcon.setImageResource(R.drawable.file_picker_dic);
            holder.tvFileName.setTextColor(Color.GRAY);
        } else {
            // Only files for which isWordFile() is true get this icon, and only they can be picked
            // below.
            if (fileInfo.isWordFile()) {//为word文档
                holder.imgFileIcon.setImageResource(R.drawable.file_picker_word);
                holder.tvFileName.setTextColor(Color.GRAY);
            } else {//非word文档
                holder.imgFileIcon.setImageResource(R.drawable.file_picker_unknown);
                holder.tvFileName.setTextColor(Color.GRAY);
            }
        }

        // Only the icon responds to taps, not the name text. Each bind sets a new listener, which
        // replaces the one left from the holder's previous position.
        holder.imgFileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again at click time, using the position captured when the
                // row was bound.
                FileInfoBean fileInfo = mFileLists.get(position);
                if (fileInfo.isDirectory()) {
                    ((FilePickerActivity) context).updateFileItems(fileInfo.getFilePath());
                } else {
                    if (fileInfo.isWordFile()) {
                        // The name and path go back under NewHYConfig's extra keys with RESULT_OK,
                        // and finish() delivers them to the activity that started this one for a
                        // result.
                        Intent intent = new Intent();
                        intent.putExtra(NewHYConfig.EXTRA_FILE_NAME, fileInfo.getFileName());
                        intent.putExtra(NewHYConfig.EXTRA_FILE_PATH, fileInfo.getFilePath());
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    } else
                        Toast.makeText(context, "请选择word文档", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFileLists.size();
    }

    /**
     * Holds the icon and name views of one row, so binding does not repeat the findViewById
     * lookups.
     */
    public class FileChooseViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgFileIcon;
        private TextView tvFileName;

        public FileChooseViewHolder(View itemView) {
            super(itemView);
            imgFileIcon = (ImageView) itemView.findViewById(R.id.imgFileIcon);
            tvFileName = (TextView) itemView.findViewById(R.id.tvFileName);
        }
    }
}
