/*
 * Shows one exhibit's video full screen. onCreate inflates the binding, pads the root by the given
 * insets and starts playing the exhibit's VideoURL. It then fetches the exhibit by ObjID and puts
 * its name in nickName, which the layout reads through its dialog variable. The name is applied on
 * the thread that built the dialog. dismiss releases the player and then passes the dialog to the
 * callback.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ellalia.exhibition.view.exhibition_mobile_view.MainUnityActivity;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.VideoPlayer;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.VideoBaseBinding;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

/**
 * Plays an exhibit's video, titled with the exhibit's name. Dismissing releases the player and
 * notifies onDismiss.
 */
public class VideoDialog extends FullscreenDialog {
    private final ExhibitionViewModel viewModel = new ViewModelProvider(ExhibitionViewModel.viewModelStore,
            new ViewModelProvider.NewInstanceFactory()).get(ExhibitionViewModel.class);
    /**
     * Must carry VideoURL as a string and ObjID as an int; both are read in onCreate.
     */
    private final JsonObject exhibit;
    /**
     * At least four values in setPadding order: left, top, right, bottom, in pixels.
     */
    private final int[] padding;
    private final Consumer<Dialog> onDismiss;
    private final Handler handler = new Handler(Looper.myLooper());
    private VideoBaseBinding binding;
    private VideoPlayer player;
    /**
     * Stays empty until the fetch completes.
     */
    public String nickName = "";

    public VideoDialog(MainUnityActivity activity, JsonObject exhibit, int[] padding, Consumer<Dialog> onDismiss) {
        super(activity, R.style.qrCodeDialog);

        this.exhibit = exhibit;
        this.padding = padding;
        this.onDismiss = onDismiss;
    }

    private void setNickName(String name) {
        nickName = name;
        // nickName is a plain field that cannot be observed, so binding the same dialog again is
        // what makes the layout read it anew.
        binding.setDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_dialog, null, false);
        setContentView(binding.getRoot());
        binding.setDialog(this);
        // Throws if fewer than four padding values were given.
        binding.getRoot().setPadding(padding[0], padding[1], padding[2], padding[3]);

        player = new VideoPlayer(getContext(), exhibit.get("VideoURL").getAsString(), null, null, false);
        ((PlayerView) findViewById(R.id.animateView)).setPlayer(player.player);
        player.play();
        ExhibitDetailDialog.fetchExhibit(exhibit.get("ObjID").getAsInt(), viewModel.getToken())
                .thenAccept(e -> handler.post(() -> setNickName(e.getName())));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // player is still null when the dialog is dismissed before onCreate has run.
        if (player != null) player.release();

        // onDismiss may be null; when it is set, it receives this dialog after the player has been
        // released.
        if (onDismiss != null) {
            onDismiss.accept(this);
        }
    }
}
