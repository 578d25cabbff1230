package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.EmptyViewProvider;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A pull-to-refresh list that asks for more when scrolled to its end. Subclasses load in
 * onLoadData(clear): clear for a refresh from the first page, not clear for the next page.
 */
public abstract class EndlessListBaseFragment extends Fragment {
    protected MultiTypeAdapter adapter;
    protected Items items = new Items();

    private boolean loading;
    private boolean started;
    private SwipeRefreshLayout refreshLayout;

    protected abstract void onLoadData(boolean clear);

    /** Runs before a refresh from the first page. */
    protected void onBeforeSwipeRefresh() {
    }

    /** True keeps the list from loading its next page. */
    protected boolean onInterceptLoadMore() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MultiTypeAdapter(items);
        adapter.register(Empty.class, new EmptyViewProvider());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cn_fragment_endless_list, container, false);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.orders_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onBeforeSwipeRefresh();
                onLoadData(true);
            }
        });
        final RecyclerView list = (RecyclerView) v.findViewById(R.id.orders_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        adapter.setItems(items);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                        && !onInterceptLoadMore()) {
                    onLoadData(false);
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            if (!loading) {
                requestRefresh();
            }
        }
    }

    public void requestRefresh() {
        setRefresh(true);
        onBeforeSwipeRefresh();
        onLoadData(true);
    }

    protected void setRefresh(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected boolean isLoading() {
        return loading;
    }
}
