/*
 * Feeds a view pager six pages and gets each from the FragmentFactory singleton by its position.
 * Because destroyItem is overridden to do nothing, the base class never detaches a page's fragment
 * when that page scrolls out of range.
 */
package com.melvezo.lottery.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.melvezo.lottery.activity.FragmentFactory;

public class ActivityPagerAdapter extends FragmentPagerAdapter {
    public ActivityPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getInstance().getFragment(position);
    }

    // pages are never destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return 6;
    }
}
