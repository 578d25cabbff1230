/*
 * Keeps a growing row list fed by gateway pages. load builds the loader's parameters for a page
 * number and sends an uncached JSON request. On success it replaces the rows for the first page
 * and appends them for later pages. lastPage carries isEnd and nextPn between calls, and loading
 * blocks overlapping loadNext calls. Footers follow the rows, so the view type depends only on the
 * position compared with list.size().
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Toasts;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * A paged list loaded from the gateway through getNetworkLoader(): reset() loads the first page,
 * loadNext() the next one while the last page is not the end. Items come first, then
 * getFooterViewCount() footers (by default one showing the empty message when there are no items).
 */
public abstract class ListRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final List<T> list = new ArrayList<>();
    /**
     * The latest page received; while it is null, loadNext refuses to load.
     */
    private ResultList<T> lastPage;
    private String emptyMsg = "";
    /**
     * True from sending a request until its success or failure callback; only loadNext checks it,
     * and reset does not.
     */
    private boolean loading;

    protected abstract BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent);

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    public abstract VolleyLoader getNetworkLoader();

    public List<T> getList() {
        return list;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    /** Shows the page's rows instead of the current ones. */
    public void setResultList(ResultList<T> result) {
        list.clear();
        lastPage = result;
        // A null page or null rows leaves the list empty; lastPage is still replaced, so a null
        // result also stops loadNext.
        if (result != null && result.getListData() != null) list.addAll(Arrays.asList(result.getListData()));
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        list.remove(item);
        notifyDataSetChanged();
    }

    /** Loads the first page; on an error the current rows stay when keepOldOnError. */
    public void reset(boolean keepOldOnError) {
        // Clearing first shows the footer while the first page loads; otherwise the old rows stay
        // until the reply replaces them, and they remain after an error.
        if (!keepOldOnError) {
            list.clear();
            notifyDataSetChanged();
        }
        load(0, true);
    }

    /** Loads the next page; false when the last one was the end or a load is running. */
    public boolean loadNext() {
        // With isEnd false and nextPn 20, this sends load(20, false); with isEnd true, nothing is
        // sent.
        if (loading || lastPage == null || lastPage.isEnd()) return false;
        load(lastPage.getNextPn(), false);
        return true;
    }

    private void load(long pn, final boolean first) {
        final VolleyLoader loader = getNetworkLoader();
        TreeMap<String, String> params = loader.getRequestParams(pn);
        // Set after the loader fills the map, so it overrides any method key the loader put there.
        params.put("method", loader.getRequestMethod());
        loading = true;
        // Reply key example: the method a.b.c gives a_b_c_response.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                loader.getRequestMethod().replace('.', '_') + "_response", params, new CPJsonObjectRequest.RequestHandler() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        ResultList<T> page = loader.parseJSONObject2ResultList(response);
                        if (first) {
                            setResultList(page);
                        } else {
                            // A null page here sets lastPage to null, which stops further loadNext
                            // calls.
                            lastPage = page;
                            if (page != null && page.getListData() != null) list.addAll(Arrays.asList(page.getListData()));
                            notifyDataSetChanged();
                        }
                        loading = false;
                        onRequestFinished();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // On failure, lastPage and the rows are untouched, so the next loadNext
                        // asks for the same page again.
                        Toasts.showShort(msg.getMsg());
                        loading = false;
                        onRequestFinished();
                    }
                });
        // Caching is off, so each page is fetched fresh.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /** After each load, on the main thread. */
    protected void onRequestFinished() {
    }

    protected int getFooterViewCount() {
        // Zero footers by default, so the footer create and bind hooks are used only when a
        // subclass returns a positive count.
        return 0;
    }

    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException("getFooterViewCount() > 0 needs onCreateFooterViewHolder");
    }

    /** A TextView footer shows the empty message while there are no items. */
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(list.isEmpty() ? emptyMsg : "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 rows and 1 footer, positions 0 to 2 give TYPE_ITEM and position 3 gives
        // TYPE_FOOTER.
        return position < list.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_ITEM ? onCreateItemViewHolder(parent.getContext(), parent)
                : onCreateFooterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < list.size()) {
            onBindItemViewHolder(holder, position);
        } else {
            onBindFooterViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With no rows and one footer, only the footer is shown.
        return list.size() + getFooterViewCount();
    }
}
