/*
 * Reads a saved file path from the intent extra "path", loads that file into the image view with
 * Glide, and shares it from a button. The share builds an intent through IntentRequests from a
 * content URI that MiriVoFileProvider makes for the same path.
 */
package com.mirivo.skyoverlay.editor.ui.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.UriIntentData;
import com.mirivo.skyoverlay.editor.provider.MiriVoFileProvider;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;

/**
 * Shown after a save: the saved picture (extra "path") and a button that shares it.
 */
public class SavedShareActivity extends BaseActivity {

    /**
     * Kept from onCreate so the share uses the same file that is shown.
     */
    private String path;

    @Override
    public int setLayout() {
        return R.layout.activity_saved_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent.
        path = getIntent().getStringExtra("path");
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.savedShareImage));
        findViewById(R.id.savedShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        // The file path is turned into a provider URI, wrapped in UriIntentData, and handed to the
        // share-image request, which builds the intent that is started.
        startActivity(IntentRequests.ShareImageAction.INSTANCE.buildIntentWithExtra(this,
                new UriIntentData(MiriVoFileProvider.getFileUri(this, path))));
    }
}
