/*
 * Drives one junk-scan row from the shared clean utilities. update shows the running total size
 * while scanning. scanFinish captures the thumbnail file list and displays it. cleanJunk deletes
 * that same captured list, so it acts on the result of the last finished scan.
 */
package com.tools.dbattery.bean;

import android.content.Context;

import com.tools.dbattery.R;
import com.tools.dbattery.view.cleanview.BaseCleanJunScanItem;

import app.util.FileUtils;
import app.util.ScanManager;

import java.io.File;
import java.util.List;

/**
 * Junk-scan row for image thumbnails (DCIM/.thumbnails, Pictures/.thumbnails). It is selected by
 * default.
 */
public class ThumbnailScanItem extends BaseCleanJunScanItem {

    private List<File> mThumbnailFiles;

    public ThumbnailScanItem(Context context, ScanManager scanManager) {
        super(context, scanManager);
    }

    @Override
    protected void initData() {
        initFileRow(R.string.junk_thumbnail, R.string.junk_thumbnail_des);
    }

    @Override
    public void update() {
        mCleanSize = mCacheCleanUtils.getThumbnailSize();
        tvCleanJunkSize.setText(FileUtils.formatSize(mCleanSize));
    }

    @Override
    public void scanFinish() {
        mThumbnailFiles = mCacheCleanUtils.getThumbnailFiles();
        showFiles(mThumbnailFiles);
    }

    @Override
    public void cleanJunk() {
        // An unselected row deletes nothing, and its captured list stays as it was for a later
        // clean.
        if (mIsSelected) {
            deleteFile(mThumbnailFiles);
        }
    }
}
