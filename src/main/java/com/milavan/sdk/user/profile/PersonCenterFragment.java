/*
 * Builds the person centre as a RecyclerView holding a single row, the recent-activities item that
 * RemoteConfigs makes for the logged-in courier's company code, drawn through LabelItemProvider.
 */
package com.milavan.sdk.user.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.interval.RemoteConfigs;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.multitype.LabelItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The person centre's rows: the recent activities row, its subtitle from the remote config for the
 * courier's company.
 */
public class PersonCenterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself; attachToRoot is false because the fragment
        // adds the returned view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.cn_fragment_person_center, container, false);
        List<IItemBean> items = new ArrayList<>();
        // The company code is read at each view creation, so a different courier's config shows
        // when the view is built again.
        items.add(RemoteConfigs.getRecentActivitiesItem(CourierSDK.instance().accountService().userInfo().getCpCode()));
        RecyclerAdapter adapter = new RecyclerAdapter(getActivity(), items);
        // The provider must be registered before the list is shown, so the adapter can draw rows
        // that name LabelItemProvider.
        adapter.addProvider(LabelItemProvider.class);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return list;
    }
}
