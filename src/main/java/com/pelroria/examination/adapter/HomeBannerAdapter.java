/*
 * Feeds NotifyInfo items to a banner. Each holder wraps one full-size, center-cropped
 * LoadImageView, and binding hands that view the item's image URL.
 */
package com.pelroria.examination.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.app_library.ui.view.imageview.LoadImageView;
import com.pelroria.module_activity.entity.NotifyInfo;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<NotifyInfo, HomeBannerAdapter.BannerViewHolder> {

    public HomeBannerAdapter(List<NotifyInfo> notifyInfoList) {
        super(notifyInfoList);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is built in code with no layout file. viewType is ignored, so every page uses
        // this one holder type.
        LoadImageView imageView = new LoadImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, NotifyInfo data, int position, int size) {
        // Only the item's image URL is used; position and size are ignored.
        holder.imageView.setValue(data.getNotifyImageUrl());
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        LoadImageView imageView;

        public BannerViewHolder(LoadImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
