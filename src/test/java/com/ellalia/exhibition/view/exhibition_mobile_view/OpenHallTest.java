/*
 * Robolectric tests of opening a hall: loading its project info and avatars, caching its assets
 * under the app's external files directory, and sending the opening messages to the Unity player,
 * read back from UnityPlayer.MESSAGES. Hall.enter returns the counts object that LoadProgress
 * takes, and the test replays it to step the progress bar and end loading, after which the music
 * starts. The other tests cover a hall without music or routes, and the release of the music
 * player and the accelerometer listener on destroy.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.ViewExhibitionApi;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblproject;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class OpenHallTest {
    private static List<String> guids(JsonArray items) {
        List<String> guids = new ArrayList<>();
        // substring(34) keeps the characters after the first 34, which are the two-digit suffix
        // such as "01" that the tests compare.
        items.forEach(item -> guids.add(item.getAsJsonObject().get("GUID").getAsString().substring(34)));
        return guids;
    }

    private static JsonObject item(JsonArray items, String guid) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("GUID").getAsString().endsWith(guid)) {
                return item.getAsJsonObject();
            }
        }
        // Fails the test with the missing suffix as its message.
        throw new AssertionError(guid);
    }

    private static String pageViews() {
        // Asks the server anonymously for demo01's info; opening a hall is expected to raise this
        // count by one.
        CompletableFuture<Tblproject> project = API.enqueue(API.getApi(ViewExhibitionApi.class).projectInfo("demo01", ""));
        Hall.waitFor(project::isDone);
        return project.join().getPageviews();
    }

    @Test
    public void hallOpensCachesItsAssetsAndEntersTheEngine() {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        ExhibitionViewModel viewModel = Hall.viewModel();
        PlayerBinding binding = Hall.binding(hall);
        // Both avatars load asynchronously, so the test waits until both drawables are set.
        Hall.waitFor(() -> binding.mRoundedAvatarImage.getDrawable() != null && binding.mAvatarImage.getDrawable() != null);
        int pageViews = Integer.parseInt(viewModel.project.getValue().getPageviews());
        assertTrue(Hall.texts(hall.getWindow().getDecorView()).containsAll(List.of(
                "【青铜与瓷器数字展】", "—千年器物之美—", "zhangsan", "" + pageViews, "16")));
        // mRoundedAvatarImage holds a plain BitmapDrawable 64 px wide, while mAvatarImage holds a
        // RoundedBitmapDrawable 32 px wide.
        assertEquals(64, ((BitmapDrawable) binding.mRoundedAvatarImage.getDrawable()).getBitmap().getWidth());
        assertEquals(32, ((RoundedBitmapDrawable) binding.mAvatarImage.getDrawable()).getBitmap().getWidth());
        assertTrue(List.of(ExhibitionViewModel.tips).contains(viewModel.tipText.getValue()));
        String dots = viewModel.dotsText.getValue();
        // Half a second of fake time is enough to change the animated dots text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(dots, viewModel.dotsText.getValue());

        JsonObject counts = Hall.enter(hall);
        shadowOf(Looper.getMainLooper()).idle();
        // Entering sets progress to 20 before any LoadProgress call.
        assertEquals(20, (int) viewModel.progress.getValue());
        String server = System.getProperty("exhibition.server");
        // Each MESSAGES entry has the method at index 1 and the argument at index 2; the first
        // sets the remote path root to the server and the second carries the ambient settings
        // JSON.
        assertEquals("SetRemotePathRoot", UnityPlayer.MESSAGES.get(0)[1]);
        assertEquals(server, UnityPlayer.MESSAGES.get(0)[2]);
        assertEquals("{\"AmMode\":3,\"AmColor\":{\"Red\":255,\"Green\":240,\"Blue\":220,\"Alpha\":204}}",
                UnityPlayer.MESSAGES.get(1)[2]);
        assertNotNull(Hall.message("SetNPCTargetPositions"));
        JsonObject open = JsonParser.parseString(Hall.message("OpenExhibition")).getAsJsonObject();
        JsonArray layout = open.getAsJsonArray("LayoutData");
        JsonArray models = open.getAsJsonArray("ModelsData");
        // The layout holds items 11 and 12 and the models 01 to 05, in that order, along with
        // three lights.
        assertEquals(List.of("11", "12"), guids(layout));
        assertEquals(List.of("01", "02", "03", "04", "05"), guids(models));
        assertEquals(3, open.getAsJsonArray("LightsData").size());
        File root = hall.getExternalFilesDir("");
        JsonObject image = item(models, "01");
        // Model 01 keeps its server path in srcURL, while URL points at a local copy under
        // /cache/1/, relative to the external files directory; its first prop value is also a
        // cached file.
        assertEquals("/profile/exhibit/1.png", image.get("srcURL").getAsString());
        assertTrue(new File(root, image.get("URL").getAsString()).isFile());
        assertTrue(image.get("URL").getAsString().startsWith("/cache/1/"));
        assertTrue(new File(root, image.getAsJsonArray("Props").get(0).getAsJsonObject().get("Value").getAsString()).isFile());
        // Model 03's URL is two parts joined by |, and the second part is a local file.
        String[] unpacked = item(models, "03").get("URL").getAsString().split("\\|");
        assertEquals(2, unpacked.length);
        assertTrue(new File(root, unpacked[1]).isFile());
        // Videos are not cached: VideoURL is the full server URL.
        assertEquals(server + "/profile/video/1.mp4", item(models, "02").get("VideoURL").getAsString());
        assertTrue(new File(root, item(layout, "11").getAsJsonObject("Texture").get("NormalURL").getAsString()).isFile());
        // Layout 11's normal map is cached, while item 12 has normals switched off.
        assertFalse(item(layout, "12").getAsJsonObject("Texture").get("UseNormal").getAsBoolean());
        assertEquals("" + (pageViews + 1), pageViews());

        // Reporting the counts with zero models and lights moves progress to 36 without ending
        // loading. The full counts do end it: the help dialog opens, speed shows 1.0x and the
        // hall's music plays from the server.
        JsonObject half = counts.deepCopy();
        half.addProperty("ModelCount", 0);
        half.addProperty("LightCount", 0);
        hall.LoadProgress(half.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(36, (int) viewModel.progress.getValue());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpX));
        hall.LoadProgress(counts.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpX));
        assertEquals("1.0x", viewModel.moveSpeed.getValue());
        assertFalse(binding.songListText.isShown());
        assertTrue(binding.musicIcco.isShown());
        assertEquals(DataSource.toDataSource(server + "/profile/music/1.mp3"), shadowOf(viewModel.musicPlayer).getDataSource());
        assertTrue(viewModel.musicPlayer.isPlaying());
    }

    @Test
    public void missingMusicAvatarAndRoutesAreSkipped() {
        MainUnityActivity hall = Hall.open("demo02", "").get();
        PlayerBinding binding = Hall.binding(hall);
        Hall.waitFor(() -> binding.mAvatarImage.getDrawable() != null);
        // demo02's avatar is 24 px wide. With no music and no routes, loading reaches 100,
        // musicReady is false, autoVisits stays null and the music icon stays hidden.
        assertEquals(24, ((RoundedBitmapDrawable) binding.mAvatarImage.getDrawable()).getBitmap().getWidth());
        Hall.load(hall);
        ExhibitionViewModel viewModel = Hall.viewModel();
        assertEquals(100, (int) viewModel.progress.getValue());
        assertFalse(viewModel.musicReady.getValue());
        assertNull(viewModel.autoVisits.getValue());
        assertFalse(binding.musicIcco.isShown());
        // Tapping the hidden icon twice starts no animation.
        binding.musicIcco.performClick();
        binding.musicIcco.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(binding.musicIcco.getAnimation());
    }

    @Test
    public void closingTheHallReleasesItsMusicAndItsOrientationListener() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the hall opens, so the hall can register its one
        // listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<MainUnityActivity> hall = Hall.open("demo02", "");
        ExhibitionViewModel viewModel = Hall.viewModel();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Destroying the activity unregisters the listener and releases the music player, leaving
        // it in the END state.
        hall.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(viewModel.musicPlayer).getState());
    }
}
