/*
 * Shows four guide images as horizontally scrolling pages. The button on the last page, wired in
 * MapGuideAdapter, sets the map_guide preference, opens the delivery map and closes this activity.
 */
package com.milavan.sdk.guide;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;

import java.util.Arrays;

public class GuideActivity extends AppCompatActivity {
    private RecyclerViewPager mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.recyclerView);

        // Array order is page order, and the adapter puts its finishing button on the last
        // element.
        Integer[] guideArray = new Integer[] { R.drawable.map_delivery_guide1, R.drawable.map_delivery_guide2,
                R.drawable.map_delivery_guide3, R.drawable.map_delivery_guide4 };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Adapter changes never resize the pager, so layout can be skipped when items update.
        mRecyclerView.setHasFixedSize(true);
        MapGuideAdapter adapter = new MapGuideAdapter(this,Arrays.asList(guideArray));
        mRecyclerView.setAdapter(adapter);
    }

    
}
