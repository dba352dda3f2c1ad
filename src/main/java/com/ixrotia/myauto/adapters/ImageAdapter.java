/*
 * Shows a list of image content URIs, one ImageView per item. Each URI is decoded into a bitmap
 * through the activity's ContentResolver when its row is bound. The list is kept by reference, so
 * the adapter has to be notified whenever the caller changes it.
 */
package com.ixrotia.myauto.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.R;

import java.io.IOException;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    private Activity context;
    private List<Uri> uriList;

    public ImageAdapter(Activity context, List<Uri> uriList) {
        this.context = context;
        this.uriList = uriList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // Decodes the full bitmap on the main thread on every bind; a URI that cannot be read
            // leaves the image empty.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uriList.get(position));
            holder.imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            // Clearing the drawable stops a recycled row from still showing the image it held
            // before.
            holder.imageView.setImageDrawable(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return uriList.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids are positions, so an item's id changes when items before it are removed.
        return i;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageItemView);
        }
    }
}
