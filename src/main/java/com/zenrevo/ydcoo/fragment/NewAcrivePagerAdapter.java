/*
 * Pager adapter that shows one ActiveFragment per ActiviesCalendarInfo, with the current sport and
 * area filters pushed into each page. getItemPosition always returns POSITION_NONE, so after
 * setNewsTypeList or setSearchData every page is rebuilt, and instantiateItem hands the fragment
 * its data and filters.
 */
package com.zenrevo.ydcoo.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NewAcrivePagerAdapter extends FragmentStatePagerAdapter {
	private List<ActiviesCalendarInfo> infos;
	private int area;
	private int sport;

	public NewAcrivePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside the list, or a missing list, give no fragment.
		return validate(position) ? new ActiveFragment(infos.get(position))
				: null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ActiveFragment fragment = (ActiveFragment) super.instantiateItem(
				container, position);

		if (validate(position)) {
			fragment.setData(infos.get(position), sport, area);
		}

		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return infos != null ? infos.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setNewsTypeList(List<ActiviesCalendarInfo> newsTypeList) {
		this.infos = newsTypeList;
		notifyDataSetChanged();
	}

	public void setSearchData(int sport, int area) {
		this.sport = sport;
		this.area = area;
		notifyDataSetChanged();
	}

	private boolean validate(int position) {
		return infos != null && position >= 0 && position < infos.size();
	}
}
