/*
 * Gives a ViewPager a list of fragments that already exist, returning them by index and holding
 * the list by reference. FragmentPagerAdapter keeps the fragments it has created in the manager,
 * so later changes to the list do not replace pages already created.
 */
package com.dorvivo.ipss_home.classes.module.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the fixed list of circle fragments.
 */
public class NearByCircleFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentsList;

    public NearByCircleFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }
}
