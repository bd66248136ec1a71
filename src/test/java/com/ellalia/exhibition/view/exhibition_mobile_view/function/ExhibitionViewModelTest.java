package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import static org.junit.Assert.assertEquals;

import com.ellalia.exhibition.view.exhibition_mobile_view.helper.FlagBits;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.ResourceCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionViewModelTest {
    private final ExhibitionViewModel viewModel = new ExhibitionViewModel();

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = ExhibitionViewModel.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(viewModel, args);
    }

    private boolean skipped(String item) throws Exception {
        return (boolean) call("shouldSkipItem", new Class<?>[]{JsonElement.class}, json(item));
    }

    private Set<String> cachedUrls(String item) throws Exception {
        ResourceCache.CallbackMap callbacks = new ResourceCache.CallbackMap();
        call("cacheItem", new Class<?>[]{List.class, ResourceCache.CallbackMap.class, JsonElement.class},
                new ArrayList<>(), callbacks, json(item));
        return new TreeSet<>(callbacks.keySet());
    }

    @Test
    public void ambientColorIsRgbOrRgbaWithAFractionalAlpha() {
        assertEquals(json("{Red:10,Green:20,Blue:30,Alpha:127}"), ExhibitionViewModel.parseAmbientColor("rgba(10,20,30,0.5)"));
        assertEquals(json("{Red:1,Green:2,Blue:3,Alpha:255}"), ExhibitionViewModel.parseAmbientColor("rgb(1, 2, 3)"));
        assertEquals(0, ExhibitionViewModel.parseAmbientColor("rgba(1,2,3,0)").get("Alpha").getAsInt());
        assertEquals(200, ExhibitionViewModel.parseAmbientColor("rgba(1,2,3,200)").get("Alpha").getAsInt());
    }

    @Test
    public void flagBitIsTheLowestOfBits24To28() {
        assertEquals(0x01000000, FlagBits.extractFlagBit(0x03000000));
        assertEquals(0x04000000, FlagBits.extractFlagBit(0x04000400));
        assertEquals(0x10000000, FlagBits.extractFlagBit(0x10000002));
        assertEquals(-1, FlagBits.extractFlagBit(0x00800400));
    }

    @Test
    public void itemsScaledToZeroHiddenOrWithTheSampleCaptionAreSkipped() throws Exception {
        assertEquals(true, skipped("{CategoryID:1,Base:{LocalScaleX:1,LocalScaleY:0,LocalScaleZ:1}}"));
        assertEquals(true, skipped("{CategoryID:1,Visible:false}"));
        assertEquals(true, skipped("{CategoryID:67110912,Props:[{ID:'10',Value:'<u><i><b><align=center> 示例内容'}]}"));
        assertEquals(false, skipped("{CategoryID:67109888,Props:[{ID:'9',Value:'<b><u>示例内容'}]}"));
        assertEquals(false, skipped("{CategoryID:33554434,Props:[{ID:'10',Value:'示例内容'}]}"));
        assertEquals(false, skipped("{CategoryID:67109888,Props:[{ID:'8',Value:'示例内容'}],Visible:true}"));
    }

    @Test
    public void modelUrlsAreRewrittenBeforeCaching() throws Exception {
        assertEquals(Set.of("/front/vexhall/file/original/a.fbx?v=1&simpPath=true"),
                cachedUrls("{GUID:'a',ObjID:7,CategoryID:268435458,URL:'/front/vexhall/file/original/a.fbx?v=1'}"));
        assertEquals(Set.of("/front/vexhall/file/fbxlods/1/7.zip"),
                cachedUrls("{GUID:'a',ObjID:7,CategoryID:33554433,URL:'/front/vexhall/file/original/a.fbx'}"));
        assertEquals(Set.of("/front/vexhall/file/fbxlods/2/7.zip"),
                cachedUrls("{GUID:'a',ObjID:7,CategoryID:67109888,URL:'/x/a.fbx'}"));
        assertEquals(Set.of("/front/vexhall/file/original/a.png", "/profile/b.png", "/front/c.png"),
                cachedUrls("{GUID:'a',ObjID:7,CategoryID:33554434,URL:'/front/vexhall/file/original/a.png',"
                        + "Props:[{ID:1,Value:'/profile/b.png'},{ID:2,Value:'/front/c.png'},{ID:3,Value:'text'},{ID:4,Value:null}]}"));
    }
}
