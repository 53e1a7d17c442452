/*
 * Backs a three-tab pager of battery screens, each a BatteryCenterFragment told its page through a
 * "current_page" argument of 1, 2 or 3. Both constructors build all three fragments up front and
 * keep them, so getItem hands back the same instances every time. refresh pushes updates to each
 * of those instances through updateViews. Tab titles are string resources read through the stored
 * activity.
 */
package com.tools.dbattery.adapter.PagerAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tools.dbattery.R;
import com.tools.dbattery.activity.BT_Details;
import com.tools.dbattery.fragment.BatteryCenterFragment;

public class TVCPagerAdapter extends FragmentPagerAdapter {

    /**
     * Each of these is built once per adapter and reused, and pager positions 0, 1 and 2 map to
     * them in that order.
     */
    BatteryCenterFragment infoFragment;
    BatteryCenterFragment timeFragment;
    BatteryCenterFragment usageFragment;
    Activity activity;

    final int pageCount = 2;
    public  TVCPagerAdapter(FragmentManager fragmentManager, Activity activity) {
        super(fragmentManager);
        this.activity = activity;

        infoFragment = new BatteryCenterFragment(this.activity);
        Bundle bundle0 = new Bundle();
        // Bundle page numbers are 1-based while pager positions are 0-based, so position 0 holds
        // current_page 1.
        bundle0.putInt("current_page", 1);
        infoFragment.setArguments(bundle0);

        timeFragment = new BatteryCenterFragment(this.activity);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("current_page", 2);
        timeFragment.setArguments(bundle1);

        usageFragment = new BatteryCenterFragment(this.activity);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("current_page", 3);
        usageFragment.setArguments(bundle2);
    }

    /**
     * Does the same setup as the Activity constructor, and a BT_Details argument selects this more
     * specific overload.
     */
    public  TVCPagerAdapter(FragmentManager fragmentManager, BT_Details activity) {
        super(fragmentManager);
        this.activity = activity;

        infoFragment = new BatteryCenterFragment(this.activity);
        Bundle bundle0 = new Bundle();
        bundle0.putInt("current_page", 1);
        infoFragment.setArguments(bundle0);

        timeFragment = new BatteryCenterFragment(this.activity);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("current_page", 2);
        timeFragment.setArguments(bundle1);

        usageFragment = new BatteryCenterFragment(this.activity);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("current_page", 3);
        usageFragment.setArguments(bundle2);
    }

    public void refresh(){
        // Calls updateViews on every held fragment, including pages not on screen.
        infoFragment.updateViews();
        timeFragment.updateViews();
        usageFragment.updateViews();
    }
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through to the usage fragment, so position 5 also
        // returns it.
        if (position == 0) {
            return infoFragment;
        } else if (position == 1) {
            return timeFragment;
        } else {
            return usageFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = activity.getString(R.string.tab_information_title);
                break;
            case 1:
                title = activity.getString(R.string.tab_time_title);
                break;
            case 2:
                title = activity.getString(R.string.tab_today_usage);
                break;
            default:
                // Positions beyond 2 get an empty title rather than an exception.
                title = "";
        }
        return title;
    }

    @Override
    public int getCount() { return 3; }
}
