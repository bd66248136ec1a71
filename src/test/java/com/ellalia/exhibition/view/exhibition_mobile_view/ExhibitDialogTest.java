/*
 * Tests what the hall does when the engine zooms into an exhibit. An image exhibit opens
 * ExhibitDetailDialog with its title, text, picture and narration. A video exhibit opens
 * VideoDialog. Any other exhibit or a failed request only shows a toast. Each test starts from a
 * loaded hall with the loading dialog closed and the message record cleared. It then waits on the
 * main looper for dialogs that only appear once the server has answered.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.VideoDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PhotoItemBinding;
import com.google.android.exoplayer2.ui.PlayerView;

import io.getstream.photoview.PhotoView;

import androidx.databinding.DataBindingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitDialogTest {
    /**
     * Exhibit ids are this prefix plus two digits; the suffixes 01, 02, 03, 05 and 99 pick the
     * cases below.
     */
    private static final String GUID = "00000000-0000-4000-8000-0000000000";
    private MainUnityActivity hall;

    @Before
    public void loadHall() {
        hall = Hall.open("demo01", "").get();
        Hall.load(hall);
        // Closes the dialog left over from loading, so the later waits only see dialogs the test
        // opens.
        ShadowDialog.getLatestDialog().dismiss();
        Hall.sent();
    }

    /**
     * Waits until the newest dialog has the given type and is showing, because it only opens after
     * the exhibit has been fetched.
     */
    private static Dialog shown(Class<?> type) {
        Hall.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void imageExhibitShowsItsDetailsAndReadsThemOut() {
        hall.ExZoom(GUID + "01");
        Dialog dialog = shown(ExhibitDetailDialog.class);
        Spanned title = (Spanned) ((TextView) dialog.findViewById(R.id.title)).getText();
        // The spaces around the name hold the two image spans counted on the next line.
        assertEquals("  商代青铜方鼎  ", title.toString());
        assertEquals(2, title.getSpans(0, title.length(), ImageSpan.class).length);
        assertEquals("商代青铜方鼎", ((TextView) dialog.findViewById(R.id.title1)).getText().toString());
        PhotoItemBinding binding = DataBindingUtil.findBinding(dialog.findViewById(R.id.layout));
        assertTrue(Hall.texts(binding.getRoot()).contains("这件青铜方鼎出土于河南安阳，距今约三千二百年。\n\n"
                + "鼎身饰有饕餮纹，是商代礼器的代表！你能找到四角的扉棱吗？"));
        assertNotNull(Hall.<PhotoView>field(binding, "photoView").getDrawable());
        // The player button starts the narration from the exhibit's audio path on the test server.
        dialog.findViewById(R.id.player).performClick();
        assertEquals(System.getProperty("exhibition.server") + "/profile/exhibit/audio/1.mp3", Hall.source(Hall.narration(hall)));
        // A close from the engine's side dismisses the dialog and sends OnInfoClosed back.
        hall.EndZoomPic("");
        Hall.waitFor(() -> !dialog.isShowing());
        assertEquals(List.of("OnInfoClosed "), Hall.sent());
    }

    @Test
    public void videoExhibitPlaysItsVideoUnderItsName() {
        hall.ExZoom(GUID + "02");
        Dialog dialog = shown(VideoDialog.class);
        Hall.waitFor(() -> Hall.texts(dialog.getWindow().getDecorView()).contains("展馆宣传片"));
        PlayerView video = dialog.findViewById(R.id.animateView);
        assertEquals(System.getProperty("exhibition.server") + "/profile/video/1.mp4",
                video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // closeView is a private view of the binding, reached through Hall.field.
        Hall.<View>field(DataBindingUtil.findBinding(video), "closeView").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("OnInfoClosed "), Hall.sent());
    }

    @Test
    public void otherExhibitsAndServerFailuresToastAndUnknownOnesAreIgnored() {
        hall.ExZoom(GUID + "03");
        Hall.waitFor(() -> "不支持的展品类型".equals(ShadowToast.getTextOfLatestToast()));
        hall.ExZoom(GUID + "05");
        Hall.waitFor(() -> "展品不存在或已经删除".equals(ShadowToast.getTextOfLatestToast()));
        hall.ExZoom(GUID + "99");
        // No detail dialog may have been created at all, and no other dialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ExhibitDetailDialog || dialog.isShowing());
        }
    }
}
