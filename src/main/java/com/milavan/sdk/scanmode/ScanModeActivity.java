package com.milavan.sdk.scanmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan-mode dispatch list (cp://scanmode): all of today's orders near the courier, a search over
 * mail number, receiver and address, choosing orders and refreshing the chosen ones.
 */
public class ScanModeActivity extends AppCompatActivity implements OnOrderDeleteListener {
    private ScanModeOrderListAdapter adapter;
    private TextView checkState;

    private final BroadcastReceiver checkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCheckState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_scan_mode);
        checkState = (TextView) findViewById(R.id.check_state);
        RecyclerView list = (RecyclerView) findViewById(R.id.scan_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScanModeOrderListAdapter(this);
        adapter.setOrderDeletedListener(this);
        list.setAdapter(adapter);

        ((EditText) findViewById(R.id.scan_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
        findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
                showCheckState();
            }
        });
        findViewById(R.id.cancel_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.cancelSelectAll();
                showCheckState();
            }
        });
        findViewById(R.id.refresh_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>();
                for (DeliveryOrder order : adapter.getList()) {
                    if (order != null && order.isChecked()) {
                        ids.add(order.getOrderId());
                    }
                }
                adapter.updateOrders(ids.toArray(new String[ids.size()]));
            }
        });

        registerReceiver(checkStateReceiver, new IntentFilter("order_check_state_changed"));
        adapter.reset(false);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(checkStateReceiver);
        super.onDestroy();
    }

    public ScanModeOrderListAdapter getAdapter() {
        return adapter;
    }

    private void showCheckState() {
        ScanModeOrderListAdapter.CheckState state = adapter.getCurrentCheckState();
        checkState.setText(getString(R.string.cn_scan_check_state, state.selectedCount, state.canBeSelectedCount));
    }

    @Override
    public void onDeleted(DeliveryOrder order) {
        CourierSDK.instance().notifyOrderNumberChanged(adapter.getList().size());
        showCheckState();
    }
}
