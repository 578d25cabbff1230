package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.taking.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The row of a group of orders from one sender: the sender's address and count, then one tiny row
 * per order.
 */
public class UncompletedTaskGroupViewProvider
        extends ItemViewBinder<UncompletedTaskGroup, UncompletedTaskGroupViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.cn_item_orders_group, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UncompletedTaskGroup group) {
        holder.title.setText(holder.itemView.getContext().getString(R.string.cn_group_title,
                group.tasks.get(0).senderAddress, group.tasks.size()));
        holder.adapter.setItems(group.tasks);
        holder.adapter.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final MultiTypeAdapter adapter = new MultiTypeAdapter();

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.group_title);
            RecyclerView tasks = (RecyclerView) itemView.findViewById(R.id.group_tasks);
            tasks.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            adapter.register(UncompletedOrder.class, new TinyUncompletedOrderViewProvider());
            tasks.setAdapter(adapter);
        }
    }
}
