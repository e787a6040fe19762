package com.elvivex.mobile.audiolist;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.elvivex.mobile.R;

import java.util.ArrayList;

/**
 * Keeps the tab host and the pager in step. Picking a tab moves the pager, and paging selects the
 * matching tab.
 */
public final class FragmentTabAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList fragments;
    private final ArrayList tabInfos = new ArrayList();

    public FragmentTabAdapter(final FragmentActivity activity, final TabHost tabHost, final ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        // fragments and tabInfos grow together in addTab, so equal indexes refer to the same tab.
        // getItem(position) and getCount rely on this.
        fragments = new ArrayList(16);

        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;

        this.tabHost.setOnTabChangedListener(this);
        // The pager receives this object twice, once as its adapter and once as its page listener.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public final Fragment getItem(final int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * After a configuration change the pager shows the fragment that the fragment manager restored,
     * so that one stands for the tab from then on.
     */
    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    public final void addTab(final TabHost.TabSpec spec, final Class klass) {
        spec.setContent(new TabFactory(context));
        String tag = spec.getTag();

        TabInfo info = new TabInfo(tag, klass);
        tabInfos.add(info);
        tabHost.addTab(spec);

        // One fragment is created per tab, right away. Its arguments are always null because
        // TabInfo sets none.
        fragments.add(Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments));

        // Give the newly added tab the height from the tabs_height dimension.
        int tabHeight = context.getResources().getDimensionPixelSize(R.dimen.tabs_height);
        // The last child of the tab widget is the tab that addTab just added.
        tabHost.getTabWidget().getChildAt(tabHost.getTabWidget().getChildCount() - 1).getLayoutParams().height = tabHeight;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return tabInfos.size();
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        TabWidget widget = tabHost.getTabWidget();
        // The old focusability is saved and restored right after setCurrentTab, so the changed
        // value covers only the tab switch.
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public final void onTabChanged(final String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }
}
