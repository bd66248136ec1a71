/*
 * Sits between the caller and the hall screen. It asks the shared view model to load the project
 * for the given view code and token. On the main thread it then dismisses the loading dialog and
 * either opens MainUnityActivity or toasts the failure message. It finishes in both cases.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DialogFactory;

/**
 * Loads the hall named by the extra "viewCode" into the shared view model, with the extra "token"
 * if given, then opens MainUnityActivity. A failed load shows its message instead.
 */
public class StartActivity extends Activity {
    /**
     * The field is created while the activity is built, on the main thread, so onLoaded runs there
     * whichever thread completes the load.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    private void onLoaded(Dialog loading, ExhibitionViewModel.LoadState state) {
        loading.dismiss();
        // Only state 1 counts as success; any other value shows the state's message.
        if (state.state == 1) {
            startActivity(new Intent(this, MainUnityActivity.class));
        } else {
            Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog loading = DialogFactory.createLoadingDialog(this);
        // A missing extra becomes the empty string, so loadProject never gets null for the token.
        String token = getIntent().hasExtra("token") ? getIntent().getStringExtra("token") : "";
        // The store is static, so this is the same instance that ShareDialog and VideoDialog later
        // get from it.
        new ViewModelProvider(ExhibitionViewModel.viewModelStore, new ViewModelProvider.NewInstanceFactory())
                .get(ExhibitionViewModel.class)
                .loadProject(this, getIntent().getStringExtra("viewCode"), token, null)
                .thenAccept(state -> handler.post(() -> onLoaded(loading, state)));
    }
}
