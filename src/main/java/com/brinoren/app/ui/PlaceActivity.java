/*
 * Shows one place passed in the launching intent, fetches that place's ratings from the API, and
 * lists the place and its ratings in a RecyclerView. onCreate reads the "place" extra and sends a
 * ratings request with the stored token. When the reply arrives, the loading view is hidden and
 * the ratings go to initAdapter, which builds a PlaceAdapter whose click listener sends the call
 * button through the permission check. If the phone-call permission is missing, it is requested
 * with code 3331, and onRequestPermissionsResult places the call once it is granted. Leaving the
 * screen plays a right-to-left exit animation.
 */
package com.brinoren.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.nearestplaces.Place;
import com.brinoren.app.model.rating.Rating;
import com.brinoren.app.model.rating.RatingRequest;
import com.brinoren.app.model.rating.RatingResponse;
import com.brinoren.app.ui.adapters.PlaceAdapter;
import com.brinoren.app.utils.ToastMessageHelper;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceActivity extends AppCompatActivity {
    private TextView title;
    private Toolbar toolbar;
    private RecyclerView placeRecyclerView;
    /**
     * Set once in onCreate from the intent extra, then read by initAdapter for the list and by
     * callToPlace for the phone number.
     */
    private Place place;
    private View loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        title = toolbar.findViewById(R.id.title);
        loadingView = findViewById(R.id.container_loading);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        // The starting screen must put a Place under the "place" key; both the toolbar title and
        // the ratings request read from it.
        place = getIntent().getParcelableExtra("place");
        title.setText(place.getName());
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        RatingRequest ratingRequest = new RatingRequest(place.getId());

        apiService.getRatings(SharedUtils.getTokenForRequest(this), ratingRequest).enqueue(new Callback<RatingResponse>() {
            @Override
            public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                // Hidden on both success and failure, so the loading indicator never outlives the
                // request.
                loadingView.setVisibility(View.INVISIBLE);
                RatingResponse ratingResponse = response.body();

                // A messageId of 1 marks success; any other id, or no body, shows a generic error
                // toast and builds no list.
                if (ratingResponse != null && ratingResponse.getMessageId() == 1)
                    initAdapter(ratingResponse.getRatings());
                else
                    ToastMessageHelper.showRequestErrorMessage(PlaceActivity.this);
            }

            @Override
            public void onFailure(Call<RatingResponse> call, Throwable t) {
                loadingView.setVisibility(View.INVISIBLE);
                ToastMessageHelper.showRequestErrorMessage(PlaceActivity.this);
            }
        });
    }

    private void initAdapter(ArrayList<Rating> ratings) {
        placeRecyclerView = findViewById(R.id.rv_place_recyclerview);
        // Null or empty ratings use the PlaceAdapter constructor without a ratings list. Both
        // branches use the same listener, which reacts only to the place_call view.
        if (ratings == null || ratings.size() == 0) {
            placeRecyclerView.setAdapter(new PlaceAdapter(this, place, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.place_call)
                        callBtnClicked();
                }
            }));
        } else {
            placeRecyclerView.setAdapter(new PlaceAdapter(this, place, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.place_call)
                        callBtnClicked();
                }
            }, ratings));
        }
        placeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * When permission is missing, the request has just been started and the call waits for
     * onRequestPermissionsResult.
     */
    private void callBtnClicked() {
        if (isCallPermissionGranted())
            callToPlace();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so every way of closing, including the toolbar back arrow,
        // plays the same exit animation.
        overridePendingTransition(R.anim.blank, R.anim.right_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected = true;

        // The home arrow finishes and returns false without asking super. Every other item is
        // passed to super and its answer is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            onOptionsItemSelected = false;
        }

        if (onOptionsItemSelected)
            onOptionsItemSelected = super.onOptionsItemSelected(item);

        return onOptionsItemSelected;
    }

    /**
     * Looks up the loading container by id on each call; it is the same view that onCreate stores
     * in loadingView.
     */
    public void showLoading(boolean isShow) {
        findViewById(R.id.container_loading).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isCallPermissionGranted() {
        boolean isCallPermissionGranted = true;

        // Below API 23, permissions are granted at install time, so true is returned without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 3331 must match the case in onRequestPermissionsResult, or the call after
                // granting would never start.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 3331);
                isCallPermissionGranted = false;
            }

        return isCallPermissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case 3331: {
                // An empty grantResults, as when the permission dialog is interrupted, leads to no
                // call.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    callToPlace();

                return;
            }
        }
    }

    /**
     * Lint is silenced because every path here comes after a permission check or grant. The dialog
     * receives the place's phone number.
     */
    @SuppressLint("MissingPermission")
    private void callToPlace() {
        CallDialogFragment.newInstance(place.getPhoneNumber()).show(getSupportFragmentManager(), null);
    }
}
