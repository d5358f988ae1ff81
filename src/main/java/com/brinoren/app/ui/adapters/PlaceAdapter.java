/*
 * Shows one place's detail screen as a list. Row 0 is a header with a photo slider, the category
 * names, the description, the average point and three action buttons. Row 1 uses a second layout
 * that is never bound with data, and each later row shows one rating's point and comment.
 * getItemCount, getItemViewType and onBindViewHolder share one index scheme, where rating i sits
 * at adapter position i + 2. The header's favorite button posts to the API through Retrofit and
 * shows the result in a dialog, while the call button hands its click to the listener given at
 * construction.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.PlaceCategory;
import com.brinoren.app.model.favorites.AddFavoritesRequest;
import com.brinoren.app.model.favorites.AddFavoritesResponse;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.model.rating.Rating;
import com.brinoren.app.ui.DialogFragment;
import com.brinoren.app.ui.MapDialogFragment;
import com.brinoren.app.ui.PlaceActivity;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Place place;
    private Context context;
    /**
     * Null when the three-argument constructor is used; getItemCount then reports only the header
     * row.
     */
    private ArrayList<Rating> ratings;
    /**
     * Built once from the place's photo URLs and reattached to the header's pager on every bind of
     * row 0.
     */
    private ImageSliderAdapter imageSliderAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Receives clicks on the header's call button; this adapter only forwards them.
     */
    private View.OnClickListener onClickListener;

    /**
     * The slider adapter is built here, so place must be non-null and its photo URLs are read
     * once, at construction.
     */
    public PlaceAdapter(Context context, Place place, View.OnClickListener onClickListener) {
        this.place = place;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageSliderAdapter = new ImageSliderAdapter(context, place.getPhotoUrls());
        this.onClickListener = onClickListener;
    }

    /**
     * Delegates to the three-argument form and then stores ratings, which switches getItemCount to
     * ratings.size() + 2.
     */
    public PlaceAdapter(Context context, Place place, View.OnClickListener onClickListener,  ArrayList<Rating> ratings) {
        this(context, place, onClickListener);
        this.ratings = ratings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new FirstPlaceViewHolder(layoutInflater.inflate(R.layout.item_row_place_first, parent, false));
        } else if (viewType == 1) {
            return new SecondPlaceViewHolder(layoutInflater.inflate(R.layout.item_row_place_second, parent, false));
        } else if (viewType == 2) {
            return new ThirdPlaceViewHolder(layoutInflater.inflate(R.layout.item_row_place_third, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 1 matches neither branch and binds nothing, since SecondPlaceViewHolder holds
        // no views.
        if (position == 0) {
            FirstPlaceViewHolder firstPlaceViewHolder = (FirstPlaceViewHolder) holder;
            firstPlaceViewHolder.imageSlideViewPager.setAdapter(imageSliderAdapter);
            firstPlaceViewHolder.indicator.setViewPager(firstPlaceViewHolder.imageSlideViewPager);
            // Joins category names with ", " and then cuts the trailing separator. For "Cafe" and
            // "Bar", the loop builds "Cafe, Bar, " and the substring drops the last two characters
            // to give "Cafe, Bar".
            String categories = "";
            for (PlaceCategory category : place.getCategories()) {
                categories += category.getName() + ", ";
            }
            // With no categories the string stays empty and the trim is skipped, so substring
            // never gets a negative end index.
            if (!categories.isEmpty()) {
                categories = categories.substring(0, categories.length() - 2);
            }
            firstPlaceViewHolder.contentTextView.setText(categories);
            firstPlaceViewHolder.descriptionTextView.setText(place.getDescription());
            // The average point is appended to a fixed label prefix.
            firstPlaceViewHolder.ratingTextView.setText("MEKAN PUANI " + place.getAveragePoint());
            firstPlaceViewHolder.addFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click assumes the adapter's context is a PlaceActivity; any other
                    // context makes this cast throw ClassCastException.
                    final PlaceActivity activity = (PlaceActivity) context;
                    activity.showLoading(true);
                    // A new ApiService proxy is created from the shared Retrofit client on each
                    // click.
                    ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                    // Sends the place id with the stored token; enqueue runs the request off the
                    // main thread and delivers the callbacks on it.
                    apiService.addFavorites(SharedUtils.getTokenForRequest(context),new AddFavoritesRequest(place.getId())).enqueue(new Callback<AddFavoritesResponse>() {
                        @Override
                        public void onResponse(Call<AddFavoritesResponse> call, Response<AddFavoritesResponse> response) {
                            // Both callbacks turn the loading state off before showing a dialog,
                            // so it is cleared on success, server error and network failure alike.
                            activity.showLoading(false);
                            AddFavoritesResponse addFavoritesResponse = response.body();
                            // The error message and null title stand unless a body exists and its
                            // messageId is 1. An HTTP error status leaves body() null and so shows
                            // the error text.
                            String message = "Bir hata oluştu lütfen daha sonra deneyiniz.";
                            String title = null;
                            if (addFavoritesResponse != null && addFavoritesResponse.getMessageId() == 1) {
                                message = "Mekan favorilerinize başarıyla eklendi.";
                                title = "Başarılı";
                            }
                            DialogFragment.newInstance(message, title).show(activity.getSupportFragmentManager(), null);
                        }

                        @Override
                        public void onFailure(Call<AddFavoritesResponse> call, Throwable t) {
                            activity.showLoading(false);
                            // Network or conversion failures use the one-argument dialog factory
                            // with the same error text.
                            DialogFragment.newInstance("Bir hata oluştu lütfen daha sonra deneyiniz.").show(activity.getSupportFragmentManager(), null);
                        }
                    });
                }
            });
            firstPlaceViewHolder.openInGoogleMaps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the map dialog for this place; this handler only needs the context to
                    // be a FragmentActivity.
                    MapDialogFragment.newInstance(place).show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }
            });
            firstPlaceViewHolder.callPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call button's click is passed on unchanged, with the button as the view.
                    onClickListener.onClick(v);
                }
            });
        } else if (position > 1) {
            // Rating rows start at position 2, so position 2 shows ratings.get(0) and position 5
            // shows ratings.get(3).
            Rating rating = ratings.get(position - 2);
            ThirdPlaceViewHolder thirdPlaceViewHolder = (ThirdPlaceViewHolder) holder;
            // The int point is turned into text first, because setText with an int would look it
            // up as a string resource id.
            thirdPlaceViewHolder.ratingTextView.setText(Integer.toString(rating.getPoint()));
            thirdPlaceViewHolder.commentTextView.setText(rating.getComment());
        }

    }

    @Override
    public int getItemCount() {
        // With ratings, the list holds the header, the second row and one row per rating, so 3
        // ratings give 5 items. Without ratings only the header shows, and the rating branch is
        // never reached.
        return ratings != null ? ratings.size() + 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own types, and every position from 2 up maps to type 2, so
        // both 2 and 7 give 2.
        return position > 2 ? 2 : position;
    }

    /**
     * Holds the header row's views, looked up once per inflated row.
     */
    static class FirstPlaceViewHolder extends RecyclerView.ViewHolder {
        private ViewPager imageSlideViewPager;
        private TextView contentTextView;
        private TextView descriptionTextView;
        private TextView ratingTextView;
        private ImageButton addFavorites;
        private CircleIndicator indicator;
        private ImageButton openInGoogleMaps;
        private ImageButton callPlace;

        public FirstPlaceViewHolder(View itemView) {
            super(itemView);
            imageSlideViewPager = itemView.findViewById(R.id.vp_venue_slide);
            contentTextView = itemView.findViewById(R.id.tv_place_content);
            descriptionTextView = itemView.findViewById(R.id.tv_place_description);
            ratingTextView = itemView.findViewById(R.id.tv_place_rate);
            addFavorites = itemView.findViewById(R.id.place_add_favorite);
            indicator = itemView.findViewById(R.id.indicator);
            openInGoogleMaps = itemView.findViewById(R.id.place_open_with_google_map);
            callPlace = itemView.findViewById(R.id.place_call);
        }
    }

    static class SecondPlaceViewHolder extends RecyclerView.ViewHolder {

        public SecondPlaceViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holds one rating row's point and comment views.
     */
    static class ThirdPlaceViewHolder extends RecyclerView.ViewHolder {
        private TextView ratingTextView;
        private TextView commentTextView;

        public ThirdPlaceViewHolder(View itemView) {
            super(itemView);
            ratingTextView = itemView.findViewById(R.id.tv_place_rating);
            commentTextView = itemView.findViewById(R.id.tv_place_comment);
        }
    }
}
