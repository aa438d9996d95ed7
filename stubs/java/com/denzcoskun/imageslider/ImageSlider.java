package com.denzcoskun.imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved ImageSlider library (com.github.denzcoskun:ImageSlideshow). It has only
 * what the app calls: a ViewPager2 page per slide, each image loaded from its URL with Glide, and
 * a timer that moves to the next page (the first after the last) at a fixed period.
 */
public class ImageSlider extends FrameLayout {
    private final ViewPager2 pager;
    private final SlideAdapter adapter = new SlideAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getItemCount();
            if (count > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, period);
        }
    };

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these slides in place of the current ones, starting from the first. */
    public void setImageList(List<SlideModel> images) {
        adapter.slides.clear();
        adapter.slides.addAll(images);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    /** Moves to the next slide every {@code changeablePeriod} milliseconds. */
    public void startSliding(long changeablePeriod) {
        handler.removeCallbacks(nextSlide);
        period = changeablePeriod;
        handler.postDelayed(nextSlide, period);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private static final class SlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<SlideModel> slides = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            Glide.with(image).load(slides.get(position).getImageUrl()).into(image);
        }

        @Override
        public int getItemCount() {
            return slides.size();
        }
    }
}
