/*
 * Lists favorite places with name, address, average rating, rating count and first photo. Each row
 * has a remove view, held in a SwipeLayout, and a container that opens PlaceActivity. Removing a
 * row sends a delete request and drops the row at once, without waiting for the server's answer.
 * reloadData swaps in a new list and redraws every row.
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
import com.daimajia.swipe.SwipeLayout;
import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.model.favorites.DelFavoritesRequest;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.PlaceActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ApiService apiService;
    private LayoutInflater layoutInflater;
    private ArrayList<Place> places;

    public FavoriteAdapter(Context context, ApiService apiService, ArrayList<Place> places) {
        this.context = context;
        this.places = places;
        this.layoutInflater = LayoutInflater.from(context);
        this.apiService = apiService;
    }

    /**
     * Keeps the given list itself, so later removals from the adapter also change the caller's
     * list.
     */
    public void reloadData(ArrayList<Place> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteItemViewHolder(layoutInflater.inflate(R.layout.item_row_favorites, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FavoriteItemViewHolder currentHolder = (FavoriteItemViewHolder) holder;
        final Place currentPlace = places.get(position);

        currentHolder.placeName.setText(currentPlace.getName());
        // For example, a count of 5 is shown as "5 değerlendirme".
        currentHolder.ratingCount.setText(Integer.toString(currentPlace.getRatingCount()) + " değerlendirme");
        currentHolder.placeAdress.setText(currentPlace.getLocation().getAddress());
        currentHolder.rating.setText(Integer.toString(currentPlace.getAveragePoint()));

        // Only the first photo URL is loaded into the row's image.
        Glide.with(context).load(currentPlace.getPhotoUrls()[0]).into(currentHolder.placeImage);
        currentHolder.removeFromFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks are empty, so the row disappears whatever the server answers.
                apiService.delFavorites(SharedUtils.getTokenForRequest(context), new DelFavoritesRequest(currentPlace.getId())).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
                // The position is read at click time because earlier removals shift rows, which
                // makes the bound position stale. NO_POSITION means the holder is no longer tied
                // to a row, and then nothing is removed.
                int removedPosition = currentHolder.getAdapterPosition();
                if (removedPosition != RecyclerView.NO_POSITION) {
                    places.remove(removedPosition);
                    notifyItemRemoved(removedPosition);
                }
            }
        });
        currentHolder.placeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlaceActivity.class);
                intent.putExtra("place", currentPlace);
                // The Place travels under the "place" key that PlaceActivity reads. The cast below
                // requires this adapter to be built with a HomeActivity context for the enter
                // animation.
                context.startActivity(intent);
                ((HomeActivity) context).overridePendingTransition(R.anim.left_to_right, R.anim.blank);
            }
        });
    }

    static class FavoriteItemViewHolder extends RecyclerView.ViewHolder {
        ImageView placeImage;
        TextView placeName;
        TextView placeAdress;
        TextView rating;
        TextView ratingCount;
        SwipeLayout favoritesSwipeLayout;
        View removeFromFavorites;
        View placeContainer;

        public FavoriteItemViewHolder(View itemView) {
            super(itemView);
            placeImage = itemView.findViewById(R.id.iv_favorite_place);
            placeName = itemView.findViewById(R.id.tv_favorite_place_name);
            placeAdress = itemView.findViewById(R.id.tv_favorite_place_adress);
            rating = itemView.findViewById(R.id.tv_favorite_place_rating);
            ratingCount = itemView.findViewById(R.id.tv_favorite_place_rating_count);
            favoritesSwipeLayout = itemView.findViewById(R.id.sl_favorites);
            removeFromFavorites = itemView.findViewById(R.id.bottom_wrapper);
            placeContainer = itemView.findViewById(R.id.container_place);
        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }
}
