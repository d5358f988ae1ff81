/*
 * Shows the user's favourite places in a list fetched from the server with the stored token.
 * onViewCreated makes the first request and, on a reply whose message id is 1, sets up the
 * RecyclerView with a FavoriteAdapter, a layout manager and a divider; comeBack repeats the
 * request and hands the new places to that same adapter, or sets it up when there is none yet. Each request turns on HomeActivity's
 * loading view before enqueueing and turns it off in both callbacks. A null body, any other
 * message id or a failure shows a generic error toast.
 */
package com.brinoren.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.favorites.FavoritePlacesResponse;
import com.brinoren.app.ui.adapters.FavoriteAdapter;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesFragment extends AbstractFragment {

    private RecyclerView favoriteRecyclerView;

    private ApiService apiService;

    /**
     * Starts with an empty arguments Bundle; the fragment reads nothing from it.
     */
    public static FavoritesFragment newInstance() {

        Bundle args = new Bundle();

        FavoritesFragment fragment = new FavoritesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        favoriteRecyclerView = getView().findViewById(R.id.rv_favorites);
        // The ApiService is kept in a field because comeBack reuses it and the adapter is given it
        // too.
        apiService = RetrofitClient.getClient().create(ApiService.class);
        ((HomeActivity) getActivity()).showLoading(true);
        // Retrofit's enqueue runs the call in the background and delivers the callbacks on the
        // main thread, so they can touch views.
        apiService.getFavourites(SharedUtils.getTokenForRequest(getActivity())).enqueue(new Callback<FavoritePlacesResponse>() {
            @Override
            public void onResponse(Call<FavoritePlacesResponse> call, Response<FavoritePlacesResponse> response) {
                ((HomeActivity) getActivity()).showLoading(false);
                if (response.body() != null && response.body().getMessageId() == 1) {
                    // Adapter, layout manager and divider are set only here, once per view
                    // creation, so the divider is not added twice.
                    favoriteRecyclerView.setAdapter(new FavoriteAdapter(getActivity(), apiService, response.body().getPlaces()));
                    favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    favoriteRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

                } else {
                    ToastMessageHelper.showRequestErrorMessage(getActivity());
                }

            }

            @Override
            public void onFailure(Call<FavoritePlacesResponse> call, Throwable t) {
                ((HomeActivity) getActivity()).showLoading(false);
                ToastMessageHelper.showRequestErrorMessage(getActivity());
            }
        });

    }

    @Override
    public String getTitle() {
        // Turkish for "favourite places".
        return "Favori Mekanlar";
    }

    @Override
    public void comeBack() {
        // Refetches favourites and swaps the data into the existing adapter rather than building a
        // new one, so the layout manager and divider set earlier stay in place.
        super.comeBack();

        ((HomeActivity) getActivity()).showLoading(true);
        apiService.getFavourites(SharedUtils.getTokenForRequest(getActivity())).enqueue(new Callback<FavoritePlacesResponse>() {
            @Override
            public void onResponse(Call<FavoritePlacesResponse> call, Response<FavoritePlacesResponse> response) {
                ((HomeActivity) getActivity()).showLoading(false);
                // Same success test as the first load, inverted into an early return.
                if (response.body() == null || response.body().getMessageId() != 1) {
                    ToastMessageHelper.showRequestErrorMessage(getActivity());
                    return;
                }
                // The adapter set in onViewCreated gets the new places through reloadData; when the
                // first load failed there is none yet, and it is set up here as it would have been.
                FavoriteAdapter adapter = (FavoriteAdapter) favoriteRecyclerView.getAdapter();
                if (adapter == null) {
                    favoriteRecyclerView.setAdapter(new FavoriteAdapter(getActivity(), apiService, response.body().getPlaces()));
                    favoriteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    favoriteRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                } else
                    adapter.reloadData(response.body().getPlaces());
            }

            @Override
            public void onFailure(Call<FavoritePlacesResponse> call, Throwable t) {
                ((HomeActivity) getActivity()).showLoading(false);
                ToastMessageHelper.showRequestErrorMessage(getActivity());
            }
        });

    }

}
