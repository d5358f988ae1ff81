/*
 * Picks a start or end point for the map: the "title" extra stands in the toolbar, and the text
 * typed in the search field lists the matching places through PlaceSearchAdapter, which returns
 * the tapped one as the result. An empty field clears the list.
 */
package com.brinoren.app.ui.menus.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.searchplace.SearchPlaceResponse;
import com.brinoren.app.ui.adapters.PlaceSearchAdapter;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own TextWatcher, so each edit of the field runs afterTextChanged; the other
 * two callbacks stay empty.
 */
public class PlaceSearchActivity extends AppCompatActivity implements TextWatcher {
    private EditText searchEditText;
    private PlaceSearchAdapter placeSearchAdapter;
    private ApiService apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_search);
        Toolbar toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The framework title is hidden so that only the custom title view inside the toolbar
        // shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        // One ApiService is built here and reused for every keystroke's request.
        apiService = RetrofitClient.getClient().create(ApiService.class);
        // The adapter starts with null data. clearData and reloadData empty and fill it as the
        // field changes.
        placeSearchAdapter = new PlaceSearchAdapter(this, null);
        RecyclerView searchRecyclerView = findViewById(R.id.rv_place_search);
        searchRecyclerView.setAdapter(placeSearchAdapter);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEditText = findViewById(R.id.et_place_search);
        searchEditText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes a field of only spaces count as empty, and it sends "ank " and "ank" as
        // the same query.
        final String text = editable.toString().trim();
        if (text.isEmpty()) {
            placeSearchAdapter.clearData();
            return;
        }
        // Each change sends its own request, and none is cancelled. Typing "abc" sends three
        // requests, for "a", "ab" and "abc". When the field reads "abc", the answers for "a" and
        // "ab" fail the text check in onResponse and are dropped.
        apiService.searchPlaces(SharedUtils.getTokenForRequest(this), text).enqueue(new Callback<SearchPlaceResponse>() {
            @Override
            public void onResponse(Call<SearchPlaceResponse> call, Response<SearchPlaceResponse> response) {
                // An answer to an older text is dropped, so the list always matches the field.
                if (!text.equals(searchEditText.getText().toString().trim()))
                    return;
                // Success needs a body with messageId 1. A null body or another id shows the
                // general error toast and leaves the list as it was.
                if (response.body() != null && response.body().getMessageId() == 1)
                    placeSearchAdapter.reloadData(response.body());
                else
                    ToastMessageHelper.showRequestErrorMessage(PlaceSearchActivity.this);
            }

            @Override
            public void onFailure(Call<SearchPlaceResponse> call, Throwable t) {
                // Unlike answers, a failure shows its toast whatever text the field now holds.
                ToastMessageHelper.showRequestErrorMessage(PlaceSearchActivity.this);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports as android.R.id.home. It only finishes, with no result
        // set.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition applies to the transition that super.finish() has just
        // started, so it must come after it. Because finish is overridden, every exit that calls
        // it gets this slide.
        overridePendingTransition(R.anim.blank, R.anim.right_to_left);
    }
}
