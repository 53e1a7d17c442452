/*
 * Supplies a ViewPager with pages from FragmentFactory.getSubFragment, one page per entry in the
 * caller's title list, and shows those entries as tab titles. The list is stored by reference, so
 * any change the caller makes to it changes the page count.
 */
package com.tools.dbattery.adapter.PagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.util.FragmentFactory;

import java.util.ArrayList;

public class ChargePagerAdapter extends FragmentPagerAdapter {

	private ArrayList<String> titles;
	
	/**
	 * 携带参数的构造函数
	 * @param manager	由fragment所在的activity传入
	 * @param titles	此参数为用户需要展示在界面上的标题内容
	 */
	public ChargePagerAdapter(FragmentManager manager, ArrayList<String> titles) {
		super(manager);
		this.titles = titles;
	}

	
	@Override
	public Fragment getItem(int index) {
		// The page index goes straight to the factory, and the adapter holds no fragments of its
		// own.
		Fragment fragment = FragmentFactory.getSubFragment(index);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null titles list throws here.
		return titles.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
