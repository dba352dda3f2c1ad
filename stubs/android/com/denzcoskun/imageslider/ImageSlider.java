/*
 * Stand-in for the image slider library, which is not served: shows one image of the list at a
 * time, loaded by Picasso, with "n / total" beneath it; a tap moves on to the next image.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.denzcoskun.imageslider.models.SlideModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {
    private final ImageView imageView;
    private final TextView indicator;
    private List<SlideModel> slides = new ArrayList<>();
    private int current;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setOnClickListener(v -> show(current + 1));
    }

    public void setImageList(List<SlideModel> imageList, boolean centerCrop) {
        slides = imageList;
        imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        show(0);
    }

    private void show(int index) {
        if (slides.isEmpty()) {
            return;
        }
        current = index % slides.size();
        indicator.setText((current + 1) + " / " + slides.size());
        Picasso.get().load(slides.get(current).getImageUrl()).into(imageView);
    }
}
