/*
 * Row items pick their view type through the provider class they name. addProvider creates the
 * provider with its no-argument constructor and records its class at the same index.
 * getItemViewType finds that index, and onCreateViewHolder and onBindViewHolder use it to pick the
 * layout and the binder. Providers must be added before rows are shown, or an item naming an
 * unregistered class throws. The item list is held, not copied.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several kinds: each item names its ViewProvider, registered with addProvider;
 * the view type of a row is the index of its provider.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final List<? extends IItemBean> items;
    /**
     * These two lists run in parallel by index. The class is added only after its instance is
     * created, so a failed creation leaves them aligned.
     */
    private final List<Class<? extends ViewProvider>> providerClasses = new ArrayList<>();
    private final List<ViewProvider> providers = new ArrayList<>();

    public RecyclerAdapter(Context context, List<? extends IItemBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Adding a class twice stores a second instance, but indexOf finds the first, so the second
     * never lays out a row.
     */
    public void addProvider(Class<? extends ViewProvider> providerClass) {
        try {
            providers.add(providerClass.newInstance());
            providerClasses.add(providerClass);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + providerClass, e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With providers [A, B] registered, an item naming B gives view type 1.
        int type = providerClasses.indexOf(items.get(position).getViewProviderClass());
        if (type < 0) throw new IllegalStateException("no provider for " + items.get(position).getViewProviderClass());
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(providers.get(viewType).getLayoutId(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The provider is found again from the position. Its type parameter is not checked against
        // the item, so a mismatched item fails inside bindView.
        providers.get(getItemViewType(position)).bindView(context, holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return items == null ? 0 : items.size();
    }
}
