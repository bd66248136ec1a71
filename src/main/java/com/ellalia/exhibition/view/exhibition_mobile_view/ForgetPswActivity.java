/*
 * Runs a two-step password reset by phone number. In step 1 the user asks for an SMS code: the
 * response supplies a uuid and starts a 60-second countdown, and the canGetCode flag blocks new
 * requests while it runs. The code is then checked with matchCode, and a success moves the screen
 * to step 2. In step 2 the new password is sent together with the phone number, uuid and code from
 * step 1, and a success closes the activity. step, uuid and canGetCode are shared by the click
 * handlers, the network callbacks and the timer, and every text edit re-evaluates which button is
 * enabled.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.ViewExhibitionApi;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ForgetPswActivity extends Activity implements TextWatcher {
    /**
     * 1 shows the phone and code fields; any other value shows the two password fields.
     * updateViewByStep and updateButtonStates both branch on it.
     */
    private int step = 1;
    private CountDownTimer countDownTimer;
    /**
     * Cleared when a code request is sent and kept false by every countdown tick. Reset to true
     * only on a failed request or when the countdown finishes.
     */
    private boolean canGetCode = true;
    /**
     * Stays empty until a code request succeeds. The empty value keeps the step 1 confirm button
     * disabled, and both later requests send it.
     */
    private String uuid = "";

    private EditText phoneEditText;
    private EditText telCodeEditText;
    private TextView getCodeTextView;
    private EditText passwordEditText;
    private EditText rePasswordEditText;

    private Button codeOkButton;
    private Button resetPswButton;

    private static final ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);

    /**
     * In step 1 the clear icon is shown only while the phone field has text. The confirm button is
     * enabled only when phone, code and uuid are all non-empty, so a user who types a code before
     * requesting one still sees it disabled. In step 2 only the two password fields are checked.
     */
    private void updateButtonStates() {
        if (step == 1) {
            findViewById(R.id.clearphone).setVisibility(phoneEditText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            if (phoneEditText.getText().toString().length() > 0 &&
                    telCodeEditText.getText().toString().length() > 0 &&
                    uuid.length() > 0) {
                codeOkButton.setEnabled(true);
            } else {
                codeOkButton.setEnabled(false);
            }
        } else {
            if (rePasswordEditText.getText().toString().length() > 0 &&
                    passwordEditText.getText().toString().length() > 0) {
                resetPswButton.setEnabled(true);
            } else {
                resetPswButton.setEnabled(false);
            }
        }
    }

    private void cancelCountDown() {
        // Setting the field to null makes repeated calls do nothing, which lets onFinish,
        // onDestroy and startCountDown all call this freely.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void checkCodeResult(JsonObject result) {
        // Only a response code of 200 advances to step 2; any other code shows the server's msg
        // and leaves the screen on step 1.
        if (result.get("code").getAsInt() == 200) {
            step = 2;
            updateViewByStep();
        } else {
            Toast.makeText(this, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void resetPswResult(JsonObject result) {
        if (result.get("code").getAsInt() == 200) {
            Toast.makeText(this, "重置密码成功！", Toast.LENGTH_SHORT).show();
            // Closes the screen only after the server confirms the reset; a failure keeps all
            // entered values so the user can retry.
            finish();
        } else {
            Toast.makeText(this, result.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 短信验证码接口回调
     * @param result 短信验证码接口响应
     * @return 此参数无作用
     */
    private Boolean handleCodeResponse(JsonObject result) {
        String text;
        if (result.get("code").getAsInt() == 200) {
            // The uuid from the response is what later ties matchCode and resetpwdbytel to this
            // SMS request.
            uuid = result.get("uuid").getAsString();
            startCountDown();
            text = "短信验证码发送成功！";
        } else {
            // A failed request lets the user try again at once and restores the active blue link
            // color that onTelCodeClick greyed out.
            canGetCode = true;
            getCodeTextView.setTextColor(Color.rgb(0x17, 0x8f, 0xff));
            text = result.get("msg").getAsString();
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all four watched fields, so any edit refreshes both the clear icon and the
        // enabled state of the button for the current step.
        updateButtonStates();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void btnCodeOkClick(View v) {
        // These checks repeat the button's enabling rule and report the first missing item, in the
        // order uuid, phone, code.
        if (uuid.length() == 0) {
            Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
        } else if (phoneEditText.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
        } else if (telCodeEditText.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("phonenumber", phoneEditText.getText().toString());
            map.put("uuid", uuid);
            map.put("code", telCodeEditText.getText().toString());
            map.put("deletecode", 0);

            // The request is asynchronous; checkCodeResult runs only when the response arrives,
            // and until then the screen stays on step 1.
            API.enqueueCommon(api.matchCode(map)).thenAccept(this::checkCodeResult);
        }
    }

    public void btnResetPswClick(View v) {
        if (passwordEditText.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写密码！", Toast.LENGTH_SHORT).show();
        } else if (rePasswordEditText.getText().toString().length() == 0) {
            Toast.makeText(this, "请再次填写密码！", Toast.LENGTH_SHORT).show();
        } else if (!passwordEditText.getText().toString().equals(rePasswordEditText.getText().toString())) {
            Toast.makeText(this, "密码不一致！", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("furt", "+86");
            map.put("phonenumber", phoneEditText.getText().toString());
            // The reset request sends the step 1 values again. Those fields are only hidden, not
            // cleared, when the step changes, so their text is still available here.
            map.put("uuid", uuid);
            map.put("code", telCodeEditText.getText().toString());
            map.put("password", passwordEditText.getText().toString());
            map.put("repassword", rePasswordEditText.getText().toString());

            API.enqueueCommon(api.resetpwdbytel(map)).thenAccept(this::resetPswResult);
        }
    }

    /**
     * Each view's visibility depends on step alone, so calling this twice is harmless. It ends by
     * re-running the button rules because each step enables a different button.
     */
    public void updateViewByStep() {
        findViewById(R.id.phone_range).setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.code_range).setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        codeOkButton.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        passwordEditText.setVisibility(step == 1 ? View.GONE : View.VISIBLE);
        rePasswordEditText.setVisibility(step == 1 ? View.GONE : View.VISIBLE);
        resetPswButton.setVisibility(step == 1 ? View.GONE : View.VISIBLE);
        ((TextView)findViewById(R.id.title)).setText(step == 1 ? "找回密码" : "重置密码");
        updateButtonStates();
    }

    public void backClick(View v) {
        // From step 2 back returns to step 1 and keeps the entered phone, code and uuid; only from
        // step 1 does it close the screen.
        if (step == 1) {
            finish();
        } else {
            step = 1;
            updateViewByStep();
        }
    }

    public void startCountDown() {
        // Stops any earlier timer so only one countdown updates the label.
        cancelCountDown();
        // 60 s with 1 s ticks; the label shows whole seconds left, truncated, so 59999 ms shows 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            // When the 60 s run out, the link is re-enabled with the text "重新发送" and the timer
            // reference is dropped.
            public void onFinish() {
                canGetCode = true;
                getCodeTextView.setTextColor(Color.rgb(0x17, 0x8f, 0xff));
                getCodeTextView.setText("重新发送");
                cancelCountDown();
            }
            public void onTick(long millisUntilFinished) {
                // Set on every tick as well, so requests stay blocked for the whole countdown.
                canGetCode = false;
                getCodeTextView.setTextColor(Color.rgb(0x90, 0x95, 0x99));
                getCodeTextView.setText("重新发送（" + millisUntilFinished / 1000 + "）");
            }
        };
        countDownTimer.start();
    }

    public void onClearClick(View v) {
        phoneEditText.setText("");
        updateButtonStates();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_psw);

        phoneEditText = findViewById(R.id.phone);
        telCodeEditText = findViewById(R.id.tel_code);
        getCodeTextView = findViewById(R.id.getcode);
        passwordEditText = findViewById(R.id.password);
        rePasswordEditText = findViewById(R.id.password1);
        codeOkButton = findViewById(R.id.btn_code_ok);
        resetPswButton = findViewById(R.id.btn_reset_psw);

        // The activity is the watcher for all four fields; its afterTextChanged drives the button
        // states.
        phoneEditText.addTextChangedListener(this);
        telCodeEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        rePasswordEditText.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer update the label after the activity is
        // destroyed.
        cancelCountDown();
    }

    public void onTelCodeClick(View v) {
        // Ignores taps while a request is in flight or a countdown is running.
        if (!canGetCode) return;

        String phone = phoneEditText.getText().toString();
        if (phone.length() == 0) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is cleared before the request is sent, so a second tap cannot send a
            // duplicate request while waiting for the response.
            canGetCode = false;
            getCodeTextView.setTextColor(Color.rgb(0x90, 0x95, 0x99));
            API.enqueueCommon(api.getCode("sms_reset_pwd", phone))
                    .thenApply(this::handleCodeResponse);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A touch-down on an area no child view handled hides the keyboard and clears focus. The
        // window token comes from the field shown in the current step.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View shownField = step == 1 ? phoneEditText : passwordEditText;
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(shownField.getWindowToken(), 0);
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
        // Returning true consumes every touch event that reaches the activity.
        return true;
    }
}
