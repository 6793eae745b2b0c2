/*
 * Supplies one NewsFragment per news type to a ViewPager, taking page titles from each type's
 * value. setNewsTypeList swaps the list, and because getItemPosition always returns POSITION_NONE,
 * every existing page is rebuilt. Positions outside the list get a null fragment, no type and an
 * empty title.
 */
package com.zenrevo.ydcoo.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;

import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter{
    private List<NewsTypeInfo> mMyNewsTypeList;
    
    public NewsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if(validate(position)){
            fragment = new NewsFragment(mMyNewsTypeList.get(position));
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state, so the type for this
        // position is pushed into it here as well.
        NewsFragment fragment = (NewsFragment)super.instantiateItem(container, position);
        if(validate(position)){
            fragment.setNewsType(mMyNewsTypeList.get(position));
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mMyNewsTypeList != null ? mMyNewsTypeList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return validate(position) ? mMyNewsTypeList.get(position).getValue() : "";
    }

    @Override  
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    } 
    
    public void setNewsTypeList(List<NewsTypeInfo> newsTypeList)   
    {   
        mMyNewsTypeList = newsTypeList;   
        notifyDataSetChanged();
    }
    
    private boolean validate(int position){
        return mMyNewsTypeList != null ? (position >= 0 && position < mMyNewsTypeList.size()) :  false;
    }
}
