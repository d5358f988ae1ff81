/*
 * Stand-in for the MediaPicker library's ImagePicker, which cannot be had here; it stands for the
 * phone's camera and gallery. build() asks for images with ACTION_GET_CONTENT ("image/*") for
 * result with request code 42141. The answer (from the gallery/camera side) carries the picked
 * files' paths as a List<String> (a Serializable ArrayList) under "EXTRA_IMAGE_PATH". Mode,
 * compression, directory, extension, scale and debugging are accepted and not honoured.
 */
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;

    public enum Mode { CAMERA, GALLERY, CAMERA_AND_GALLERY }

    public enum ComperesLevel { HARD, MEDIUM, SOFT, NONE }

    public enum Directory { DEFAULT }

    public enum Extension { PNG, JPG }

    private ImagePicker() {
    }

    public static class Builder {
        private final Activity activity;
        private boolean allowMultiple;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public Builder compressLevel(ComperesLevel level) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        public Builder scale(int width, int height) {
            return this;
        }

        public Builder allowMultipleImages(boolean allow) {
            allowMultiple = allow;
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            return this;
        }

        public void build() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }
}
