/*
 * Lets the user pick images from camera or gallery, shows them in a two-column grid, and uploads
 * them on completion. Picked paths arrive in onActivityResult and are appended to imagePaths,
 * which also backs the adapter. btn_complete starts uploadData(0), which uploads the paths one at
 * a time through WebserviceAmazon and collects the returned names in uploadedImages. After the
 * last upload the names go back as the "uploadedImages" extra with RESULT_OK and the activity
 * finishes. An error stops the chain and leaves the activity open.
 */
package com.brinoren.app.ui.menus.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.brinoren.app.R;
import com.brinoren.app.api.amazon.WebserviceAmazon;
import com.brinoren.app.ui.adapters.ImagePickerAdapter;
import com.brinoren.app.ui.decorations.GridSpacingItemDecoration;
import com.brinoren.app.utils.ToastMessageHelper;

import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView pickedImageList;
    /**
     * imagePaths is the same list instance the adapter displays, so any change to it must be
     * followed by an adapter notify call. uploadedImages fills in upload order.
     */
    private ArrayList<String> imagePaths,uploadedImages;
    private AmazonS3Client s3Client;
    private View loadingContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        findViewById(R.id.btn_pick_image).setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        imagePaths = new ArrayList<>();
        uploadedImages = new ArrayList<>();

        pickedImageList = findViewById(R.id.rv_picked_image_list);
        // The adapter keeps a reference to imagePaths rather than a snapshot.
        pickedImageList.setAdapter(new ImagePickerAdapter(this,imagePaths));
        pickedImageList.setLayoutManager(new GridLayoutManager(this,2));
        pickedImageList.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.place_search_item_space_size), true));

        s3Client = new AmazonS3Client(new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY"));
        s3Client.setRegion(Region.getRegion(Regions.EU_CENTRAL_1));
        loadingContainer = findViewById(R.id.container_loading);
    }

    // Uploads the picked images one after another, then returns the uploaded names as the result
    public void uploadData(int index){
        // This is the base case of the recursion. With 3 paths, calls 0, 1 and 2 each upload one
        // image, and call 3 returns the result and finishes.
        if(index == imagePaths.size()){
            loadingContainer.setVisibility(View.INVISIBLE);
            Intent data = new Intent();
            data.putStringArrayListExtra("uploadedImages",uploadedImages);
            setResult(RESULT_OK,data);
            finish();
        }else {
            // The next upload starts only from the success callback, so uploads run strictly one
            // after another and uploadedImages matches the order of imagePaths.
            WebserviceAmazon webserviceAmazon = new WebserviceAmazon(this, imagePaths.get(index),1);
            webserviceAmazon.result(new WebserviceAmazon.WebServiceInterface<String, String>() {
                @Override
                public void success(String reslut) {
                    uploadedImages.add(reslut);
                    Log.i("uploadedimage",reslut);
                    uploadData(index + 1);
                }

                @Override
                public void error(String Error) {
                    // The chain ends here: no result is set and the activity stays open with the
                    // loading view hidden.
                    loadingContainer.setVisibility(View.INVISIBLE);
                    ToastMessageHelper.showRequestErrorMessage(ImagePickerActivity.this);
                }
            });
            webserviceAmazon.execute();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one at the end of the upload chain, to play the
        // exit animation.
        overridePendingTransition(R.anim.blank, R.anim.right_to_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete : {
                // With an empty list, uploadData(0) would immediately finish with an empty result,
                // so this case is stopped here with a toast instead.
                if(imagePaths.size()>0) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    // A retry after a failed chain uploads every image again, so earlier names go.
                    uploadedImages.clear();
                    uploadData(0);
                } else {
                    Toast.makeText(this,"Lütfen resim seçiniz.",Toast.LENGTH_SHORT).show();
                }
                break;
            } case R.id.btn_pick_image : {
                // Multiple selection is allowed and images are scaled to 600x600 JPG. Chosen paths
                // come back through onActivityResult.
                new ImagePicker.Builder(this)
                        .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.JPG)
                        .scale(600,600)
                        .allowMultipleImages(true)
                        .enableDebuggingMode(true)
                        .build();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or a cancelled pick, are ignored.
        if(requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK){
            List<String> mPaths = (List<String>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);
            // New picks are appended rather than replacing earlier ones. For example, with 2
            // existing paths and 3 new ones, the adapter is notified of an insertion at position 2
            // with count 3.
            int index = imagePaths.size();
            imagePaths.addAll(mPaths);
            pickedImageList.getAdapter().notifyItemRangeInserted(index,mPaths.size());
        }
    }
}
