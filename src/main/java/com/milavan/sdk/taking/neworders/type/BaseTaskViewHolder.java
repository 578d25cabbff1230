package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnTaskClickListener;

import java.util.Collections;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A task row: sender address, mail number and the order tags; a click opens the page the task's
 * status calls for.
 */
abstract class BaseTaskViewHolder extends RecyclerView.ViewHolder {
    private final OnTaskClickListener clickListener;
    private final TextView senderAddress;
    private final TextView mailNo;
    private final MultiTypeAdapter tagAdapter = new MultiTypeAdapter();

    BaseTaskViewHolder(View itemView) {
        super(itemView);
        clickListener = new OnTaskClickListener(itemView.getContext());
        itemView.setOnClickListener(clickListener);
        senderAddress = (TextView) findViewById(R.id.sender_address);
        mailNo = (TextView) findViewById(R.id.mail_no);
        RecyclerView tags = (RecyclerView) findViewById(R.id.tag_flow);
        tagAdapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
        if (tags != null) {
            tags.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            tags.setAdapter(tagAdapter);
            onSetupExtraTagFlows(tags, tagAdapter);
        }
    }

    abstract void onSetupExtraTagFlows(RecyclerView recyclerView, MultiTypeAdapter adapter);

    View findViewById(int id) {
        return itemView.findViewById(id);
    }

    String getString(int id) {
        return itemView.getContext().getString(id);
    }

    void setTask(Task task) {
        clickListener.setTask(task);
        if (senderAddress != null) {
            senderAddress.setText(task.senderAddress);
        }
        if (mailNo != null) {
            mailNo.setText(task.mailNo);
        }
        tagAdapter.setItems(task.orderTags == null || task.orderTags.tags == null
                ? Collections.emptyList() : task.orderTags.tags);
        tagAdapter.notifyDataSetChanged();
    }

    static class TagViewProvider extends ItemViewBinder<Task.OrderTags.Tag, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.cn_item_order_tag, parent, false)) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Task.OrderTags.Tag tag) {
            TextView text = (TextView) holder.itemView;
            text.setText(tag.name);
            text.setTextColor(tag.color);
        }
    }
}
