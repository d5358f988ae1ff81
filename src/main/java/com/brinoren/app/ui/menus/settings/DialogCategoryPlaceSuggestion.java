/*
 * Shows a list of place categories in a dialog where the user toggles them, then either commits or
 * discards the choices. Each category carries two flags. onCreateDialog copies selected into
 * tempSelected so the list starts from the committed state, and the pick button copies
 * tempSelected back into selected. On pick, the list is posted on EventBus, wrapped in
 * MapCategoryFilter when isItForMap is true and posted bare otherwise. Dismiss leaves selected
 * untouched.
 */
package com.brinoren.app.ui.menus.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinoren.app.R;
import com.brinoren.app.model.MapCategoryFilter;
import com.brinoren.app.model.PlaceCategory;
import com.brinoren.app.ui.adapters.CategoryPickerAdapter;
import com.brinoren.app.utils.SizeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DialogCategoryPlaceSuggestion extends DialogFragment implements View.OnClickListener  {
    private ArrayList<PlaceCategory> categories;
    private boolean isItForMap;

    /**
     * The overload without the flag omits the key, so onCreateDialog's default makes isItForMap
     * false.
     */
    public static DialogCategoryPlaceSuggestion newInstance(ArrayList<PlaceCategory> categoryArrayList, boolean isItForMap) {
        Bundle args = new Bundle();

        args.putParcelableArrayList("categories", categoryArrayList);
        args.putBoolean("isItForMap", isItForMap);
        DialogCategoryPlaceSuggestion fragment = new DialogCategoryPlaceSuggestion();
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogCategoryPlaceSuggestion newInstance(ArrayList<PlaceCategory> categoryArrayList) {
        Bundle args = new Bundle();

        args.putParcelableArrayList("categories", categoryArrayList);

        DialogCategoryPlaceSuggestion fragment = new DialogCategoryPlaceSuggestion();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is the device size minus the margin on both sides of each axis. For
        // example, a width of 1080 with a 16px horizontal margin gives 1048.
        getDialog().getWindow().setLayout(SizeUtils.getWidthOfDevice(getActivity()) - getResources().getDimensionPixelSize(R.dimen.dialog_margin_horizontal) * 2, SizeUtils.getHeightOfDevice(getActivity()) - getResources().getDimensionPixelSize(R.dimen.dialog_margin_vertical) * 2);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_category_suggestion_fragment, null);
        view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        view.findViewById(R.id.btn_pick).setOnClickListener(this);
        categories = getArguments().getParcelableArrayList("categories");
        // Resets the temporary state every time the dialog is built, so toggles from a dismissed
        // session do not carry over.
        for (PlaceCategory category : categories) {
            category.setTempSelected(category.isSelected());
        }
        isItForMap = getArguments().getBoolean("isItForMap",false);
        RecyclerView categoryRecyclerView = view.findViewById(R.id.rv_category);
        categoryRecyclerView.setAdapter(new CategoryPickerAdapter(getActivity(), categories));
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragment);
        dialog.setContentView(view);
        // The back button and outside touches cannot close it; only btn_dismiss and btn_pick do.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_dismiss : {
                dismiss();
                break;
            } case R.id.btn_pick : {
                dismiss();
                // Commits the toggles onto the same PlaceCategory objects that are posted next.
                for (PlaceCategory category : categories) {
                    category.setSelected(category.isTempSelected());
                }
                // Subscribers tell the two uses apart by event type: MapCategoryFilter versus the
                // raw ArrayList.
                if (isItForMap) {
                    EventBus.getDefault().post(new MapCategoryFilter(categories));
                } else {
                    EventBus.getDefault().post(categories);
                }
                break;
            }
        }
    }
}
