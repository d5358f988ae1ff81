/*
 * The terminal tab's first screen: the terminal cities from the server; a tap on one lists its
 * places (TerminalAdapter).
 */
package com.brinoren.app.ui.menus.terminal;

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
import com.brinoren.app.model.TerminalResponse;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.adapters.TerminalAdapter;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalFragment extends AbstractFragment {

    /**
     * Kept from onCreateView so that the callback can fill it once the cities arrive.
     */
    private RecyclerView terminalRecyclerView;

    public static TerminalFragment newInstance() {
        Bundle args = new Bundle();
        TerminalFragment fragment = new TerminalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terminal, container, false);
        terminalRecyclerView = rootView.findViewById(R.id.rv_terminal);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HomeActivity) getActivity()).showLoading(true);
        // The header map comes from SharedUtils; with no stored user its Authorization value is
        // null. The request runs each time a view is created, so a recreated view loads again.
        RetrofitClient.getClient().create(ApiService.class).getTerminals(SharedUtils.getTokenForRequest(getActivity()))
                .enqueue(new Callback<TerminalResponse>() {
                    @Override
                    public void onResponse(Call<TerminalResponse> call, Response<TerminalResponse> response) {
                        ((HomeActivity) getActivity()).showLoading(false);
                        // Success is judged by a non-null cities list, not by a message id. An
                        // empty list still counts and shows no rows.
                        if (response.body() != null && response.body().getCities() != null) {
                            // The adapter, layout manager and divider are set only on success, so
                            // a failed load leaves the list with no adapter.
                            terminalRecyclerView.setAdapter(new TerminalAdapter(getActivity(), response.body()));
                            terminalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // Each view gets one request, and so at most one divider on its new
                            // RecyclerView.
                            terminalRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                        } else {
                            ToastMessageHelper.showRequestErrorMessage(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<TerminalResponse> call, Throwable t) {
                        ((HomeActivity) getActivity()).showLoading(false);
                        // A network failure shows the same error toast as a reply without cities.
                        ToastMessageHelper.showRequestErrorMessage(getActivity());
                    }
                });
    }

    @Override
    public String getTitle() {
        return "Terminaller";
    }
}
