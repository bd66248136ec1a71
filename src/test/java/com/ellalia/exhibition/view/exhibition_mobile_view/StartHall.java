package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: the stand-in server, the launcher with -DviewCode
 * (default demo01) under Robolectric, and the engine's part played by hand. It prints what the
 * screen shows; UnityPlayer prints every message sent to the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartHall {
    private static void print(String title, View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        System.out.println("== screen: " + title + " ==" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() {
        ActivityController<MainUnityActivity> controller = Hall.open(System.getProperty("viewCode", "demo01"), "");
        if (controller == null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainUnityActivity hall = controller.get();
        View screen = hall.getWindow().getDecorView();
        print("hall", screen);
        JsonObject counts = Hall.enter(hall);
        shadowOf(Looper.getMainLooper()).idle();
        print("cached", screen);
        JsonObject layoutOnly = counts.deepCopy();
        layoutOnly.addProperty("ModelCount", 0);
        layoutOnly.addProperty("LightCount", 0);
        hall.LoadProgress(layoutOnly.toString());
        shadowOf(Looper.getMainLooper()).idle();
        print("layout loaded", screen);
        hall.LoadProgress(counts.toString());
        shadowOf(Looper.getMainLooper()).idle();
        print("help dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        print("hall loaded", screen);
        try (FileOutputStream out = new FileOutputStream("target/hall.png")) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("== wrote target/hall.png");
        } catch (Throwable e) {
            System.out.println("== no PNG: " + e);
        }
    }
}
