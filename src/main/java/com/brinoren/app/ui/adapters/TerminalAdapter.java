/*
 * Lists the cities in a terminal response by name. Tapping a city pushes a TerminalPlacesFragment
 * for that city's name and id onto HomeActivity's fragment stack under the TERMINAL menu. The
 * response is fixed at construction and read by both getItemCount and onBindViewHolder, so it and
 * its city list must be non-null.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.model.TerminalCity;
import com.brinoren.app.model.TerminalResponse;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.menus.terminal.TerminalPlacesFragment;
import com.brinoren.app.utils.fragmentutils.MenuType;

public class TerminalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private TerminalResponse terminalResponse;

    public TerminalAdapter(Context context, TerminalResponse terminalResponse) {
        this.context = context;
        this.terminalResponse = terminalResponse;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TerminalViewHolder(layoutInflater.inflate(R.layout.item_row_terminal_city, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TerminalViewHolder terminalViewHolder = (TerminalViewHolder) holder;
        // Kept final so the click listener below opens the city bound at this position.
        final TerminalCity terminalCity = terminalResponse.getCities().get(position);
        terminalViewHolder.cityNameTextView.setText(terminalCity.getName());

        // The click assumes the context is HomeActivity and uses its fragment helper to push the
        // places fragment, passing the city's name and id.
        terminalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)context).getFragmentHelper().pushFragment((HomeActivity)context, MenuType.TERMINAL, TerminalPlacesFragment.newInstance(terminalCity.getName(), terminalCity.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per city in the response.
        return terminalResponse.getCities().size();
    }

    /**
     * Holds only the city name view, looked up once per inflated row.
     */
    static class TerminalViewHolder extends RecyclerView.ViewHolder {

        TextView cityNameTextView;

        public TerminalViewHolder(View itemView) {
            super(itemView);
            cityNameTextView = itemView.findViewById(R.id.tv_terminal_city_name);
        }
    }
}
