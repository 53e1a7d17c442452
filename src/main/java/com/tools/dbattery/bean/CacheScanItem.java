/*
 * One row of the junk-clean screen, covering app cache, system cache and log files through the
 * mCacheCleanUtils it inherits from BaseCleanJunScanItem. initData sets the row's text, icon and a
 * checkbox that starts selected. update shows the combined size of the three kinds of junk.
 * scanFinish fetches and stores the file lists. cleanJunk deletes those stored lists only while
 * the row is selected, so it acts on whatever the last scanFinish found.
 */
package com.tools.dbattery.bean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.tools.dbattery.R;
import com.tools.dbattery.view.cleanview.BaseCleanJunScanItem;

import app.util.FileUtils;
import app.util.ScanManager;

import java.io.File;
import java.util.List;

public class CacheScanItem extends BaseCleanJunScanItem {

    private List<File> mAllCacheFile;
    private List<CacheListItem> mAllSysCacheFile;
    private List<File> mAllLogFile;

    public CacheScanItem(Context context, ScanManager scanManager) {
        super(context, scanManager);
    }

    @Override
    protected void initData() {
        tvCleanJunkTitle.setText(R.string.junk_cache);
        tvCleanJunkContent.setText(R.string.junk_selected);
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.mipmap.junk_cache);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);

        // The flag starts true to match the box, which is checked on the next line.
        mIsSelected = true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the flag instead of copying isChecked, so the flag stays in step with the
                // box only while both start equal, as set above, and each change reaches this
                // listener.
                mIsSelected = !mIsSelected;
            }
        });
    }

    @Override
    public void update() {
        //获取垃圾文件的大小;
        long cacheSize = mCacheCleanUtils.getCacheSize();
        long sysCacheSize = mCacheCleanUtils.getSysCacheSize();
        long logSize = mCacheCleanUtils.getLogSize();
        //垃圾的总文件
        mCleanSize = cacheSize + sysCacheSize + logSize;
        String s = FileUtils.formatSize(cacheSize + sysCacheSize + logSize);
        //设置给text view;
        tvCleanJunkSize.setText(s);
    }

    @Override
    public void scanFinish() {
        mAllCacheFile = mCacheCleanUtils.getCacheFiles();
        for (int i = 0; i < mAllCacheFile.size(); i++) {
            // This loop only logs each file's path and length at warning level, and the list is
            // kept for cleanJunk.
            Log.w("MyFotoLog", mAllCacheFile.get(i).getAbsolutePath() + ":" + mAllCacheFile.get(i).length());
        }

        mAllSysCacheFile = mCacheCleanUtils.getSysCacheList();
        for (int i = 0; i < mAllSysCacheFile.size(); i++) {
            Log.w("MyFotoLog", mAllSysCacheFile.get(i).packageName + ":" + mAllSysCacheFile.get(i).cacheSize);
        }

        mAllLogFile = mCacheCleanUtils.getLogFiles();
        for (int i = 0; i < mAllLogFile.size(); i++) {
            Log.w("MyFotoLog", mAllLogFile.get(i).getAbsolutePath() + ":" + mAllLogFile.get(i).length());
        }
    }

    @Override
    public void cleanJunk() {
        // An unselected row deletes nothing. System cache is cleared through the utility rather
        // than from the stored list.
        if (mIsSelected) {
            deleteFile(mAllCacheFile);
            deleteFile(mAllLogFile);
            mCacheCleanUtils.cleanSysCache();
        }
    }

    @Override
    public long getCleanJunkSize() {
        // An unselected row reports 0 bytes to clean.
        return mIsSelected ? mCleanSize : 0L;
    }
}
