/*
 * Robolectric tests of logging in and of the like and favourite buttons that need a login, run
 * against the server named by the exhibition.server system property. The login, SMS-code and
 * password-reset flows are driven through LoginActivity and ForgetPswActivity. Server replies
 * arrive asynchronously, so the tests wait with Hall.waitFor rather than a single looper idle. A
 * finished LoginActivity must report RESULT_OK with a token extra, which the hall then keeps in
 * its view model, and one test reads the favourite flag back from the server to show the toggle
 * was stored there.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PlayerBinding;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(View view) {
        view.performClick();
        // Runs only the main-looper tasks already queued, without advancing the clock; replies
        // that arrive later are awaited with toasted or Hall.waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toasted(String text) {
        Hall.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int icon(View view) {
        // Returns the resource id the image's drawable was created from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The hall's favourite state on the server for the token's user. */
    private static String serverFavourite(String token) throws Exception {
        // Fetches demo01's project info as the token's user and walks data.params.fav, which the
        // test expects to read "1" after favouriting and "0" after undoing it.
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("exhibition.server")
                + "/front/vexhall/tblproject/getinfo/demo01")).header("Authorization", "Bearer " + token).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("params").get("fav").getAsString();
    }

    private static LoginActivity finished(LoginActivity login) {
        // Waits for the activity to finish itself after a successful login, then checks that it
        // set RESULT_OK.
        Hall.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return login;
    }

    @Test
    public void likeAndFavouriteAskForALoginToggleOnTheServerAndShowAtTheNextStart() throws Exception {
        MainUnityActivity hall = Hall.open("demo01", "").get();
        PlayerBinding binding = Hall.binding(hall);
        Hall.load(hall);
        ExhibitionViewModel viewModel = Hall.viewModel();
        View like = Hall.view(binding, 29);
        View favourite = Hall.view(binding, 28);
        click(like);
        // The like tap without a token starts LoginActivity for a result with request code 1,
        // which is then built here as its own activity from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        type(login, R.id.username, "zhangsan");
        type(login, R.id.password, "wrong");
        click(login.findViewById(R.id.btn_login));
        toasted("用户名或密码错误");
        type(login, R.id.password, "123456");
        click(login.findViewById(R.id.btn_login));
        Intent result = shadowOf(finished(login)).getResultIntent();
        // Handing the result back to the hall is what stores the token in its view model.
        shadowOf(hall).receiveResult(request.intent, Activity.RESULT_OK, result);
        String token = result.getStringExtra("token");
        assertEquals(token, viewModel.getToken());

        // No idle here, so the dialog shown while the like request is in flight can be seen before
        // the reply arrives; it is gone after the success toast.
        like.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        toasted("点赞成功");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.star_1, icon(like));
        click(favourite);
        toasted("收藏成功");
        assertEquals(R.drawable.collection_4, icon(favourite));
        assertEquals("1", serverFavourite(token));

        // A second hall opened with the token shows the stored like and favourite icons, and
        // tapping them again undoes both on the server.
        hall = Hall.open("demo01", token).get();
        Hall.load(hall);
        viewModel = Hall.viewModel();
        like = Hall.view(Hall.binding(hall), 29);
        favourite = Hall.view(Hall.binding(hall), 28);
        assertEquals(R.drawable.star_1, icon(like));
        assertEquals(R.drawable.collection_4, icon(favourite));
        click(like);
        toasted("已取消点赞");
        assertEquals(R.drawable.star, icon(like));
        click(favourite);
        toasted("已取消收藏");
        assertEquals("0", serverFavourite(token));

        // With a token the server rejects, the toggle fails with a toast and the icon keeps its
        // previous state.
        viewModel.setToken("expired");
        click(like);
        toasted("请求服务失败");
        assertEquals(R.drawable.star, icon(like));
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.phone, "13800000001");
        click(login.findViewById(R.id.getcode));
        toasted("短信验证码发送成功！");
        type(login, R.id.tel_code, "wrong");
        click(login.findViewById(R.id.btn_tel_login));
        toasted("验证码错误");
        // Hall.SERVER.lastCode gives the code the server issued for this phone, the one it will
        // accept.
        type(login, R.id.tel_code, Hall.SERVER.lastCode("13800000001"));
        click(login.findViewById(R.id.btn_tel_login));
        assertTrue(shadowOf(finished(login)).getResultIntent().getStringExtra("token").length() > 0);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.forgetPswClick(null);
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Button confirm = forget.findViewById(R.id.btn_code_ok);
        Button reset = forget.findViewById(R.id.btn_reset_psw);
        type(forget, R.id.phone, "13800000002");
        type(forget, R.id.tel_code, "1");
        // Confirm stays disabled while no code has been requested; after a request, editing the
        // code field enables it.
        assertFalse(confirm.isEnabled());
        click(forget.findViewById(R.id.getcode));
        toasted("短信验证码发送成功！");
        // After a successful send, the get-code button's text switches to its resend label with a
        // bracketed suffix.
        assertTrue(((TextView) forget.findViewById(R.id.getcode)).getText().toString().startsWith("重新发送（"));
        type(forget, R.id.tel_code, "0");
        assertTrue(confirm.isEnabled());
        click(confirm);
        toasted("验证码错误");
        type(forget, R.id.tel_code, Hall.SERVER.lastCode("13800000002"));
        click(confirm);
        Hall.waitFor(reset::isShown);
        assertEquals("重置密码", ((TextView) forget.findViewById(R.id.title)).getText().toString());
        // Going back from the reset page returns to the code page with the phone number kept, and
        // the same code confirms again.
        forget.backClick(null);
        assertEquals("13800000002", ((EditText) forget.findViewById(R.id.phone)).getText().toString());
        click(confirm);
        Hall.waitFor(reset::isShown);

        // Reset checks for an empty password first, then that both entries match; success finishes
        // the activity and the new password logs in on the LoginActivity still waiting behind it.
        click(reset);
        toasted("请填写密码！");
        type(forget, R.id.password, "new-1");
        type(forget, R.id.password1, "new-2");
        click(reset);
        toasted("密码不一致！");
        type(forget, R.id.password1, "new-1");
        click(reset);
        toasted("重置密码成功！");
        assertTrue(forget.isFinishing());
        type(login, R.id.username, "lisi");
        type(login, R.id.password, "new-1");
        click(login.findViewById(R.id.btn_login));
        finished(login);
    }
}
