package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

/**
 * Two tabs, the uncompleted and the completed orders. The uncompleted tab shows the count its list
 * mails here after each load.
 */
public class OrdersTabsFragment extends Fragment {
    private TabLayout tabs;
    private int uncompletedCount = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cn_fragment_orders_tabs, container, false);
        tabs = (TabLayout) v.findViewById(R.id.orders_tabs);
        ViewPager pager = (ViewPager) v.findViewById(R.id.orders_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? UncompletedFragment.newInstance() : CompletedFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title(position);
            }
        });
        tabs.setupWithViewPager(pager);
        return v;
    }

    private String title(int position) {
        if (position != 0) {
            return getString(R.string.cn_tab_completed);
        }
        return uncompletedCount < 0 ? getString(R.string.cn_tab_uncompleted)
                : getString(R.string.cn_tab_uncompleted_count, uncompletedCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        Mailbox.getInstance().atHome(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Mailbox.getInstance().leave(this);
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        if (mail.getContent() instanceof Integer) {
            uncompletedCount = (Integer) mail.getContent();
            TabLayout.Tab tab = tabs == null ? null : tabs.getTabAt(0);
            if (tab != null) {
                tab.setText(title(0));
            }
        }
    }
}
