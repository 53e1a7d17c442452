/*
 * Drives one junk-scan row from the shared clean utilities. update shows the running total size
 * while scanning. scanFinish captures the folder list and displays it. cleanJunk deletes that same
 * captured list, so it acts on the result of the last finished scan.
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
 * Junk-scan row for the folders that uninstalled apps left in Android/data and Android/obb. It is
 * selected by default.
 */
public class ResidualScanItem extends BaseCleanJunScanItem {

    private List<File> mResidualDirs;

    public ResidualScanItem(Context context, ScanManager scanManager) {
        super(context, scanManager);
    }

    @Override
    protected void initData() {
        initFileRow(R.string.junk_residual, R.string.junk_residual_des);
    }

    @Override
    public void update() {
        mCleanSize = mCacheCleanUtils.getResidualSize();
        tvCleanJunkSize.setText(FileUtils.formatSize(mCleanSize));
    }

    @Override
    public void scanFinish() {
        mResidualDirs = mCacheCleanUtils.getResidualDirs();
        showFiles(mResidualDirs);
    }

    @Override
    public void cleanJunk() {
        // An unselected row deletes nothing, and its captured list stays as it was for a later
        // clean.
        if (mIsSelected) {
            deleteFile(mResidualDirs);
        }
    }
}
