package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void viewCodeOpensTheHall() {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        assertNotNull(hall);
    }

    @Test
    public void unknownViewCodeToastsTheServersMessage() {
        assertNull(Hall.open("none", ""));
        assertEquals("未找到该展厅", ShadowToast.getTextOfLatestToast());
    }
}
