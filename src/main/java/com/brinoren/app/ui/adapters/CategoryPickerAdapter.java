/*
 * Lists place categories, each with a checkbox, and stores each tick in that PlaceCategory's
 * temp-selected flag rather than in a separate selection. Tapping anywhere on a row flips its
 * checkbox, and the checkbox listener then updates the category. The caller therefore reads the
 * choices back from the same list it passed to the constructor.
 */
package com.brinoren.app.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.model.PlaceCategory;

import java.util.ArrayList;

public class CategoryPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<PlaceCategory> categoryList;

    public CategoryPickerAdapter(Context context, ArrayList<PlaceCategory> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(layoutInflater.inflate(R.layout.item_place_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder currentHolder = (CategoryViewHolder) holder;
        final PlaceCategory currentCategory = categoryList.get(position);

        currentHolder.categoryName.setText(currentCategory.getName());
        // A recycled holder still carries the listener of its previously bound category
        currentHolder.categoryCheckBox.setOnCheckedChangeListener(null);
        // The saved state is applied while no listener is attached, so binding a row never writes
        // back into a category.
        currentHolder.categoryCheckBox.setChecked(currentCategory.isTempSelected());
        currentHolder.categoryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                currentCategory.setTempSelected(isChecked);
            }
        });
        currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the checkbox here fires the listener set above, so row taps and direct
                // checkbox taps update the category the same way.
                currentHolder.categoryCheckBox.setChecked(!currentHolder.categoryCheckBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        CheckBox categoryCheckBox;
        TextView categoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryCheckBox = itemView.findViewById(R.id.cb_category);
            categoryName = itemView.findViewById(R.id.tv_category);
        }
    }
}
