package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void viewCodeOpensTheHall() {
        assertNotNull(Hall.open("demo01", "token-1"));
        assertEquals("demo01", Hall.viewModel().project.getValue().getViewcode());
        assertEquals("token-1", Hall.viewModel().getToken());
    }

    @Test
    public void unknownViewCodeToastsTheServersMessage() {
        assertNull(Hall.open("none", ""));
        assertEquals("未找到该展厅", ShadowToast.getTextOfLatestToast());
    }
}
