/*
 * The pages of the place screen's photo slider: one ImageView a photo URL, loaded by Glide.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageSliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * photoUrls must not be null, since getCount reads its length; its order is the page order.
     */
    private String[] photoUrls;

    public ImageSliderAdapter(Context context, String[] photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        return photoUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads asynchronously and ties the load to context. The view is added before the
        // image arrives, so a page can show empty at first.
        Glide.with(context).load(photoUrls[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the ImageView returned by instantiateItem, so this cast holds.
        container.removeView((View) object);
    }
}
