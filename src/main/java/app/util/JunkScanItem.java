/*
 * Shows installer files found by the scan as a file row: update reads the current size for the
 * label, scanFinish takes the file list, and cleanJunk deletes that list when the row is selected.
 */
package app.util;

import android.content.Context;

import com.tools.dbattery.R;
import com.tools.dbattery.view.cleanview.BaseCleanJunScanItem;

import java.io.File;
import java.util.List;

/**
 * Junk-scan row for installer files (.apk outside Android/). It is selected by default.
 */
public class JunkScanItem extends BaseCleanJunScanItem {

    private List<File> mApkFiles;

    public JunkScanItem(Context context, ScanManager scanManager) {
        super(context, scanManager);
    }

    @Override
    protected void initData() {
        initFileRow(R.string.junk_apk, R.string.junk_apk_des);
    }

    @Override
    public void update() {
        mCleanSize = mCacheCleanUtils.getApkSize();
        tvCleanJunkSize.setText(FileUtils.formatSize(mCleanSize));
    }

    @Override
    public void scanFinish() {
        // The list is kept from the last scanFinish, and cleanJunk deletes exactly these files.
        mApkFiles = mCacheCleanUtils.getApkFiles();
        showFiles(mApkFiles);
    }

    @Override
    public void cleanJunk() {
        if (mIsSelected) {
            deleteFile(mApkFiles);
        }
    }
}
