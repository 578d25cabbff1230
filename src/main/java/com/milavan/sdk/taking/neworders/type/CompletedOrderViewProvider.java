package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The row of a completed order: its task fields and its status.
 */
public class CompletedOrderViewProvider extends ItemViewBinder<CompletedOrder, CompletedOrderViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.cn_item_orders_completed, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CompletedOrder order) {
        holder.setTask(order);
    }

    static class ViewHolder extends BaseTaskViewHolder {
        private final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            status = (TextView) findViewById(R.id.left_status_text);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        }

        @Override
        void setTask(Task task) {
            super.setTask(task);
            status.setText(task.statusDesc);
        }
    }
}
