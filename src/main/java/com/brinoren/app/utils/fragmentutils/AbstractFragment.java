/*
 * Base for the fragments FragmentHelper stacks: subclasses supply a toolbar title and may override
 * the back button flag, a right icon resource and the click and return hooks. prepareRightIcon
 * applies the icon to the activity's toolbar view on creation, and again whenever FragmentHelper
 * makes the fragment top.
 */
package com.brinoren.app.utils.fragmentutils;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.brinoren.app.R;

public abstract class AbstractFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareRightIcon();
    }

    public abstract String getTitle();

    public boolean showBackButton() {
        return false;
    }

    public int hasRightIcon() {
        // -1 means no icon and hides the view; any other value is used as a drawable resource id.
        return -1;
    }

    public void prepareRightIcon() {
        ImageView rightIcon = getActivity().findViewById(R.id.toolbar_right);
        if(hasRightIcon() == -1) {
            rightIcon.setVisibility(View.INVISIBLE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(hasRightIcon());
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   onRightIconClicked();
                }
            });
        }
    }

    public void onRightIconClicked() {
    }

    public void comeBack() {

    }
}
