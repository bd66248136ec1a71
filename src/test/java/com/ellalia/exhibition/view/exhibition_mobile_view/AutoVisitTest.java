/*
 * Robolectric tests of the hall's guided tour, driven through Hall. They open a hall, press the
 * route and play controls, and check the messages sent to the engine. The first test covers
 * choosing a route, starting, pausing, switching routes, skipping, leaving auto mode and ending it
 * from an engine callback. The second checks that the controls send nothing before loading and
 * that a hall without routes has no route entries. Each Hall.sent() call clears the record, so
 * every check sees only messages sent since the last call.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoVisitTest {
    /**
     * The SetVisitMode payload expected for the first route; it is compared as parsed JSON, so key
     * order and spacing do not matter.
     */
    private static final String FIRST = "{\"Mode\":\"auto\",\"Route\":{\"PathID\":1,\"PathName\":\"主展线\",\"MCtrlMode\":0,"
            + "\"PathNodes\":[{\"x\":0,\"y\":0,\"z\":-8},{\"x\":4,\"y\":0,\"z\":-2},{\"x\":4,\"y\":0,\"z\":6},{\"x\":-4,\"y\":0,\"z\":6}]}}";
    private static final String SECOND = "{\"Mode\":\"auto\",\"Route\":{\"PathID\":2,\"PathName\":\"精品速览\",\"MCtrlMode\":1,"
            + "\"PathNodes\":[{\"x\":0,\"y\":0,\"z\":-8},{\"x\":0,\"y\":0,\"z\":4}]}}";
    /**
     * The full message sent when auto mode is left, with method and payload; it is compared as a
     * plain string.
     */
    private static final String FREE = "SetVisitMode {\"Mode\":\"free\",\"Route\":null}";

    /**
     * Idles the main looper after the click, so anything the click posted has run before the next
     * assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The resource id the auto button's drawable was made from, which tells play apart from pause.
     */
    private static int icon(PlayerBinding binding) {
        return shadowOf(binding.nAutoImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void autoVisitFollowsTheChosenRoute() {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        PlayerBinding binding = Hall.binding(hall);
        Hall.load(hall);
        // Clears the messages sent while loading so the later checks start empty.
        Hall.sent();
        ViewGroup routes = hall.findViewById(R.id.autoSuspended);
        assertEquals(List.of("主展线", "精品速览"), Hall.texts(routes));
        assertEquals("主展线", binding.remText3.getText().toString());
        assertTrue(binding.remNoData.isShown());
        // remNoData opens the tour controls: slot 19 becomes visible and slot 18 is hidden.
        click(binding.remNoData);
        assertEquals(View.VISIBLE, Hall.view(binding, 19).getVisibility());
        assertEquals(View.GONE, Hall.view(binding, 18).getVisibility());
        // The first press of slot 21 sends the route, then the visiting state, and swaps the icon
        // to pause.
        click(Hall.view(binding, 21));
        List<String> sent = Hall.sent();
        assertEquals(JsonParser.parseString(FIRST), JsonParser.parseString(sent.get(0).substring("SetVisitMode ".length())));
        assertEquals("SetAutoVisitState visiting", sent.get(1));
        assertEquals(R.drawable.auto_pause, icon(binding));
        click(Hall.view(binding, 21));
        assertTrue(Hall.sent().contains("SetAutoVisitState pause"));
        assertEquals(R.drawable.auto_play, icon(binding));

        click(binding.remText3);
        assertTrue(routes.isShown());
        click(routes.getChildAt(1));
        assertFalse(routes.isShown());
        assertEquals("精品速览", binding.remText3.getText().toString());
        // Right after a route switch and before the tour restarts, a skip sends nothing.
        hall.autoSkip(null);
        assertEquals(List.of(), Hall.sent());
        click(Hall.view(binding, 21));
        sent = Hall.sent();
        assertEquals(JsonParser.parseString(SECOND), JsonParser.parseString(sent.get(0).substring("SetVisitMode ".length())));
        // After two presses of remText5, a skip does send ISkip with empty arguments.
        click(binding.remText5);
        click(binding.remText5);
        hall.autoSkip(null);
        assertEquals(List.of("ISkip "), Hall.sent());
        click(binding.rightProgressText);
        sent = Hall.sent();
        assertEquals(FREE, sent.get(sent.size() - 1));
        assertEquals(View.GONE, Hall.view(binding, 19).getVisibility());

        // Only a SetVisitMode callback ends the tour. Another method sends nothing and leaves the
        // controls up. SetVisitMode returns to free mode, toasts the end and hides slot 19.
        click(binding.remNoData);
        hall.ExJSCallback("{\"Method\":\"Other\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, Hall.view(binding, 19).getVisibility());
        assertEquals(List.of(), Hall.sent());
        hall.ExJSCallback("{\"Method\":\"SetVisitMode\"}");
        shadowOf(Looper.getMainLooper()).idle();
        sent = Hall.sent();
        assertEquals(FREE, sent.get(sent.size() - 1));
        assertEquals("自动参展结束", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, Hall.view(binding, 19).getVisibility());
    }

    @Test
    public void nothingIsSentBeforeLoadingAndAHallWithoutRoutesHasNoRouteControl() {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        PlayerBinding binding = Hall.binding(hall);
        // The hall is entered but LoadProgress is never reported, so it counts as still loading
        // and none of the three presses below may send anything.
        Hall.enter(hall);
        shadowOf(Looper.getMainLooper()).idle();
        Hall.sent();
        click(binding.remNoData);
        click(Hall.view(binding, 21));
        click(binding.rightProgressText);
        assertEquals(List.of(), Hall.sent());

        // demo02 has no routes, so the tour button is hidden and the route list has no children.
        hall = Hall.open("demo02", "").get();
        binding = Hall.binding(hall);
        Hall.load(hall);
        assertEquals(View.GONE, binding.remNoData.getVisibility());
        assertEquals(0, ((ViewGroup) hall.findViewById(R.id.autoSuspended)).getChildCount());
    }
}
