/*
 * Signs in by account or by phone and hands the token back to whoever started this screen. A code
 * request stores the uuid from the server's reply in a field, and the phone login sends that uuid
 * with the number and the code, so the code has to be requested first. Before that, the phone
 * login sends an empty uuid. Both logins end in loginResult, which finishes the screen only on
 * code 200 and otherwise stays open and toasts the server's msg.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.ViewExhibitionApi;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with account and password, or with phone and SMS code. On success the token goes back
 * to the caller as RESULT_OK with the extra "token".
 */
public class LoginActivity extends Activity {
    /**
     * Empty until a code request succeeds; telLoginClick sends whatever value it holds at the
     * time.
     */
    private String uuid = "";

    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText phoneEditText;
    private EditText telCodeEditText;

    private static final ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);

    /**
     * Reads fields by name: on code 200 it reads token, otherwise msg. Gson returns null for a
     * missing field, so a reply that lacks the field it needs throws here.
     */
    private void loginResult(JsonObject result) {
        if (result.get("code").getAsInt() == 200) {
            setResult(RESULT_OK, new Intent().putExtra("token", result.get("token").getAsString()));
            finish();
        } else {
            Toast.makeText(this, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCodeResponse(JsonObject result) {
        if (result.get("code").getAsInt() == 200) {
            uuid = result.get("uuid").getAsString();
            Toast.makeText(this, "短信验证码发送成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void loginClick(View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", usernameEditText.getText().toString());
        map.put("password", passwordEditText.getText().toString());
        API.enqueueCommon(api.login(map)).thenAccept(this::loginResult);
    }

    /**
     * Asks for an SMS code for the number in the phone field. The reply's uuid is kept for
     * telLoginClick.
     */
    public void onTelCodeClick(View v) {
        API.enqueueCommon(api.getCode("sms_login", phoneEditText.getText().toString()))
                .thenAccept(this::handleCodeResponse);
    }

    public void telLoginClick(View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("phonenumber", phoneEditText.getText().toString());
        map.put("code", telCodeEditText.getText().toString());
        map.put("uuid", uuid);
        API.enqueueCommon(api.loginByTel(map)).thenAccept(this::loginResult);
    }

    public void forgetPswClick(View v) {
        startActivity(new Intent(this, ForgetPswActivity.class));
    }

    public void backClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups below only find the views once the layout is set, so they come after it.
        setContentView(R.layout.login);

        usernameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        phoneEditText = findViewById(R.id.phone);
        telCodeEditText = findViewById(R.id.tel_code);
    }
}
