/*
 * Feeds a view pager one AboutFragment per AboutBean in the list. Each fragment gets its bean as a
 * Serializable argument, and each page title is the bean's name, so the page count follows the
 * list size.
 */
package com.telnero.molanailyasqadri.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnero.molanailyasqadri.database.beans.AboutBean;
import com.telnero.molanailyasqadri.fragments.AboutFragment;

import java.util.List;

public class AboutPagerAdapter extends FragmentPagerAdapter {

    private List<AboutBean> list;

    public AboutPagerAdapter(FragmentManager fm, List<AboutBean> list) {
        super(fm);
        this.list = list;

    }

    @Override
    public Fragment getItem(int position) {
        AboutFragment fragment = new AboutFragment();

        AboutBean bean = list.get(position);

        Bundle args = new Bundle();
        // Whatever reads these arguments must use this exact key, or it finds no bean.
        args.putSerializable("about_fragment_argument", bean);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }

}
