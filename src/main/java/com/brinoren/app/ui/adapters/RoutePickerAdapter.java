/*
 * Shows alternative routes, one row per route numbered from 1 with its distance and duration text,
 * and reports the tapped route to a RoutePickerListener. The routes list given at construction is
 * read in getItemCount, in binding and on every click, so it must be non-null. The adapter itself
 * never changes the list.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.listeners.RoutePickerListener;
import com.brinoren.app.model.routes.Route;

import java.util.ArrayList;

public class RoutePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Route> routes;

    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Called with the chosen Route when a row is tapped.
     */
    private RoutePickerListener routePickerListener;

    public RoutePickerAdapter(Context context, ArrayList<Route> routes, RoutePickerListener routePickerListener) {
        this.context = context;
        this.routes = routes;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.routePickerListener = routePickerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoutePickerViewHolder(layoutInflater.inflate(R.layout.item_route_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Route currentRoute = routes.get(position);
        RoutePickerViewHolder routePickerViewHolder = (RoutePickerViewHolder) holder;

        // Titles count from 1, so position 0 shows "Rota 1" and position 2 shows "Rota 3".
        routePickerViewHolder.title.setText("Rota " + (position + 1));
        // The distance text and duration text are joined by one space; both getters must return
        // non-null objects.
        routePickerViewHolder.description.setText(currentRoute.getDistance().getText() + " " + currentRoute.getDuration().getText());

        routePickerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's adapter position at click time, so the route reported matches
                // the row even if positions shift after binding.
                routePickerListener.onRoutePicked(routes.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per route; routes must not be null.
        return routes.size();
    }

    public static class RoutePickerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;

        public RoutePickerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_route_picker_title);
            description = itemView.findViewById(R.id.tv_route_picker_description);
        }
    }
}
