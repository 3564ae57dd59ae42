/*
 * Collects a feedback title, description and email, checks the first two and the network, then
 * posts them with the device's Android ID through the Retrofit service. The submit click runs
 * isValid and then submitFeedback, which shows the base class's loading dialog and hides it again
 * in either callback. A successful reply clears the three fields and confirms with a toast; an
 * error reply shows the message field from its JSON body.
 */
package com.mirivo.skyoverlay.editor.ui.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.api.RetrofitServiceInstance;
import com.mirivo.skyoverlay.editor.utils.ConnectivityUtils;
import com.mirivo.skyoverlay.editor.view.ThemeButton;
import com.mirivo.skyoverlay.editor.view.ThemeEditText;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.etTitle)
    ThemeEditText etTitle;
    @BindView(R.id.etDesc)
    ThemeEditText etDesc;
    @BindView(R.id.etEmail)
    ThemeEditText etEmail;
    @BindView(R.id.btnSubmit)
    ThemeButton btnSubmit;
    private Activity mActivity;
    /**
     * Read from Settings.Secure on each submit and sent as the first argument to submitFeedback.
     */
    String androidId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        mActivity = this;
    }


    /**
     * Both views share this handler; any id other than the two listed does nothing.
     */
    @OnClick({R.id.btnSubmit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if (isValid()) {
                    submitFeedback();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void submitFeedback() {
      // Values are trimmed, so surrounding spaces never reach the server.
      String title = etTitle.getText().toString().trim();
        String desc = etDesc.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        showLoadingDialog(mActivity);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so views can be touched inside them.
        Call<ResponseBody> call = RetrofitServiceInstance.create().submitFeedback(androidId, title, desc, email);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("submitFeedback:", "response => " + response);
                dismissLoadingDialog();
                if (response != null && !response.equals("")) {
                    // Only a 2xx reply clears the form; after an error reply the typed text stays
                    // so the user can send again.
                    if (response.isSuccessful()) {
                        etTitle.setText("");
                        etDesc.setText("");
                        etEmail.setText("");
                        Toast.makeText(mActivity, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            dismissLoadingDialog();
                            // The error body is parsed as JSON and its "message" value is shown;
                            // if the body cannot be read or has no such key, only a stack trace is
                            // printed and no toast appears.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(mActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the dialog is dismissed and the stack trace printed; the
                // fields keep their text.
                dismissLoadingDialog();
                t.printStackTrace();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so with an empty title and no network
     * only the title error is shown; the email field is not checked.
     */
    private boolean isValid() {
        String title = etTitle.getText().toString().trim();
        String desc = etDesc.getText().toString().trim();


        if (TextUtils.isEmpty(title)) {
            Toast.makeText(getApplicationContext(), getString(R.string.feedback_title_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(getApplicationContext(), getString(R.string.feedback_desc_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!ConnectivityUtils.isConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
