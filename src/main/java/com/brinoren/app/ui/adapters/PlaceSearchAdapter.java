/*
 * Lists place search results, each row showing a result's main and secondary text. Tapping a row
 * returns that result to PlaceSearchActivity as the "placedata" extra with RESULT_OK and closes
 * the activity. reloadData and clearData swap the response and redraw the whole list, and a null
 * response shows zero rows.
 */
package com.brinoren.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.model.searchplace.SearchPlaceResponse;
import com.brinoren.app.model.searchplace.SearchPlaceResult;
import com.brinoren.app.ui.menus.map.PlaceSearchActivity;

public class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceSearchAdapter.PlaceSearchViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Null after clearData; getItemCount guards this case, so no rows are bound then.
     */
    private SearchPlaceResponse searchPlaceResponse;

    public PlaceSearchAdapter(Context context, SearchPlaceResponse searchPlaceResponse) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchPlaceResponse = searchPlaceResponse;
    }

    /**
     * Replaces the whole response; notifyDataSetChanged rebinds every row rather than animating
     * single-item changes.
     */
    public void reloadData(SearchPlaceResponse searchPlaceResponse) {
        this.searchPlaceResponse = searchPlaceResponse;
        notifyDataSetChanged();
    }

    public void clearData() {
        searchPlaceResponse = null;
        notifyDataSetChanged();
    }

    @Override
    public PlaceSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceSearchViewHolder(layoutInflater.inflate(R.layout.item_place_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlaceSearchViewHolder holder, int position) {
        // Reads from whichever response is current at bind time.
        final SearchPlaceResult searchPlaceResult = searchPlaceResponse.getResults().get(position);
        holder.primaryTextView.setText(searchPlaceResult.getTexts().getMain());
        holder.secondPlaceTextView.setText(searchPlaceResult.getTexts().getSecondary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the context is the PlaceSearchActivity that is waiting for a result.
                PlaceSearchActivity placeSearchActivity = (PlaceSearchActivity) context;
                Intent intent = new Intent();
                // The result is looked up by the holder's position at click time, so after a
                // reload the extra matches the row's current data. putExtra needs
                // SearchPlaceResult to be Parcelable or Serializable.
                intent.putExtra("placedata", searchPlaceResponse.getResults().get(holder.getAdapterPosition()));
                placeSearchActivity.setResult(Activity.RESULT_OK, intent);
                placeSearchActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when there is no response, for example right after clearData.
        return searchPlaceResponse == null ? 0 : searchPlaceResponse.getResults().size();
    }

    public static class PlaceSearchViewHolder extends RecyclerView.ViewHolder {

        TextView primaryTextView;

        TextView secondPlaceTextView;

        public PlaceSearchViewHolder(View itemView) {
            super(itemView);
            primaryTextView = itemView.findViewById(R.id.tv_place_search_primary_text);
            secondPlaceTextView = itemView.findViewById(R.id.tv_place_search_secondary_text);
        }
    }
}
