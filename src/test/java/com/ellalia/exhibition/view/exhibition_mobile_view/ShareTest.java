package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.ViewExhibitionApi;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ShareDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.ShareBaseBinding;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MainUnityActivity hall;
    private Dialog share;

    @Before
    public void openShareDialog() {
        hall = Hall.open("demo01", "").get();
        Hall.load(hall);
        hall.shareDialog(null);
        share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
    }

    private void click(int id) {
        share.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toasted(String text) {
        Hall.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareDialogFavouritesCopiesSendsAndShowsTheQrCode() throws Exception {
        String link = System.getProperty("exhibition.server") + "/?viewCode=demo01";
        ImageView favourite = DataBindingUtil.<ShareBaseBinding>findBinding(share.findViewById(R.id.link)).shareIcon;
        assertEquals(R.drawable.collection_1, icon(favourite));
        favourite.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(hall).getNextStartedActivityForResult().intent.getComponent().getClassName());
        CompletableFuture<JsonObject> login = API.enqueueCommon(API.getApi(ViewExhibitionApi.class)
                .login(Map.of("username", "zhangsan", "password", "123456")));
        Hall.waitFor(login::isDone);
        Hall.viewModel().setToken(login.join().get("token").getAsString());
        favourite.performClick();
        toasted("收藏成功");
        assertEquals(R.drawable.collection_2, icon(favourite));
        favourite.performClick();
        toasted("已取消收藏");

        click(R.id.link);
        assertEquals(link, hall.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(hall.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(hall.getPackageManager()).addIntentFilterForActivity(qq, filter);
        click(R.id.qq);
        Intent sent = shadowOf(hall).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.qrCode);
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        qr.findViewById(R.id.qrCodeDown).performClick();
        File png = new File(hall.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "demo01.png");
        assertTrue(png.length() > 0);
        assertEquals("二维码已保存到" + png.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsThatAreNotInstalledAreNamed() {
        click(R.id.weChart);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        click(R.id.weibo);
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hall).getNextStartedActivity());
    }
}
