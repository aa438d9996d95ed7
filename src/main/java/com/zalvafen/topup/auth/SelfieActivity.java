/*
 * Takes the registration selfie. The earlier steps' details come in as extras and are kept in
 * public fields for SelfieClickListener, which starts the camera or gallery and moves on.
 * onActivityResult turns either result into a bitmap, shows it, and hands it to
 * ImageProcessingTask. That task scales and saves the picture off the main thread and then sets
 * selfiePath on the main thread. The next step is only offered once a save has succeeded.
 */
package com.zalvafen.topup.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zalvafen.topup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registration selfie, between the OTP check and the PIN step. The picture comes from the camera
 * or the gallery, is scaled and saved as a JPEG, and its path goes on as the "selfie" extra.
 */
public class SelfieActivity extends AppCompatActivity {
    public Button captureButton;
    public View retakeButton, nextButton;
    public ImageView selfieView;
    /**
     * selfiePath stays null until a save succeeds, and a failed save sets it back to null.
     */
    public String selfiePath;
    /**
     * These are only carried forward to the next step.
     */
    public String name, email, password, country, phone, type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_selfie);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");
        country = intent.getStringExtra("country");
        phone = intent.getStringExtra("phone");
        type = intent.getStringExtra("type");

        selfieView = findViewById(R.id.selfieImg);
        captureButton = findViewById(R.id.captureBtn);
        retakeButton = findViewById(R.id.retakeBtn);
        nextButton = findViewById(R.id.nextBtn);

        // Modes 0 to 3 map capture, retake, back and next onto one listener class.
        captureButton.setOnClickListener(new SelfieClickListener(this, 0));
        retakeButton.setOnClickListener(new SelfieClickListener(this, 1));
        findViewById(R.id.backBtn).setOnClickListener(new SelfieClickListener(this, 2));
        nextButton.setOnClickListener(new SelfieClickListener(this, 3));
    }

    /**
     * Clears the shown picture, for a retake.
     */
    public final void resetSelfie() {
        // Only the image is cleared; selfiePath and the button states stay as they are until a new
        // picture is processed.
        selfieView.setImageDrawable(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored without any message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // 101 is the camera, which returns a thumbnail in "data"; 102 is the gallery, which
        // returns the picture's address.
        if (requestCode == 101) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                bitmap = (Bitmap) extras.get("data");
            }
        } else if (requestCode == 102) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                try {
                    // The gallery path loads the full-size picture, which the task then scales
                    // down.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                } catch (IOException e) {
                    Log.e("@@@", "Selfie read error: " + e.getMessage());
                }
            }
        }
        // This covers a camera result with no thumbnail, a gallery result with no address, and a
        // failed read.
        if (bitmap == null) {
            Toast.makeText(this, "Take a picture.", Toast.LENGTH_SHORT).show();
            return;
        }
        selfieView.setImageBitmap(bitmap);
        // Capture stays disabled while the task runs, so a second picture cannot start before the
        // first is saved.
        captureButton.setEnabled(false);
        new ImageProcessingTask(this).execute(bitmap);
    }

    /**
     * Scales the selfie to fit within 1024x1024 and saves it as a JPEG in the cache. The saved
     * path becomes selfiePath, and the capture button is enabled again shortly after.
     */
    public static class ImageProcessingTask extends AsyncTask<Bitmap, Void, String> {
        public final SelfieActivity activity;

        public ImageProcessingTask(SelfieActivity activity) {
            this.activity = activity;
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            // The smaller of the two ratios keeps the aspect ratio and fits both sides within
            // 1024. For example, 4000x3000 gives min(0.256, 0.341) = 0.256, so 1024x768. A 160x120
            // thumbnail gives min(6.4, 8.53) = 6.4, which is also 1024x768, so small pictures are
            // enlarged.
            float scaleFactor = Math.min(1024 / (float) bitmap.getWidth(), 1024 / (float) bitmap.getHeight());
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmap.getWidth() * scaleFactor), Math.round(bitmap.getHeight() * scaleFactor), true);
            // The millisecond timestamp gives each retake its own file name.
            File file = new File(activity.getCacheDir(), "selfie_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG quality 80 on a 0 to 100 scale.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                Log.e("@@@", "Selfie save error: " + e.getMessage());
                // A null result tells onPostExecute that the save failed.
                return null;
            }
            return file.getAbsolutePath();
        }

        @Override
        public void onPostExecute(String path) {
            // Because the path is assigned even when it is null, a failed retake also drops the
            // earlier path.
            activity.selfiePath = path;
            // Retake and next appear only after a successful save.
            if (path != null) {
                activity.captureButton.setText("Picture taken.");
                activity.retakeButton.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.VISIBLE);
            }
            // DeferredUiAction mode 1 runs 300 ms later on the main looper and re-enables capture
            // whether the save worked or not.
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredUiAction(1, this), 300);
        }
    }
}
