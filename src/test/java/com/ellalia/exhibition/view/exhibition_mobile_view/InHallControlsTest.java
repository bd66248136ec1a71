/*
 * Robolectric tests of the in-hall controls of MainUnityActivity. Each test opens a hall through
 * the Hall helper, then taps views or calls the activity's engine callbacks. It checks the engine
 * messages returned by Hall.sent(), the toasts, view visibility and the music player's volume,
 * stepping the main looper's fake clock. The expected lists rely on Hall.sent() returning only the
 * messages since its previous call, so each test calls it once to discard earlier traffic. The
 * last two tests check ClickThrottle and DimensionUtils directly.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.ClickThrottle;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DimensionUtils;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InHallControlsTest {
    /**
     * Advances the paused main looper's clock by the given time and runs the tasks that fall due,
     * so delayed fades and animations can be stepped through.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        view.performClick();
        // The short idle lets work posted by the click run before the next assertion.
        idle(20);
    }

    private static float musicVolume() {
        // Reads the left channel only; the tests treat it as the music's current volume.
        return shadowOf(Hall.viewModel().musicPlayer).getLeftVolume();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void controlsDriveTheEngineOnceTheHallIsLoaded() {
        ActivityController<MainUnityActivity> controller = Hall.open("demo01", "");
        MainUnityActivity hall = controller.get();
        PlayerBinding binding = Hall.binding(hall);
        Hall.load(hall);
        ExhibitionViewModel viewModel = Hall.viewModel();
        // Slot 6 only shows once loading has ended, as the third test checks that it stays GONE
        // before that.
        assertTrue(Hall.view(binding, 6).isShown());
        Hall.sent();
        // The first pass over slots 5 to 8 switches each setting on and the second switches them
        // off; four AddNpc messages are expected on the way on but a single RemoveNpc on the way
        // off.
        for (int slot = 5; slot <= 8; slot++) {
            click(Hall.view(binding, slot));
        }
        assertEquals(List.of("SetQualityLevel 1", "AddNpc ", "AddNpc ", "AddNpc ", "AddNpc ", "SimpleMoveStyle ",
                "ToggleShowMinimap 32,92,212,272"), Hall.sent());
        for (int slot = 5; slot <= 8; slot++) {
            click(Hall.view(binding, slot));
        }
        assertEquals(List.of("SetQualityLevel 0", "RemoveNpc ", "GameMoveStyle ", "ToggleShowMinimap 32,92,212,272"), Hall.sent());
        // ShadowToast.showedToast only checks that each of the six toasts appeared at some point,
        // not their order.
        for (String toast : List.of("高特效已开启", "虚拟人物已开启", "简单模式已开启", "高特效已关闭", "虚拟人物已关闭", "游戏模式已开启")) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }

        // Each speed choice needs the slot 12 panel opened from userLike first, and choosing hides
        // it again; slots 13 to 16 give speeds 10, 7, 4 and 1.
        for (int slot = 13; slot <= 16; slot++) {
            click(binding.userLike);
            assertTrue(Hall.view(binding, 12).isShown());
            assertFalse(binding.userLike.isShown());
            click(Hall.view(binding, slot));
            assertFalse(Hall.view(binding, 12).isShown());
        }
        assertEquals(List.of("SetMoveSpeed 10", "SetMoveSpeed 7", "SetMoveSpeed 4", "SetMoveSpeed 1"), Hall.sent());
        click(Hall.view(binding, 9));
        assertFalse(Hall.view(binding, 2).isShown());

        View music = hall.findViewById(R.id.musicButton);
        // The music button animates while music plays; a tap pauses the music and clears the
        // animation, and a second tap restarts playback.
        assertNotNull(music.getAnimation());
        click(music);
        assertFalse(viewModel.musicPlayer.isPlaying());
        assertNull(music.getAnimation());
        click(music);
        assertTrue(viewModel.musicPlayer.isPlaying());
        // Video playback fades the music out in steps: 0.3 after one second and silent after two;
        // stopping the video brings it back to 0.6 within two seconds.
        hall.StartVideoPlayback();
        idle(1000);
        assertEquals(0.3f, musicVolume(), 0.01f);
        idle(1000);
        assertEquals(0f, musicVolume(), 0f);
        hall.StopVideoPlayback();
        idle(2000);
        assertEquals(0.6f, musicVolume(), 0f);

        // UnityFullscreen(1) hides the slot 1 view and UnityFullscreen(0) shows it again.
        hall.UnityFullscreen(1);
        idle(20);
        assertFalse(Hall.view(binding, 1).isShown());
        hall.UnityFullscreen(0);
        idle(20);
        assertTrue(Hall.view(binding, 1).isShown());

        // Pausing the activity fades the music to silence and resuming restores 0.6, like the
        // video fade.
        controller.pause();
        idle(2000);
        assertEquals(0f, musicVolume(), 0f);
        controller.resume();
        idle(2000);
        assertEquals(0.6f, musicVolume(), 0f);
    }

    @Test
    public void helpEntranceAndBackWithItsConfirmation() {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        // No Hall.load runs here, so help and the entrance message work while the hall is still
        // loading, unlike the controls checked in the next test.
        hall.help(null);
        Dialog help = ShadowDialog.getLatestDialog();
        click(help.findViewById(R.id.helpX));
        assertFalse(help.isShowing());
        hall.gotoEntrance(null);
        assertEquals(List.of("GotoEntrance "), Hall.sent());
        // Back is handled both by the key and by the back view; each opens a confirmation where
        // cancel keeps the activity and ok finishes it.
        assertTrue(hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.cancel));
        assertFalse(confirm.isShowing());
        assertFalse(hall.isFinishing());
        click(hall.findViewById(R.id.back));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(hall.isFinishing());
    }

    @Test
    public void nothingIsSentBeforeLoadingEndsAndFourQuickTapsEndIt() {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        PlayerBinding binding = Hall.binding(hall);
        // Two seconds pass without LoadProgress, so the hall is still loading; Hall.sent() then
        // discards whatever the opening produced.
        idle(2000);
        Hall.sent();
        assertEquals(View.GONE, Hall.view(binding, 6).getVisibility());
        click(Hall.view(binding, 5));
        click(Hall.view(binding, 13));
        // Both taps are dropped rather than queued: slot 13 sends SetMoveSpeed 10 in the first
        // test, yet after loading ends the list below holds SetMoveSpeed 4 instead.
        assertEquals(List.of(), Hall.sent());
        View logo = hall.findViewById(R.id.logo);
        for (int tap = 0; tap < 4; tap++) {
            // Checked before each tap, so the first three quick logo taps leave no help dialog and
            // only the fourth opens it, after which the controls send again.
            assertNull(ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.helpX));
            click(logo);
        }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpX));
        click(Hall.view(binding, 5));
        assertEquals(List.of("SetMoveSpeed 4", "SetQualityLevel 0"), Hall.sent());
    }

    @Test
    public void clickThrottleFiresOnTheFourthTapOfOneViewWithinASecond() {
        View one = new View(RuntimeEnvironment.getApplication());
        View other = new View(RuntimeEnvironment.getApplication());
        // Five idle seconds come first, more than the one-second window, so taps from earlier in
        // the run fall out of it.
        idle(5000);
        assertFalse(ClickThrottle.isRapidClick(null));
        // Taps land at 0, 400 and 800 ms and a fourth at 1200 ms; the fourth is not rapid because
        // the first is more than a second old by then.
        for (int tap = 0; tap < 3; tap++) {
            assertFalse(ClickThrottle.isRapidClick(one));
            idle(400);
        }
        assertFalse(ClickThrottle.isRapidClick(one));
        idle(100);
        // A tap on another view comes in between. The asserts then expect the count for one to
        // restart, although its taps at 800 and 1200 ms are still under a second old.
        assertFalse(ClickThrottle.isRapidClick(other));
        for (int tap = 0; tap < 3; tap++) {
            assertFalse(ClickThrottle.isRapidClick(one));
        }
        assertTrue(ClickThrottle.isRapidClick(one));
        // Once a rapid click is reported, the next tap starts a new count.
        assertFalse(ClickThrottle.isRapidClick(one));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dimensionsConvertDpAndLeaveZeroAndNegativesAlone() {
        View view = new View(RuntimeEnvironment.getApplication());
        // At hdpi the density is 1.5: 3 dp is 4.5 px and 4 is expected, while 25 px is about 16.7
        // dp and 17 is expected; -1 and -2 come back unchanged instead of scaled.
        assertEquals(4, DimensionUtils.dpToPx(view.getContext(), 3));
        assertEquals(-1, DimensionUtils.dpToPx(view.getContext(), -1));
        assertEquals(0, DimensionUtils.dpToPx(view.getContext(), 0));
        assertEquals(17, DimensionUtils.pxToDp(view.getContext(), 25));
        assertEquals(-2, DimensionUtils.pxToDp(view.getContext(), -2));
    }
}
