/*
 * Supplies the main screen's fragments by index, reusing one instance per index, and builds the
 * charge sub-page fragments fresh on every call.
 */
package app.util;

import com.tools.dbattery.MainActivity;
import com.tools.dbattery.common.BaseFragment;
import com.tools.dbattery.fragment.ChargeShowAndRecord.CharegeRecordFragment;
import com.tools.dbattery.fragment.ChargeShowAndRecord.ChargeShowFragment;
import com.tools.dbattery.fragment.main.ChargeFragment;
import com.tools.dbattery.fragment.main.HomeFragment;
import com.tools.dbattery.fragment.main.MonitorFragment;

import java.util.HashMap;

/**
 * Top-level fragments are cached per index for the activity that asked for them; a new
 * mainActivity starts a new cache.
 */
public class FragmentFactory {
    /**
     * Static, so it is shared by all callers and keeps the fragments of the last activity alive
     * until a different activity asks.
     */
    private static HashMap<Integer, BaseFragment> fragmentCache = new HashMap<Integer, BaseFragment>();
    private static MainActivity cachedActivity;
    public static BaseFragment getFragment(int index, MainActivity mainActivity) {
        BaseFragment baseFragment;
        // Compares references, so only a different MainActivity object resets the cache.
        if (mainActivity != cachedActivity) {
            fragmentCache.clear();
            cachedActivity = mainActivity;
        }
        baseFragment = fragmentCache.get(index);
        if (baseFragment == null) {
            // An index outside 0 to 2 leaves the result null. That null is cached, the lookup
            // misses again on the next call, and the method returns null.
            switch (index) {
                case 0:
                    baseFragment = new HomeFragment(mainActivity);
                    break;
                case 1:
                    baseFragment = new ChargeFragment(mainActivity);
                    break;
                case 2:
                    baseFragment = new MonitorFragment(mainActivity);
                    break;

            }
            fragmentCache.put(index, baseFragment);
        }

        return baseFragment;
    }

    /**
     * Not cached: each call builds a new instance. Index 2, like any unlisted index, returns null.
     */
    public static BaseFragment getSubFragment(int index) {
        BaseFragment baseFragment=null;
        switch (index) {
            case 0:
                baseFragment = new ChargeShowFragment();
                break;
            case 1:
                baseFragment = new CharegeRecordFragment();
                break;
            case 2:

                break;

        }
        return baseFragment;
    }

}
