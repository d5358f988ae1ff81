/*
 * Shows places as cards with the name, rating count, address, average point and first photo, which
 * Glide loads. Tapping a card starts PlaceActivity with the place in the "place" extra and a
 * custom transition. The places list is fixed at construction and read by both getItemCount and
 * binding. The click handler needs the context to be a HomeActivity.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinoren.app.R;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.PlaceActivity;

import java.util.ArrayList;

public class TerminalPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Place> places;
    private Context context;
    private LayoutInflater layoutInflater;

    public TerminalPlaceAdapter(Context context, ArrayList<Place> places) {
        this.context = context;
        this.places = places;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TerminalPlaceItemViewHolder(layoutInflater.inflate(R.layout.item_row_terminal_places, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TerminalPlaceItemViewHolder terminalPlaceItemViewHolder = (TerminalPlaceItemViewHolder) holder;
        // Kept final so the click listener below passes the place bound at this position.
        final Place currentPlace = places.get(position);
        terminalPlaceItemViewHolder.placeName.setText(currentPlace.getName());
        // The count is turned into text and followed by a fixed label word.
        terminalPlaceItemViewHolder.ratingCount.setText(Integer.toString(currentPlace.getRatingCount()) + " değerlendirme");
        terminalPlaceItemViewHolder.placeAdress.setText(currentPlace.getLocation().getAddress());
        // Integer.toString is needed because setText with a plain int would look it up as a string
        // resource id.
        terminalPlaceItemViewHolder.rating.setText(Integer.toString(currentPlace.getAveragePoint()));
        // Only the first photo URL is loaded, so each place's array needs at least one entry; an
        // empty array throws ArrayIndexOutOfBoundsException.
        Glide.with(context).load(currentPlace.getPhotoUrls()[0]).into(terminalPlaceItemViewHolder.placeImage);
        // The listener sits on the container view inside the row rather than on the whole
        // itemView.
        terminalPlaceItemViewHolder.placeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlaceActivity.class);
                // putExtra needs Place to be Parcelable or Serializable so PlaceActivity can read
                // it back under the "place" key.
                intent.putExtra("place", currentPlace);
                // overridePendingTransition on the HomeActivity context is called right after
                // startActivity, so the two animations apply to this launch.
                context.startActivity(intent);
                ((HomeActivity) context).overridePendingTransition(R.anim.left_to_right, R.anim.blank);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per place; places must not be null.
        return places.size();
    }

    /**
     * Holds one card's views, looked up once per inflated row.
     */
    static class TerminalPlaceItemViewHolder extends RecyclerView.ViewHolder {

        ImageView placeImage;
        TextView placeName;
        TextView placeAdress;
        TextView rating;
        TextView ratingCount;
        View placeContainer;

        public TerminalPlaceItemViewHolder(View itemView) {
            super(itemView);
            placeImage = itemView.findViewById(R.id.iv_favorite_place);
            placeName = itemView.findViewById(R.id.tv_favorite_place_name);
            placeAdress = itemView.findViewById(R.id.tv_favorite_place_adress);
            rating = itemView.findViewById(R.id.tv_favorite_place_rating);
            ratingCount = itemView.findViewById(R.id.tv_favorite_place_rating_count);
            placeContainer = itemView.findViewById(R.id.container_place);
        }
    }
}
