package com.zalvafen.topup.auth;

import android.os.Bundle;
import android.widget.Button;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.utils.Base;
import com.zalvafen.topup.utils.CustomVideoPopupPlayer;

/**
 * Intro screen shown after a fresh login's PIN step: the play button fetches the video's address
 * and plays it in a popup, and continue opens the main screen.
 */
public class ShowActivity extends AppCompatActivity {
    public Loading loading;
    public String videoUrl;
    public CustomVideoPopupPlayer videoPlayer;
    public Button playButton;
    public String videoLinkUrl;

    static {
        System.loadLibrary("native-lib");
    }

    private native String introVideo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_show);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        String[] parts = introVideo().split(":");
        if (parts.length == 3) {
            videoLinkUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }

        loading = new Loading(this);
        videoPlayer = new CustomVideoPopupPlayer(this);
        playButton = findViewById(R.id.playBtn);

        playButton.setOnClickListener(v -> loadVideo());
        findViewById(R.id.continueBtn).setOnClickListener(new ChangePasswordClickListener(this, 2));
    }

    /**
     * Fetches the video's address. The reply goes to ShowTarget, which plays it; a failure shows a
     * toast and closes loading (CurrencyResponseListener mode 2).
     */
    public final void loadVideo() {
        loading.show();
        playButton.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, videoLinkUrl, null,
                new ShowTarget(this), new CurrencyResponseListener(this, 2));
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onDestroy() {
        videoPlayer.close();
        super.onDestroy();
    }
}
