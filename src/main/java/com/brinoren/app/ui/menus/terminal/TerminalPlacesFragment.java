/*
 * Shows the places of one terminal in a vertical list loaded from the server. newInstance keeps
 * the terminal title on the instance and puts the terminal id in the arguments. When the view is
 * created, the host HomeActivity shows its loading indicator and an asynchronous request sends the
 * saved token with that id. Each callback hides the indicator first. Then, only if the fragment is
 * still attached, it either fills the RecyclerView or shows the shared error toast. FragmentHelper
 * reads the title and back button flag when this fragment is pushed or becomes top again.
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
import com.brinoren.app.model.TerminalPlacesRequest;
import com.brinoren.app.model.TerminalPlacesResponse;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.ui.adapters.TerminalPlaceAdapter;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalPlacesFragment extends AbstractFragment{

    private RecyclerView terminalPlacesRecyclerView;
    private String title;

    public TerminalPlacesFragment() {
    }

    /**
     * Only the id goes into the arguments bundle, under the key read back in onViewCreated; the
     * title stays in the field and is returned by getTitle.
     */
    public static TerminalPlacesFragment newInstance(String terminalTitle, String termialId) {
        Bundle args = new Bundle();
        args.putString("terminalId",termialId);
        TerminalPlacesFragment fragment = new TerminalPlacesFragment();
        fragment.title = terminalTitle;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terminal_places, container, false);
        terminalPlacesRecyclerView = rootView.findViewById(R.id.rv_terminal_place);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the callbacks, which still hide the indicator after a back press has removed
        // this fragment from its activity.
        final HomeActivity homeActivity = (HomeActivity) getActivity();
        // The cast above requires a HomeActivity host, or it throws ClassCastException; the
        // indicator shown here is hidden in both callbacks, whichever way the request ends.
        homeActivity.showLoading(true);
        RetrofitClient.getClient().create(ApiService.class).
                getTerminalPlacesFromTerminalId(SharedUtils.getTokenForRequest(getActivity()), new TerminalPlacesRequest(getArguments().getString("terminalId"))).
                enqueue(new Callback<TerminalPlacesResponse>() {
                    @Override
                    public void onResponse(Call<TerminalPlacesResponse> call, Response<TerminalPlacesResponse> response) {
                        homeActivity.showLoading(false);
                        // Once detached, getActivity returns null and the views are no longer on
                        // screen, so nothing else is touched.
                        if (!isAdded())
                            return;
                        // Only a non-null body with message id 1 counts as success; an HTTP error,
                        // a missing body or any other id falls to the error toast.
                        if (response.body() != null && response.body().getMessageId() == 1){

                            // Adapter, layout manager and divider are set once per successful
                            // response, on the view inflated for this request.
                            terminalPlacesRecyclerView.setAdapter(new TerminalPlaceAdapter(getActivity(), response.body().getPlaces()));
                            terminalPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            terminalPlacesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                        }else {
                            ToastMessageHelper.showRequestErrorMessage(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<TerminalPlacesResponse> call, Throwable t) {
                        homeActivity.showLoading(false);
                        if (!isAdded())
                            return;
                        ToastMessageHelper.showRequestErrorMessage(getActivity());
                    }
                });
    }



    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

}
