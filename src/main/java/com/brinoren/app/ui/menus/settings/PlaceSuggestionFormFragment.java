/*
 * Collects a suggested place from the user and sends it to the backend, with the device location
 * passed in through the arguments. When the view is created, the category list is fetched from the
 * API. Category and rating choices come back from their dialogs as EventBus events, which update
 * both the stored list and the picker labels. Photo URLs come back as an activity result from
 * ImagePickerActivity. On save, the fields are validated in a fixed order and, if all pass, an
 * addPlace request is built with an Authorization header. The EventBus subscription lasts only
 * between onStart and onStop.
 */
package com.brinoren.app.ui.menus.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.api.ApiService;
import com.brinoren.app.api.RetrofitClient;
import com.brinoren.app.model.MessageResponse;
import com.brinoren.app.model.PlaceCategory;
import com.brinoren.app.model.PlaceCategoryResponse;
import com.brinoren.app.model.Rate;
import com.brinoren.app.model.SuggestionPlaceRequest;
import com.brinoren.app.model.routes.Location;
import com.brinoren.app.ui.DialogFragment;
import com.brinoren.app.ui.HomeActivity;
import com.brinoren.app.utils.fragmentutils.AbstractFragment;
import com.brinoren.app.utils.fragmentutils.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceSuggestionFormFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Plain text inputs, read only when the save button is pressed.
     */
    private EditText venueName, venueDescription, venuePhoneNumber, venueComment;
    /**
     * Null until the category fetch returns a body. Each selection event replaces it with the list
     * the dialog posts, and save reads each item's isSelected flag from it.
     */
    private ArrayList<PlaceCategory> categories;
    private TextView categoryPicker, ratePicker;
    /**
     * Null until the image picker returns RESULT_OK, so saving fails validation until at least one
     * photo has been picked.
     */
    private ArrayList<String> uploadedImages;
    /**
     * Sent unchanged as the request coordinate. No check here that it is non-null.
     */
    private Location myLastLocation;
    /**
     * Bound to the same view id as ratePicker, so the point that is checked and parsed on save is
     * the text the Rate event writes.
     */
    private TextView venuePoint;

    /**
     * The "location" key must match the one read in onViewCreated; building the fragment any other
     * way leaves getArguments() null there.
     */
    public static PlaceSuggestionFormFragment newInstance(Location myLastLocation) {

        Bundle args = new Bundle();
        args.putParcelable("location", myLastLocation);
        PlaceSuggestionFormFragment fragment = new PlaceSuggestionFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_suggestion_form, container, false);
        categoryPicker = view.findViewById(R.id.venue_category_picker);
        categoryPicker.setOnClickListener(this);
        ratePicker = view.findViewById(R.id.tv_place_rate);
        ratePicker.setOnClickListener(this);
        venueName = view.findViewById(R.id.suggestion_venue_name);
        venueDescription = view.findViewById(R.id.suggestion_venue_description);
        venueComment = view.findViewById(R.id.suggestion_venue_comment);
        venuePhoneNumber = view.findViewById(R.id.suggestion_venue_phone_number);
        // The same view as ratePicker, looked up a second time.
        venuePoint = view.findViewById(R.id.tv_place_rate);

        view.findViewById(R.id.btn_save_venue).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here rather than in onCreateView; myLastLocation is only used on save, which
        // happens after this.
        myLastLocation =  getArguments().getParcelable("location");

        // Kept for the callbacks, which still hide the indicator after a back press has removed
        // this fragment from its activity.
        final HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.showLoading(true);
        // Fired on every view creation, so returning from the back stack fetches the categories
        // again and replaces any selections made earlier.
        RetrofitClient.getClient().create(ApiService.class).getCategories().enqueue(new Callback<PlaceCategoryResponse>() {
            @Override
            public void onResponse(Call<PlaceCategoryResponse> call, Response<PlaceCategoryResponse> response) {
                homeActivity.showLoading(false);
                // Without a body the categories stay null, and the picker does not open.
                if (response.body() != null)
                    categories = response.body().getCategories();
            }

            @Override
            public void onFailure(Call<PlaceCategoryResponse> call, Throwable t) {
                homeActivity.showLoading(false);
            }
        });

    }

    @Override
    public String getTitle() {
        return "Mekan Bilgileri";
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.venue_category_picker:
                // Before the fetch succeeds, or if it failed, tapping the picker does nothing.
                if(categories != null)
                DialogCategoryPlaceSuggestion.newInstance(categories).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                break;

            case R.id.tv_place_rate:
                DialogRatePlaceSuggestion.newInstance().show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                break;

            case R.id.btn_save_venue:

                // Holds only the ids of selected categories; when categories is still null it
                // stays empty, and the category check below rejects the save.
                final ArrayList<Integer> selectedCategories = new ArrayList<>();
                String message = null;
                if(categories != null) {
                    for(PlaceCategory placeCategory : categories){
                        if(placeCategory.isSelected())
                            selectedCategories.add(placeCategory.getId());
                    }
                }

                // Only the first failing check sets the message. For example, a filled name with
                // no category selected shows the category message even if the description is also
                // empty.
                if(venueName.getText().toString().isEmpty()) {
                    message = "Mekan Adı'nı giriniz.";
                }
                else if(selectedCategories.size() == 0){
                    message = "Mekan kategorisi seçiniz.";
                }
                else if(venueDescription.getText().toString().isEmpty()) {
                    message = "Açıklama giriniz.";
                }
                else if(venuePhoneNumber.getText().toString().isEmpty()) {
                    message = "Telefon numarasını giriniz.";
                }
                else if(venuePoint.getText().toString().isEmpty()) {
                    message = "Puanınızı giriniz.";
                }
                else if(venueComment.getText().toString().isEmpty()) {
                    message = "Yorumunuzu giriniz.";
                }
                else if(uploadedImages == null || uploadedImages.size() == 0){
                    message = "Sağ üst taraftan mekan fotoğrafları ekleyiniz.";
                }

                // A validation message opens a dialog and no request is sent.
                if(message != null)
                   DialogFragment.newInstance(message).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                else {

                    SuggestionPlaceRequest suggestionPlaceRequest = new SuggestionPlaceRequest();
                    SuggestionPlaceRequest.Data data = new SuggestionPlaceRequest.Data();
                    data.setName(venueName.getText().toString());
                    data.setDescription(venueDescription.getText().toString());
                    data.setComment(venueComment.getText().toString());
                    data.setPhoneNumber(venuePhoneNumber.getText().toString());
                    data.setCoordinate(myLastLocation);
                    data.setPhotoUrls(uploadedImages);
                    // Safe to parse here because the text was checked for emptiness above, and
                    // this code only ever writes it from Integer.toString in the Rate handler.
                    data.setPoint(Integer.parseInt(venuePoint.getText().toString()));
                    data.setCategories(selectedCategories);
                    suggestionPlaceRequest.setData(data);

                    final HomeActivity homeActivity = (HomeActivity) getActivity();
                    homeActivity.showLoading(true);
                    // The anonymous HashMap subclass fills itself in its initializer, carrying the
                    // value from SharedUtils.isExistUser as the Authorization header.
                    RetrofitClient.getClient().create(ApiService.class).addPlace(new HashMap<String, String>(){{
                        put("Authorization", SharedUtils.isExistUser(getActivity()));}}, suggestionPlaceRequest)
                            .enqueue(new Callback<MessageResponse>() {
                        @Override
                        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                            homeActivity.showLoading(false);
                            // The loading indicator is hidden through the captured activity first;
                            // the dialog is skipped once the fragment is detached, because
                            // getActivity() would then return null.
                            if (!isAdded())
                                return;
                            MessageResponse messageResponse = response.body();
                            // Stays as the generic error text for any message id other than 1 or
                            // 999.
                            String message = "Birşeyler yanlış gitti lütfen sonra tekrar deneyiniz.";
                            if(messageResponse == null)
                                DialogFragment.newInstance("Birşeyler yanlış gitti lütfen sonra tekrar deneyiniz.")
                                        .show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                            else {

                                // Ids 1 and 999 each pick their own confirmation text; every other
                                // id falls through with the default.
                                switch (messageResponse.getMessageId()) {
                                    case 1:
                                        message = "Mekan bilgileri gönderildi, yetkili onayından sonra yayına alınacaktır.";
                                        break;
                                    case 999:
                                        message = "Torpillisin kanka, ekledim bu mekanı.";
                                        break;
                                }

                                DialogFragment.newInstance(message).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                            }
                        }

                        @Override
                        public void onFailure(Call<MessageResponse> call, Throwable t) {
                            homeActivity.showLoading(false);
                            if (!isAdded())
                                return;
                            DialogFragment.newInstance("Birşeyler yanlış gitti lütfen sonra tekrar deneyiniz.")
                                    .show(((FragmentActivity) getActivity()).getSupportFragmentManager(), null);
                        }
                    });
                }

                break;

        }
    }

    /**
     * Posted by the category dialog with the full list and its selection flags. It replaces the
     * stored list, so the next save sees those flags.
     */
    @Subscribe
    public void onMessageEvent(ArrayList<PlaceCategory> categories) {
        this.categories = categories;

        // Builds the label by appending each selected name plus ", ". For example, selected "Cafe"
        // and "Bar" give "Cafe, Bar, ", which is trimmed to "Cafe, Bar". With nothing selected the
        // string stays empty and is not trimmed.
        String selectedCategories = "";
        for(PlaceCategory category : categories){
            selectedCategories += category.isSelected() ? category.getName() + ", " : "";
        }
        // Drop the trailing ", " separator
        if(selectedCategories.length() >= 2)
            selectedCategories = selectedCategories.substring(0, selectedCategories.length() -2);
        final String finalSelectedCategories = selectedCategories;
        // The view is updated through runOnUiThread because an EventBus subscriber with the
        // default thread mode runs on whichever thread posted the event.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                categoryPicker.setText(finalSelectedCategories);
            }
        });

    }

    /**
     * The rating from the rate dialog becomes the label text, which save later reads back and
     * parses as the point.
     */
    @Subscribe
    public void onMessageEvent(final Rate rate) {
       getActivity().runOnUiThread(new Runnable() {
           @Override
           public void run() {
               ratePicker.setText(Integer.toString(rate.getRate()));
           }
       });
    }

    /**
     * The right toolbar icon opens the image picker through onRightIconClicked.
     */
    @Override
    public int hasRightIcon() {
        return R.drawable.ic_pick_image;
    }

    @Override
    public void onRightIconClicked() {
        super.onRightIconClicked();
        // Request code 231 must match the check in onActivityResult.
        startActivityForResult(new Intent(getActivity(), ImagePickerActivity.class), 231);
        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.blank);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick keeps the previous list, and a new pick replaces the old one
        // rather than adding to it.
        if (requestCode == 231 && resultCode == Activity.RESULT_OK)
            uploadedImages = data.getStringArrayListExtra("uploadedImages");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events posted while the fragment is stopped are not
        // delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
