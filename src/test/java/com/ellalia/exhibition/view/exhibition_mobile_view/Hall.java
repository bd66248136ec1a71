package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.function.BooleanSupplier;

import stubs.server.ExhibitionServer;

/**
 * Test support: the stand-in server with the app pointed at it, the launcher, the engine's calls,
 * and the main looper run until a condition holds.
 */
final class Hall {
    static final ExhibitionServer SERVER = start();

    /** The tests' application (robolectric.properties): the app is pointed at the server before it runs. */
    public static class App extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            SERVER.port();
        }
    }

    private static ExhibitionServer start() {
        ExhibitionServer server = ExhibitionServer.start(0);
        System.setProperty("exhibition.server", "http://127.0.0.1:" + server.port());
        // Retrofit answers on the main thread, as on a device, only where it sees Android's VM.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return server;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static ExhibitionViewModel viewModel() {
        return new ViewModelProvider(ExhibitionViewModel.viewModelStore, new ViewModelProvider.NewInstanceFactory())
                .get(ExhibitionViewModel.class);
    }

    static PlayerBinding binding(Activity activity) {
        return DataBindingUtil.findBinding(activity.findViewById(R.id.unityLayout));
    }

    /** A private field, such as one of a binding's own views. */
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One of the player binding's own views, by its slot in the layout. */
    static View view(PlayerBinding binding, int slot) {
        return field(binding, "mboundView" + slot);
    }

    /** The activity's current narration player, or null. */
    static MediaPlayer narration(MainUnityActivity hall) {
        return Hall.<Map<String, MediaPlayer>>field(hall, "players").get("playerSingleKey");
    }

    /** The address or path a player was given. */
    static String source(MediaPlayer player) {
        return field(shadowOf(player).getDataSource(), "dataSource");
    }

    /** The messages sent to the engine, as "method args", and clears them. */
    static List<String> sent() {
        synchronized (UnityPlayer.MESSAGES) {
            List<String> sent = new ArrayList<>();
            UnityPlayer.MESSAGES.forEach(m -> sent.add(m[1] + " " + m[2]));
            UnityPlayer.MESSAGES.clear();
            return sent;
        }
    }

    /** Every text of the view tree, shown or not. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Runs the launcher; returns the hall's activity, or null when the launcher did not open it. */
    static ActivityController<MainUnityActivity> open(String viewCode, String token) {
        ExhibitionViewModel.viewModelStore.clear();
        UnityPlayer.MESSAGES.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent().putExtra("viewCode", viewCode).putExtra("token", token);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        waitFor(start::isFinishing);
        Intent next = shadowOf(start).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(MainUnityActivity.class, next).setup();
    }

    static String message(String method) {
        synchronized (UnityPlayer.MESSAGES) {
            for (String[] m : UnityPlayer.MESSAGES) {
                if (m[1].equals(method)) {
                    return m[2];
                }
            }
        }
        return null;
    }

    /** Plays the engine's entry into the hall; returns the item counts OpenExhibition carried. */
    static JsonObject enter(MainUnityActivity activity) {
        activity.GoIntoHall();
        waitFor(() -> message("OpenExhibition") != null);
        JsonObject hall = JsonParser.parseString(message("OpenExhibition")).getAsJsonObject();
        JsonObject counts = new JsonObject();
        counts.addProperty("LayoutCount", hall.getAsJsonArray("LayoutData").size());
        counts.addProperty("ImageCount", 0);
        counts.addProperty("ModelCount", hall.getAsJsonArray("ModelsData").size());
        counts.addProperty("LightCount", hall.getAsJsonArray("LightsData").size());
        return counts;
    }

    /** Enters the hall and reports every item loaded, which ends the loading. */
    static void load(MainUnityActivity activity) {
        activity.LoadProgress(enter(activity).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
