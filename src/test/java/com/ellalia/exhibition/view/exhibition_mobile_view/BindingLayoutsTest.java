/*
 * Checks that each binding layout inflates to its expected generated binding class and accepts the
 * variable the code sets. It also checks that the login and password-reset screens start with
 * their buttons present. bind fails the test when setVariable reports the variable as unknown. It
 * then runs the pending bindings, so a failing expression shows up at once.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.VideoDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PhotoCardBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.QrCodeBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.ShareDialogBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.VideoPlayerBinding;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Passing BR._all skips setting a variable, for layouts that declare none. Otherwise
     * setVariable must return true, which it does only when the layout declares that id.
     */
    private <T extends ViewDataBinding> T bind(Activity activity, int layout, Class<T> type, int variable, Object value) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layout, null, false);
        assertTrue(type.isInstance(binding));
        if (variable != BR._all) {
            assertTrue(binding.setVariable(variable, value));
        }
        // Evaluates the binding expressions now rather than on the next frame, so an expression
        // that throws fails the test here.
        binding.executePendingBindings();
        return type.cast(binding);
    }

    @Test
    public void screensStart() {
        assertNotNull(Robolectric.setupActivity(ForgetPswActivity.class).findViewById(R.id.btn_code_ok));
        assertNotNull(Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.btn_login));
    }

    @Test
    public void everyBindingLayoutBinds() {
        // Built but not created, so its own onCreate never runs; it serves only as the context for
        // inflating and for the dialogs.
        MainUnityActivity activity = Robolectric.buildActivity(MainUnityActivity.class).get();
        // Constructed directly rather than from the shared store, so nothing else sees this
        // instance.
        ExhibitionViewModel viewModel = new ExhibitionViewModel();
        JsonObject exhibit = new JsonObject();
        // CategoryID is the exhibit's only field.
        exhibit.addProperty("CategoryID", 33554436);
        // Zero insets for the dialogs' padding.
        int[] bound = {0, 0, 0, 0};

        bind(activity, R.layout.activity_main_unity, PlayerBinding.class, BR.viewModel, viewModel);
        bind(activity, R.layout.share_dialog, ShareDialogBinding.class, BR.viewModel, viewModel);
        bind(activity, R.layout.qr_code_dialog, QrCodeBinding.class, BR._all, null);
        // The dialogs are built but never shown, so their onCreate does not run: nothing is
        // fetched and no video plays.
        bind(activity, R.layout.exhibit_detail_dialog, PhotoCardBinding.class, BR.item,
                new ExhibitDetailDialog(activity, exhibit, "", bound, null));
        bind(activity, R.layout.video_dialog, VideoPlayerBinding.class, BR.dialog,
                new VideoDialog(activity, exhibit, bound, null));
    }
}
