/*
 * Binds one drawable id to each page of the guide pager, inflating cn_item_guide_map for every
 * page. Only the page at the last position shows its button. A click stores map_guide as true,
 * asks CNCourierSDK to open the delivery map and then finishes the activity passed in, in that
 * order.
 */
package com.milavan.sdk.guide;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.milavan.sdk.CNCourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.delivery.R;

import java.util.List;

public class MapGuideAdapter extends
        RecyclerView.Adapter<MapGuideAdapter.SimpleViewHolder> {
    private List<Integer> mImgResList;
    /**
     * Held as an Activity rather than a plain Context because the last page's button must finish
     * it.
     */
    private Activity mContext;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public Button btn;

        public SimpleViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.image);
            btn = (Button) view.findViewById(R.id.btn);
        }
    }

    public MapGuideAdapter(Activity context, List<Integer> imgResList) {
        mImgResList = imgResList;
        mContext = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.cn_item_guide_map, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        final int imgId = mImgResList.get(position);
        // Ids of zero or below skip setImageResource, so the view keeps whatever image it already
        // had.
        if (imgId > 0) {
            holder.img.setImageResource(imgId);
        }


        // Holders are recycled, so the other branch must hide the button again. With four ids,
        // only position 3 shows it.
        if (position == (mImgResList.size() - 1)){
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferencesUtils.putBoolean("map_guide",true);
                    CNCourierSDK.instance().navigateToDeliveryMap(mContext);
                    mContext.finish();
                }
            });
        }else {
            holder.btn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImgResList.size();
    }

}
