/*
 * Feeds a ViewPager with fragments from FragmentFactory.getFragment, passing each page index
 * together with the stored MainActivity. Tab labels come from the title list, and the size of that
 * list sets the page count.
 */
package com.tools.dbattery.adapter.PagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tools.dbattery.MainActivity;

import app.util.FragmentFactory;

import java.util.List;

public class Main_Adapter extends FragmentPagerAdapter {

	private List<String> titles;
	private MainActivity mainActivity;

	/**
	 * 携带参数的构造函数
	 * 
	 * @param manager
	 *            由fragment所在的activity传入
	 * @param titles
	 *            此参数为用户需要展示在界面上的标题内容
	 */
	public Main_Adapter(FragmentManager manager, List<String> titles,
			MainActivity mainActivity) {
		super(manager);
		this.titles = titles;
		// A null activity is replaced by a newly constructed MainActivity, so getItem never passes
		// null to the factory.
		if (mainActivity != null) {
			this.mainActivity = mainActivity;
		} else {
			this.mainActivity = new MainActivity();
		}
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = FragmentFactory.getFragment(index, mainActivity);
		return fragment;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index in range: with 3 titles, position 4 gives title 1. An empty
		// list makes this throw ArithmeticException.
		return titles.get(position % titles.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
