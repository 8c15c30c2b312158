/*
 * Browses external storage as a folder list for picking a document. onCreate sets the layout, runs
 * the base creation and then loads the storage root. updateFileItems needs titleView and mAdapter
 * from initViews; it refills the shared list and refreshes the adapter. Back navigation walks up
 * one folder at a time until the root is reached.
 */
package com.alleto.messagehospital.Utils.FileSelect;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alleto.messagehospital.BaseActivity;
import com.alleto.messagehospital.R;
import com.alleto.messagehospital.View.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择word文档：从外部存储根目录开始浏览，点文件夹进入，返回键回到上一级；
 * 选中的文档由 FileChooserAdapter 以 file_chooser_name、file_chooser_path 返回
 */
public class FilePickerActivity extends BaseActivity {
    private TitleView titleView;
    private FileChooserAdapter mAdapter;
    /**
     * Cleared and refilled in place by updateFileItems and never replaced; it is passed to the
     * adapter once, in initViews.
     */
    private ArrayList<FileInfoBean> mFileLists = new ArrayList<>();
    private String mRootPath;
    /**
     * The folder currently shown; onBackPressed compares it with mRootPath to decide whether to
     * leave the screen or go up.
     */
    private String mCurrentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_picker);
        super.onCreate(savedInstanceState);
        // The root is the external storage directory, and the first listing happens only after
        // super.onCreate.
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        updateFileItems(mRootPath);
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.titleview);
        RecyclerView rvFiles = (RecyclerView) findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FileChooserAdapter(this, mFileLists);
        rvFiles.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        titleView.setOnTitleClik(null, null);
    }

    /**
     * 显示 path 文件夹的内容：文件夹在前，各自按名称排序
     */
    public void updateFileItems(String path) {
        mCurrentPath = path;
        // The title shows only the last path segment of the folder.
        titleView.setTextName(new File(path).getName());
        mFileLists.clear();
        // listFiles returns null for a missing or unreadable folder; the list is then shown empty.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                mFileLists.add(new FileInfoBean(file));
            }
        }
        Collections.sort(mFileLists, new Comparator<FileInfoBean>() {
            @Override
            public int compare(FileInfoBean a, FileInfoBean b) {
                // Folders sort before files, and within each group names compare ignoring case, so
                // [b.doc, Docs/, a.docx] becomes [Docs/, a.docx, b.doc].
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getFileName().compareToIgnoreCase(b.getFileName());
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // At the root, back closes the screen; elsewhere it lists the parent folder, so
        // /storage/x/y goes to /storage/x.
        if (mCurrentPath.equals(mRootPath)) {
            super.onBackPressed();
        } else {
            updateFileItems(new File(mCurrentPath).getParent());
        }
    }
}
