package com.tools.dbattery.view.cleanview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dbattery.R;

import app.util.FileUtils;
import app.util.ScanManager;

import java.io.File;
import java.util.List;

/**
 * One row of the junk scan: icon, title, content, size, checkbox and a detail icon, with the
 * expandable file list exlyt under it. The row reads its sizes and files from the shared
 * ScanManager; mRootView is what the screen adds to its list.
 */
public abstract class BaseCleanJunScanItem {

    protected Context mContext;
    protected ScanManager mCacheCleanUtils;

    public View mRootView;
    protected ImageView ivCleanJunkIcon;
    protected TextView tvCleanJunkTitle;
    protected TextView tvCleanJunkContent;
    protected TextView tvCleanJunkSize;
    protected CheckBox cbCleanJunk;
    public ImageView ivCleanJunkDetailIcon;
    public ExpandLinearLayout exlyt;

    protected boolean mIsSelected;
    protected long mCleanSize;

    public BaseCleanJunScanItem(Context context, ScanManager scanManager) {
        this.mContext = context;
        this.mCacheCleanUtils = scanManager;
        mRootView = LayoutInflater.from(context).inflate(R.layout.item_clean_junk_scan, null);
        ivCleanJunkIcon = (ImageView) mRootView.findViewById(R.id.ivCleanJunkIcon);
        tvCleanJunkTitle = (TextView) mRootView.findViewById(R.id.tvCleanJunkTitle);
        tvCleanJunkContent = (TextView) mRootView.findViewById(R.id.tvCleanJunkContent);
        tvCleanJunkSize = (TextView) mRootView.findViewById(R.id.tvCleanJunkSize);
        cbCleanJunk = (CheckBox) mRootView.findViewById(R.id.cbCleanJunk);
        ivCleanJunkDetailIcon = (ImageView) mRootView.findViewById(R.id.ivCleanJunkDetailIcon);
        exlyt = (ExpandLinearLayout) mRootView.findViewById(R.id.exlyt);
        // A tap on the row opens or closes its file list, when there is one.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exlyt.getChildCount() == 0) {
                    return;
                }
                if (exlyt.isOpened()) {
                    exlyt.hide();
                    ivCleanJunkDetailIcon.setRotation(0);
                } else {
                    exlyt.show();
                    ivCleanJunkDetailIcon.setRotation(180);
                }
            }
        });
        initData();
    }

    protected abstract void initData();

    /**
     * Sets up a row that lists files: its title and description, size 0, the junk icon, and a
     * checkbox that is selected by default and copies its state into mIsSelected.
     */
    protected void initFileRow(int titleRes, int contentRes) {
        tvCleanJunkTitle.setText(titleRes);
        tvCleanJunkContent.setText(contentRes);
        tvCleanJunkSize.setText("0B");
        ivCleanJunkIcon.setImageResource(R.mipmap.junk_cache);
        ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);

        mIsSelected = true;
        cbCleanJunk.setVisibility(View.VISIBLE);
        cbCleanJunk.setChecked(mIsSelected);
        cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsSelected = isChecked;
            }
        });
    }

    /**
     * Main thread, while the scan runs.
     */
    public abstract void update();

    /**
     * Main thread, once when the scan has finished.
     */
    public abstract void scanFinish();

    /**
     * Worker thread.
     */
    public abstract void cleanJunk();

    public long getCleanJunkSize() {
        return mIsSelected ? mCleanSize : 0L;
    }

    /**
     * Fills exlyt with one line per file and shows the detail icon when there is any.
     */
    protected void showFiles(List<File> files) {
        exlyt.removeAllViews();
        for (File file : files) {
            TextView line = new TextView(mContext);
            line.setTextColor(Color.parseColor("#757575"));
            line.setTextSize(12);
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            line.setPadding(0, 4, 0, 4);
            // Folders (leftovers of removed apps) show their path only.
            line.setText(file.isDirectory() ? file.getAbsolutePath()
                    : file.getAbsolutePath() + "  " + FileUtils.formatSize(file.length()));
            exlyt.addView(line);
        }
        ivCleanJunkDetailIcon.setVisibility(files.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Deletes each file, folders with their contents, and takes what is gone off the scan's
     * totals. A null list (no scan result yet) deletes nothing.
     */
    protected void deleteFile(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileUtils.deleteTree(file, true);
            if (!file.exists()) {
                mCacheCleanUtils.removeFound(file);
            }
        }
    }
}
