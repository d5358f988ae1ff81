/*
 * Hosts the app's main screen: a toolbar with title, back and right buttons, four bottom tab
 * buttons and a loading overlay, with the tab contents managed by a FragmentHelper. Each tab click
 * asks the helper to show the matching MenuType, and the map tab is shown first. Fragments reach
 * back into this activity to set the title, show the back button or toggle loading. Back presses
 * go to the helper first, and only when it does not handle them is the exit dialog shown.
 */
package com.brinoren.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoren.app.R;
import com.brinoren.app.utils.FragmentHelper;
import com.brinoren.app.utils.fragmentutils.MenuType;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {


    private AppCompatImageView settingsTabBtn;
    private AppCompatImageView favoriteTabBtn;
    private AppCompatImageView terminalTabBtn;
    private AppCompatImageView mapTabBtn;

    private FragmentHelper fragmentHelper;

    private TextView toolbarTitle;
    private ImageView toolbarBackBtn;
    private ImageView toolbarRightBtn;

    private View loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarBackBtn = findViewById(R.id.toolbar_back);
        toolbarRightBtn = findViewById(R.id.toolbar_right);

        settingsTabBtn = findViewById(R.id.btn_tab_settings);
        settingsTabBtn.setOnClickListener(this);
        favoriteTabBtn = findViewById(R.id.btn_tab_favorite);
        favoriteTabBtn.setOnClickListener(this);
        terminalTabBtn = findViewById(R.id.btn_tab_terminal);
        terminalTabBtn.setOnClickListener(this);
        mapTabBtn = findViewById(R.id.btn_tab_map);
        mapTabBtn.setOnClickListener(this);

        // The helper gets the framework fragment manager, while the exit dialog below uses the
        // support one.
        fragmentHelper = new FragmentHelper(getFragmentManager());
        fragmentHelper.setCurrentMenuTab(this, MenuType.MAP);

        loading = findViewById(R.id.container_loading);

        toolbarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the helper does not handle it, this falls through to onBackPressed, which
                // asks the helper again and then shows the exit dialog.
                if (!fragmentHelper.onBackPressed(HomeActivity.this)) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Overload taking a String, not an override of Activity.setTitle; calls with a String land
     * here and write to the custom toolbar TextView.
     */
    public void setTitle(String title){
        toolbarTitle.setText(title);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_tab_settings:
                fragmentHelper.setCurrentMenuTab(this, MenuType.SETTINGS);
                break;
            case R.id.btn_tab_favorite:
                fragmentHelper.setCurrentMenuTab(this, MenuType.FAVORITES);
                break;
            case R.id.btn_tab_terminal:
                fragmentHelper.setCurrentMenuTab(this, MenuType.TERMINAL);
                break;
            case R.id.btn_tab_map:
                fragmentHelper.setCurrentMenuTab(this, MenuType.MAP);
                break;
        }

    }

    /**
     * Toolbar üzerindeki geri butonunu gösterir ya da gizler.
     *
     * @param durum
     */
    public void showBackButton(boolean durum) {

        if (durum) {
            toolbarBackBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, unlike GONE.
            toolbarBackBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the container_loading overlay; callers pair true before a request with false in
     * every callback.
     */
    public void showLoading(boolean durum) {

        if (durum) {
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.INVISIBLE);
        }
    }

    public FragmentHelper getFragmentHelper() {
        return fragmentHelper;
    }

    @Override
    public void onBackPressed() {
        if (!fragmentHelper.onBackPressed(this)) {
            ExitDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item goes to the helper, and its boolean tells the menu system whether the
        // event was consumed.
        return item.getItemId() == android.R.id.home ? fragmentHelper.onBackPressed(this) : super.onOptionsItemSelected(item);
    }

}
