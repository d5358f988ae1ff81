/*
 * Shows picked images as thumbnails decoded from file paths, each with a remove button. Removing
 * an image deletes its path from the list given to the constructor, so the caller's list always
 * holds the current picks, and the row is animated out of the RecyclerView.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoren.app.R;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> pickedImageList;

    public ImagePickerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        pickedImageList = imagePaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickedImageViewHolder(layoutInflater.inflate(R.layout.item_row_picked_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PickedImageViewHolder currentHolder = (PickedImageViewHolder) holder;

        // The file at the path is decoded each time the row is bound.
        currentHolder.pickedImageView.setImageBitmap(BitmapFactory.decodeFile(pickedImageList.get(position)));
        currentHolder.removePickedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls read the same position, because the adapter learns of the removal
                // only through notifyItemRemoved. A second tap while the row is leaving finds no
                // position and removes nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                pickedImageList.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pickedImageList.size();
    }

    static class PickedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView pickedImageView;
        ImageView removePickedImage;

        public PickedImageViewHolder(View itemView) {
            super(itemView);
            pickedImageView = itemView.findViewById(R.id.iv_picked_image);
            removePickedImage = itemView.findViewById(R.id.iv_remove_picked_image);
        }
    }
}
