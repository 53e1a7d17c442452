/*
 * Hosts two pages, a saver-mode fragment and a smart-mode fragment, in a ViewPager tied to a
 * TabLayout under a titled toolbar. onCreate creates both fragments before attaching the adapter,
 * because the adapter hands back those two fields by position. Tab titles come from the adapter's
 * getPageTitle. The activity also listens for page changes and records a page index in AppPrefs.
 */
package com.tools.dbattery.activity.csr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tools.dbattery.R;
import com.tools.dbattery.common.BaseActivity;
import com.tools.dbattery.fragment.SaverModeFragment;
import com.tools.dbattery.fragment.SmartModeFragment;

import app.util.ActivityHelper;
import app.util.AppPrefs;
import app.util.ToolbarHelper;

public class SaverModeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Refers to the same views as the bound tablayout and viewpager fields, looked up again by id.
     */
    private TabLayout tabLayout;
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    private ViewPager pager;
    private SaverModeFragment saverModeFragment = null;
    private SmartModeFragment smartModeFragment = null;
    private FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the saver page and every other position the smart page; getCount
            // limits positions to 0 and 1.
            if (position == 0) {
                return saverModeFragment;
            } else {
                return smartModeFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.tab_savemode_title);
            } else {
                return getString(R.string.smart_mode_title);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saver_mode_layout);
        ButterKnife.bind(this);
        ActivityHelper.init(this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        pager = (ViewPager) findViewById(R.id.viewpager);
        ToolbarHelper.setup(getResources().getString(R.string.power_saver_mode), toolbar, this);
        // Both fragments must exist before setAdapter, otherwise getItem would return null fields.
        saverModeFragment = SaverModeFragment.newInstance();
        smartModeFragment = SmartModeFragment.newInstance();
        pager.setAdapter(pagerAdapter);
        // Builds one tab per adapter page and takes the tab labels from getPageTitle.
        tabLayout.setupWithViewPager(pager);
        pager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page change stores index 0, whatever position was selected.
        AppPrefs.getInstance(getApplicationContext()).setPageIndex(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
