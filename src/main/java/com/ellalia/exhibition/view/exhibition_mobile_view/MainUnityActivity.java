/*
 * Hosts the 3D exhibition scene in an activity that relays between its overridden callbacks and a
 * shared view model. Callbacks for audio, zoom, loading progress, fullscreen and script messages
 * are posted to a handler and turned into players, dialogs or view-model updates. View-model
 * LiveData changes go back to the scene as UnitySendMessage calls to one named receiver. Settings
 * observers do nothing until LOAD_FLAG is set, which happens when message 1 reaches the handler.
 * Spoken audio uses at most one MediaPlayer, which plays a list of URIs in turn while background
 * music fades down to 5% and back. The activity supplies its own lifecycle registry and
 * saved-state controller, and keeps its view model in a static store that is cleared only on a
 * final destroy.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import com.company.product.VExHallUnityActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibit;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblprojectautovisit;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.ClickThrottle;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DialogFactory;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DimensionUtils;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.PackageUtils;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ShareDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.TextForceView;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.VideoDialog;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.ExhibitionDetailBinding;
import com.unity3d.player.UnityPlayer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.StreamSupport;

/**
 * Implements LifecycleOwner and SavedStateRegistryOwner itself: the registry and controller
 * created in the constructor back getLifecycle and getSavedStateRegistry, and every LiveData
 * observer in onCreate is bound to this owner.
 */
public class MainUnityActivity extends VExHallUnityActivity implements LifecycleOwner, SavedStateRegistryOwner {
    /**
     * Receiver name passed as the first argument of every UnitySendMessage call here; the method
     * name and a string argument follow it.
     */
    private static final String UNITY_NAME = "GTUnityBridge";
    private static final String TAG = MainUnityActivity.class.getSimpleName();
    private static final Gson GSON;
    /**
     * Set once loading has finished, by message 1 in handlerMsg. Until then every settings
     * observer returns early, so values observed during loading are dropped rather than queued.
     */
    private final AtomicBoolean LOAD_FLAG = new AtomicBoolean(false);
    private ExhibitionViewModel dataViewModel;
    /**
     * Result of startLoading in onCreate; GoIntoHall waits on it and hands each list entry a
     * sender that forwards to UnitySendMessage.
     */
    private CompletableFuture<List<Consumer<BiConsumer<String, String>>>> loadFuture;
    /**
     * Bound to the looper of the thread that constructs the activity. Work is posted here so
     * dialogs, toasts, players and LiveData.setValue all run on that looper, and it also handles
     * message 1.
     */
    private final Handler handler;
    /**
     * Fade level last applied to background music, from 0 to 1, before the musicVolume multiplier;
     * each new fade starts from it.
     */
    private float nowvolume;
    /**
     * At most one fade runs at a time; backgroundMusicSetVolumn and onDestroy cancel it through
     * disposeCountDownTimer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds at most the current spoken-audio player, under PLAYER_SINGLE_KEY; pause, resume and
     * destroy iterate over it.
     */
    private final ConcurrentHashMap<String, MediaPlayer> players;
    /**
     * Holds at most the open exhibit detail dialog, under EXHIBIT_DETAIL_DIALOG.
     */
    private final ConcurrentHashMap<String, Dialog> dialogs;
    private OrientationEventListener orientationListener;
    // One listener for every focus request, so that abandoning matches the request it gave up.
    private final AudioManager.OnAudioFocusChangeListener afChangeListener = this::onAudioFocusChanged;
    /**
     * performRestore in onCreate loads saved state into this controller's registry, which
     * getSavedStateRegistry exposes.
     */
    private final SavedStateRegistryController mSavedStateRegistryController;

    static {
        // serializeNulls makes a JsonNull member, such as Route in the visit-mode payloads, get
        // written as "Route":null instead of being dropped from the output.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        GSON = builder.create();
    }

    private final LifecycleRegistry mLifecycleRegistry;

    public MainUnityActivity() {
        super();
        handler = new Handler(Looper.myLooper(), this::handlerMsg);
        nowvolume = 1;
        players = new ConcurrentHashMap<>();
        dialogs = new ConcurrentHashMap<>();
        mSavedStateRegistryController = SavedStateRegistryController.create(this);
        mLifecycleRegistry = new LifecycleRegistry(this);
        // getLifecycle is overridden to return mLifecycleRegistry, so the registry must be
        // assigned above before this check and before the observers are added.
        if (getLifecycle() == null) {
            throw new IllegalStateException("getLifecycle() returned null in ComponentActivity's "
                    + "constructor. Please make sure you are lazily constructing your Lifecycle "
                    + "in the first call to getLifecycle() rather than relying on field "
                    + "initialization.");
        }
        // ON_STOP cancels pending input; ON_DESTROY clears the shared view-model store.
        getLifecycle().addObserver((LifecycleEventObserver) this::onStopCancelInput);
        getLifecycle().addObserver((LifecycleEventObserver) this::releaseOnDestroy);
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedStateRegistryController.performRestore(savedInstanceState);
        // ReportFragment dispatches the activity's lifecycle events into the LifecycleRegistry
        // returned by getLifecycle; without it the observers and LiveData bindings on this owner
        // would get no events.
        ReportFragment.injectIfNeededIn(this);
        // The store is static on ExhibitionViewModel, so a recreated activity gets the same view
        // model instance until releaseOnDestroy clears it.
        dataViewModel = new ViewModelProvider(ExhibitionViewModel.viewModelStore, new ViewModelProvider.NewInstanceFactory())
                .get(ExhibitionViewModel.class);
        dataViewModel.activityCreated.setValue(true);
        ExhibitionDetailBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_main_unity);
        binding.setViewModel(dataViewModel);
        binding.setLifecycleOwner(this);
        // 为了得到初始的值
        handler.post(this::updateScreenOrientation);
        orientationListener = new OrientationEventListener(this) {
            private void applyOrientation(int[] newOrientation) {
                dataViewModel.safeBound.setValue(newOrientation);
            }

            @Override
            public void onOrientationChanged(int orientation) {
                int[] nowOrientation = PackageUtils.getSafeBound(MainUnityActivity.this);
                // The bound is compared first so the LiveData changes only when the safe bound
                // differs, not on every sensor reading.
                if (!Arrays.equals(nowOrientation, dataViewModel.safeBound.getValue())) {
                    // The value is captured at check time and applied on the handler, the same
                    // looper that runs the other setValue calls.
                    handler.post(() -> applyOrientation(nowOrientation));
                }
            }
        };
        orientationListener.enable();

        // Most of these observers return early until LOAD_FLAG is set, and progress reaching 100
        // is what sets it.
        dataViewModel.progress.observe(this, this::onLoadingProgress);
        dataViewModel.highQuality.observe(this, this::toggleEffectQuality);
        dataViewModel.simpleMoveStyle.observe(this, this::toggleSimpleMoveStyle);
        dataViewModel.npcEnabled.observe(this, this::toggleVirtualCharacter);
        dataViewModel.moveSpeed.observe(this, this::onMoveSpeedChanged);
        dataViewModel.minimapVisible.observe(this, this::updateMinimapVisibility);

        ImageView musicButtonView = findViewById(R.id.musicButton);
        dataViewModel.musicOpened.observe(this, v -> updateMusicButton(musicButtonView, v));

        dataViewModel.autoVisitMode.observe(this, this::sendFreeVisitMode);
        dataViewModel.autoVisitOn.observe(this, this::sendAutoVisitState);
        // Loading starts here; its result is consumed later in GoIntoHall.
        loadFuture = dataViewModel.startLoading(this);
        ConstraintLayout constraintLayout = findViewById(R.id.unityLayout);
        // The player's view goes into unityLayout, which exists only after data binding has set
        // the content view.
        constraintLayout.addView(mUnityPlayer.getView());
    }


    @Override
    protected void StartAudioPlayback(String id) {
        // A GUID with no matching object ignores the request.
        JsonObject obj = dataViewModel.getObjectByGuid(id);
        if (obj == null) {
            return;
        }
        // One category is handled as an area with a URL; every other object plays only when
        // isHaveComment is a true boolean primitive.
        if (obj.get("CategoryID").getAsInt() == 33554440) {
            // 如果是语音的区
            if (obj.has("URL") && !obj.get("URL").isJsonNull())
                handler.post(() -> playAreaAudio(obj, id));
        } else {
            JsonElement jsonElement = obj.get("isHaveComment");
            if (jsonElement != null && jsonElement.isJsonPrimitive() && jsonElement.getAsBoolean()) {
                handler.post(() -> playExhibitVoice(obj, id));
            }
        }
    }

    /**
     * 播放展品语音
     *
     * @param obj Json结果
     * @param id  GUID
     */
    private void playExhibitVoice(JsonObject obj, String id) {
        // Only the three listed category values produce sound; any other value falls through the
        // switch and does nothing.
        switch (obj.get("CategoryID").getAsInt()) {
            case 0x02000001:
            case 0x02000002:
                // 如果是语音类的,播放语音
                Dialog loading = DialogFactory.createLoadingDialog(this);
                // 这里需要去请求数据
                ExhibitDetailDialog.fetchExhibit(obj.get("ObjID").getAsInt(), dataViewModel.getToken())
                        .thenAccept((e) -> playExhibitComment(id, e))
                        .whenComplete((exhibit, throwable) -> loading.dismiss());
                break;
            // Narration objects play VoiceFile from the server root when it is present. Otherwise
            // the value of the prop with ID 10 is converted by toText, split into speech URLs and
            // played in order; with no such prop the Optional is empty and nothing plays.
            case 0x04000400:
                // 如果是解说类的展品:判断是文字解说还是语音解说
                if (obj.has("VoiceFile") && !obj.get("VoiceFile").isJsonNull()) {
                    // 如果是语音解说:播放语音文件
                    buildPlayer(Collections.singletonList(API.server("http://api.virtual-hall.example") + obj.get("VoiceFile").getAsString()), null, (player) -> UnityPlayer.UnitySendMessage(UNITY_NAME, "CloseTheCommentFlash", id));
                } else {
                    // 如果是文字解说:语音朗读
                    StreamSupport.stream(obj.getAsJsonArray("Props").spliterator(), false)
                            .map(JsonElement::getAsJsonObject)
                            .filter(e -> e.get("ID").getAsInt() == 10)
                            // 找到属性ID = 10的属性
                            .findAny()
                            // 获取值
                            .map(value -> value.get("Value").getAsString())
                            // 提取语义
                            .map(PackageUtils::toText)
                            .map(ExhibitDetailDialog::splitToSpeechUrls)
                            .ifPresent(uris -> playCommentList(id, uris));
                }
                break;
        }
    }

    /**
     * 播放解说文字对应的音频
     *
     * @param id      GUID
     * @param comment 音频uri列表
     */
    private void playCommentList(String id, List<String> comment) {
        // When the player is released, after the last URL or earlier, onRelease tells the scene to
        // close the comment flash for this GUID.
        buildPlayer(comment, null, (player) -> UnityPlayer.UnitySendMessage(UNITY_NAME, "CloseTheCommentFlash", id));
    }

    /**
     * 播放解说文字数据
     *
     * @param id      GUID
     * @param exhibit 展品数据
     */
    private void playExhibitComment(String id, Tblexhibit exhibit) {
        // loadText calls back with the URI list, which is then played as one list.
        ExhibitDetailDialog.loadText(exhibit, null, (uriList) -> playCommentAudio(id, uriList));
    }

    /**
     * 播放解说语音
     *
     * @param id       GUID
     * @param uriLists uri
     */
    private void playCommentAudio(String id, List<String> uriLists) {
        buildPlayer(uriLists, null, (player) -> UnityPlayer.UnitySendMessage(UNITY_NAME, "CloseTheCommentFlash", id));
    }

    /**
     * 播放地区语音
     *
     * @param obj Json结果
     * @param id  GUID
     */
    private void playAreaAudio(JsonObject obj, String id) {
        // The File path and the relative URL are joined by plain string concatenation with no
        // separator added. The GUID is passed as id, so finishing the list sends
        // StopAreaAnnouncer.
        List<String> urls = Collections.singletonList(getExternalFilesDir("") + (obj.get("URL").getAsString()));
        // 开始播放音频
        buildPlayer(urls, id, null);
    }

    private boolean handlerMsg(Message msg) {
        // Message 1 comes from hiddenLoading: it marks loading done, opens the help dialog and
        // notifies the view model. Each call to hiddenLoading runs this block again.
        if (msg.what == 1) {
            LOAD_FLAG.set(true);
            help(null);
            dataViewModel.onLoadFinished();
        }
        return true;
    }

    /**
     * 展品视频播放
     */
    @Override
    public void StartVideoPlayback() {
        // Fades background music to silence over two seconds; StopVideoPlayback fades it back to
        // full.
        backgroundMusicSetVolumn(0);
    }

    @Override
    protected void StopAudioPlayback(String s) {
        // Release runs the override in buildPlayer: music fades back up, the map entry goes and
        // any onRelease callback fires. The argument is not used.
        Optional.ofNullable(players.get(PLAYER_SINGLE_KEY)).ifPresent(MediaPlayer::release);
    }

    /**
     * 展示展品详情页
     */
    @Override
    protected void ExZoom(String s) {
        JsonObject ex = dataViewModel.getObjectByGuid(s);
        if (ex == null) {
            return;
        }
        // The video check and the safe bound are taken before posting, so the dialog uses the
        // values from call time.
        boolean isVideo = ex.get("CategoryID").getAsInt() == 33554436;
        int[] safeBound = PackageUtils.getSafeBound(this);
        Consumer<Dialog> callback = this::onExhibitDialogDismissed;
        handler.post(() -> showExhibitDetailDialog(isVideo, ex, safeBound, callback));
    }

    /**
     * 结束展品缩放
     */
    @Override
    protected void EndZoomPic(String s) {
        // Posted like ExZoom, so a show and a dismiss requested in that order run in that order on
        // the handler.
        handler.post(this::dismissExhibitDetailDialog);
    }

    /**
     * 打开流程
     */
    @Override
    protected void GoIntoHall() {
        // Sends the server root first, then runs the load callbacks once loadFuture completes. A
        // failure in loading or in a callback is only logged.
        UnityPlayer.UnitySendMessage(UNITY_NAME, "SetRemotePathRoot", API.server("http://api.virtual-hall.example"));
        // thenAccept runs on the thread that completes the future, or on this thread if it is
        // already done, so runLoadCallbacks posts its view work to the handler.
        loadFuture
                .thenAccept(this::runLoadCallbacks)
                .exceptionally(throwable -> {
                    Log.e(TAG, "loadStart: buildLoadParams 异常", throwable);
                    return null;
                });
    }

    /**
     * 处理加载回调列表：逐个执行回调操作并刷新列表
     *
     * @param actions 包含动作的列表，每个动作接收一个BiConsumer对象
     */
    private void runLoadCallbacks(List<Consumer<BiConsumer<String, String>>> actions) {
        // 遍历每个动作，并执行它们
        actions.forEach(action -> action.accept((method, args)
                -> UnityPlayer.UnitySendMessage(UNITY_NAME, method, args)));
        // 刷新列表
        handler.post(this::refreshAutoSuspendedList);
    }

    /**
     * 隐藏Loading
     */
    @Override
    protected void HideLoading() {
        Log.d(TAG, "HideLoading: ");
    }

    /**
     * 选择项被清楚
     */
    @Override
    protected void SelectionCleared() {
        Log.d(TAG, "SelectionCleared: ");
    }

    /**
     * 恢复停止的讲解
     */
    @Override
    protected void ResumeZoneNarrater(String s) {
        Log.d(TAG, "ResumeZoneNarrater: ");
    }

    /**
     * 暂停正在讲解的区域
     */
    @Override
    protected void PauseZoneNarrater(String s) {
        Log.d(TAG, "PauseZoneNarrater: ");
    }

    /**
     * 选择项被选择
     */
    @Override
    protected void EntitySelected(String s) {
        Log.d(TAG, "EntitySelected: ");
    }

    /**
     * 展示Loading
     */
    @Override
    protected void ShowLoading(String levelName) {
        Log.d(TAG, "ShowLoading: ");
    }

    /**
     * 加载进度
     */
    @Override
    protected void LoadProgress(String s) {
        JsonObject props = GSON.fromJson(s, JsonObject.class);
        int totalCount = props.get("LayoutCount").getAsInt() + props.get("ImageCount").getAsInt()
                + props.get("ModelCount").getAsInt() + props.get("LightCount").getAsInt();
        BigDecimal amount = new BigDecimal(totalCount);
        // The loaded count over the expected total, cut to two decimals, is mapped onto 20–100.
        // For 50 loaded of 200: 0.25 × 80 + 20 = 40. A zero item count makes divide throw
        // ArithmeticException.
        amount = amount.divide(dataViewModel.getItemCount(), 2, RoundingMode.DOWN);
        int percent = amount.multiply(new BigDecimal(80)).intValue() + 20;
        // postValue allows this to run off the main thread; a value of 100 or more reaches
        // onLoadingProgress and triggers hiddenLoading.
        dataViewModel.progress.postValue(percent);
    }

    /**
     * 展品视频停止播放
     */
    @Override
    public void StopVideoPlayback() {
        backgroundMusicSetVolumn(1);
    }

    /**
     * 开启外部界面
     *
     * @param state 状态代码
     */
    @Override
    protected void UnityFullscreen(int state) {
        // State 1 hides the on-screen controls; any other state shows them.
        if (state == 1) {
            dataViewModel.controlsVisible.postValue(false);
        } else {
            dataViewModel.controlsVisible.postValue(true);
        }
    }

    @Override
    protected void ExJSCallback(String s) {
        handler.post(() -> onVisitModeCommand(s));
    }

    /**
     * 执行自动游览模式相关代码
     *
     * @param value 获取到的消息
     */
    private void onVisitModeCommand(String value) {
        JsonObject obj = GSON.fromJson(value, JsonObject.class);
        // Only SetVisitMode is handled: auto visit is switched off and a toast reports that the
        // automatic tour has ended. Other methods are ignored.
        switch (obj.get("Method").getAsString()) {
            case "SetVisitMode":
                dataViewModel.switchAutoVisit(false);
                Toast.makeText(this, "自动参展结束", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK carries a token extra that replaces the view model's
        // token.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String token = data.getStringExtra("token");
            dataViewModel.setToken(token);
        }
    }

    /**
     * 背景音乐，渐变控制
     *
     * @param target 目标声音大小
     */
    public void backgroundMusicSetVolumn(float target) {
        // The fade is measured from nowvolume, so when one fade is cut short, the next continues
        // from the level already reached.
        float sub = target - nowvolume;
        // musicVolume must hold a value. It scales every level written to the player but is read
        // once per fade, so a change during a fade applies from the next fade on.
        float valuemultiplier = dataViewModel.musicVolume.getValue();
        disposeCountDownTimer();
        // Ticks every 100 ms over 2000 ms with volume = target − remaining × sub / 2000. From 1 to
        // 0.05, sub = −0.95: with 2000 ms left the volume is 1, with 1000 ms it is 0.525, and
        // onFinish sets exactly 0.05.
        countDownTimer = new CountDownTimer(2000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                float volume = target - millisUntilFinished * sub / 2000;
                dataViewModel.musicPlayer.setVolume(volume * valuemultiplier, volume * valuemultiplier);
                nowvolume = volume;
                Log.d(TAG, "volume: " + nowvolume);
            }

            @Override
            public void onFinish() {
                dataViewModel.musicPlayer.setVolume(target * valuemultiplier, target * valuemultiplier);
                nowvolume = target;
                Log.d(TAG, "volume: " + nowvolume);
                // Drops the reference once the fade is done.
                disposeCountDownTimer();
            }
        }.start();
    }

    private void disposeCountDownTimer() {
        // 释放此前的倒计时资源
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * help的回调函数
     *
     * @param view button的view
     */
    public void help(View view) {
        // handlerMsg calls this with null, so the View argument is not used.
        DialogFactory.createHelpDialog(this);
    }

    /**
     * callback的回调函数
     *
     * @param view button的view
     */
    public void callBack(View view) {
        DialogFactory.createConfirmDialog(this);
    }

    /**
     * shareDialog的回调函数
     *
     * @param view button的view
     */
    public void shareDialog(View view) {
        new ShareDialog(this, false).show();
    }

    /**
     * hiddenLoading的回调函数
     *
     * @param view button的view
     */
    public void hiddenLoading(View view) {
        // Sends message 1 instead of acting directly, so the load-finished work always runs on the
        // handler's looper.
        handler.sendEmptyMessage(1);
    }

    /**
     * 测试加载Loading的回调函数
     *
     * @param v button的view
     */
    public void testHiddenLoading(View v) {
        // hiddenLoading runs only when isRapidClick returns true for this view.
        if (ClickThrottle.isRapidClick(v)) {
            hiddenLoading(v);
        }
    }

    public void loadStart(View v) {
    }

    public void gotoEntrance(View v) {
        UnityPlayer.UnitySendMessage(UNITY_NAME, "GotoEntrance", "");
    }

    // region 监听事件

    /**
     * Unity加载进度
     *
     * @param loadingProgress 加载进度
     */
    private void onLoadingProgress(Integer loadingProgress) {
        // Any progress of 100 or more, repeated values included, calls hiddenLoading.
        if (loadingProgress >= 100) {
            hiddenLoading(null);
        }
    }

    /**
     * 是否开启高效画质
     */
    private void toggleEffectQuality(Boolean enabled) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        if (enabled) {
            // The quality level is sent as a string: "1" for high effects, "0" otherwise.
            UnityPlayer.UnitySendMessage(UNITY_NAME, "SetQualityLevel", "1");
            Toast.makeText(getApplicationContext(), "高特效已开启", Toast.LENGTH_SHORT).show();
        } else {
            UnityPlayer.UnitySendMessage(UNITY_NAME, "SetQualityLevel", "0");
            Toast.makeText(getApplicationContext(), "高特效已关闭", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否启用简单移动风格(模型)
     */
    private void toggleSimpleMoveStyle(Boolean enabled) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        if (enabled) {
            UnityPlayer.UnitySendMessage(UNITY_NAME, "SimpleMoveStyle", "");
            Toast.makeText(getApplicationContext(), "简单模式已开启", Toast.LENGTH_SHORT).show();
        } else {
            UnityPlayer.UnitySendMessage(UNITY_NAME, "GameMoveStyle", "");
            Toast.makeText(getApplicationContext(), "游戏模式已开启", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否启用虚拟人物(NPC)
     */
    private void toggleVirtualCharacter(Boolean enabled) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        if (enabled) {
            // AddNpc is sent four times on the handler, at 0, 5, 10 and 15 ms, and the toast is
            // posted at 20 ms so it follows the last send.
            handler.post(() -> UnityPlayer.UnitySendMessage(UNITY_NAME, "AddNpc", ""));
            handler.postDelayed(() -> UnityPlayer.UnitySendMessage(UNITY_NAME, "AddNpc", ""), 5);
            handler.postDelayed(() -> UnityPlayer.UnitySendMessage(UNITY_NAME, "AddNpc", ""), 10);
            handler.postDelayed(() -> UnityPlayer.UnitySendMessage(UNITY_NAME, "AddNpc", ""), 15);
            handler.postDelayed(this::showAvatarEnabledToast, 20);
        } else {
            // Removal is a single direct RemoveNpc message.
            UnityPlayer.UnitySendMessage(UNITY_NAME, "RemoveNpc", "");
            Toast.makeText(getApplicationContext(), "虚拟人物已关闭", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示"虚拟人物已开启"的提示消息
     */
    private void showAvatarEnabledToast() {
        Toast.makeText(getApplicationContext(), "虚拟人物已开启", Toast.LENGTH_SHORT).show();
    }

    /**
     * 移动速度改变，更改为真正的速度
     *
     * @param optionText 移动速度的文字
     */
    private void onMoveSpeedChanged(String optionText) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        // The option text is a key into speedOptions, and the scene receives that entry's label.
        // Text that is not a key gives null and a NullPointerException.
        UnityPlayer.UnitySendMessage(UNITY_NAME, "SetMoveSpeed", ExhibitionViewModel.speedOptions.get(optionText).label);
    }

    /**
     * 地图显示状态
     */
    private void updateMinimapVisibility(Boolean isVisible) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        StringBuilder params = new StringBuilder();
        int[] sb = PackageUtils.getSafeBound(this);
        // Each MAP_PARAM entry gets a safe-bound value added, alternating sb[0] and sb[1], and is
        // converted from dp to px. With sb = {10, 20} the dp values are 26, 66, 116 and 156. The
        // leading comma is removed, leaving four comma-separated pixel values. isVisible itself is
        // not part of the message.
        for (int i = 0; i < MAP_PARAM.length; i++) {
            params.append(",");
            params.append(DimensionUtils.dpToPx(this, (MAP_PARAM[i] + sb[i % 2])));
        }
        UnityPlayer.UnitySendMessage(UNITY_NAME, "ToggleShowMinimap", params.deleteCharAt(0).toString());
    }

    /**
     * 音乐按钮状态改变
     *
     * @param imageView     音乐按钮
     * @param musicIsOpened 音乐是否开启
     */
    private void updateMusicButton(ImageView imageView, Boolean musicIsOpened) {
        // musicReady must hold a value. When it is false, the button neither starts nor stops
        // the music.
        if (!LOAD_FLAG.get() || !dataViewModel.musicReady.getValue()) {
            return;
        }
        if (musicIsOpened) {
            // 获取音频焦点并播放音乐
            muteAudio(true);
            dataViewModel.musicPlayer.start();
            // 开启按钮的旋转动画
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
        } else {
            // 暂停
            dataViewModel.musicPlayer.pause();
            imageView.clearAnimation();
        }
    }

    /**
     * 发送自由游览模式
     *
     * @param freeVisitMode 为false时发送自由游览模式
     */
    private void sendFreeVisitMode(Boolean freeVisitMode) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        // Only false sends anything: free mode with a null Route. True is handled through
        // sendAutoVisitState.
        if (!freeVisitMode) {
            JsonObject data = new JsonObject();
            data.addProperty("Mode", "free");
            data.add("Route", null);
            Log.d(TAG, "enableAuto: " + GSON.toJson(data));
            UnityPlayer.UnitySendMessage(UNITY_NAME, "SetVisitMode", GSON.toJson(data));
        }
    }

    /**
     * 发送自动游览模式
     *
     * @param autoVisiting 自动游览是否开启
     */
    private void sendAutoVisitState(Boolean autoVisiting) {
        if (!LOAD_FLAG.get()) {
            return;
        }
        // autoVisitMode must hold a value; outside auto mode no state change is sent.
        if (!dataViewModel.autoVisitMode.getValue()) {
            return;
        }
        // The full SetVisitMode payload is sent only when routeChanged is true; the state message
        // below goes out in either case.
        if (dataViewModel.routeChanged.getValue()) {
            JsonObject data = new JsonObject();
            String mode;
            if (autoVisiting) {
                // 自动参观模式
                mode = "auto";
                // 构建路线信息
                Tblprojectautovisit visit = dataViewModel.selectedAutoVisit.getValue();
                // selectedAutoVisit must hold a value here. Pathroute is stored as a JSON array
                // string and parsed into PathNodes, giving
                // {"Route":{"PathID":…,"PathName":…,"MCtrlMode":…,"PathNodes":[…]},"Mode":"auto"}.
                JsonObject route = new JsonObject();
                route.addProperty("PathID", visit.getPathid());
                route.addProperty("PathName", visit.getPathname());
                route.addProperty("MCtrlMode", visit.getPathtype());
                JsonArray pathNodes = GSON.fromJson(visit.getPathroute(), JsonArray.class);
                route.add("PathNodes", pathNodes);
                data.add("Route", route);
            } else {
                // 自由参观模式，路线为空
                mode = "free";
                data.add("Route", null);
            }
            data.addProperty("Mode", mode);
            UnityPlayer.UnitySendMessage(UNITY_NAME, "SetVisitMode", GSON.toJson(data));
        }
        UnityPlayer.UnitySendMessage(UNITY_NAME, "SetAutoVisitState", autoVisiting ? "visiting" : "pause");
    }

    // endregion

    @Override
    protected void onPause() {
        super.onPause();
        // Spoken audio is paused and music fades to 0; onResume restores both.
        pausePlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        // Each release goes through the override in buildPlayer, which starts a fade and fires
        // onRelease. ConcurrentHashMap lets the override remove entries while values() is
        // iterated, and disposeCountDownTimer below cancels the fade those releases started.
        players.values().forEach(MediaPlayer::release);
        dialogs.values().forEach(Dialog::dismiss);
        disposeCountDownTimer();
    }

    public void pausePlayers() {
        backgroundMusicSetVolumn(0);
        players.values().forEach(MediaPlayer::pause);
    }

    public void resumePlayers() {
        // Music returns to full only when no spoken player exists; otherwise it stays at 0.05
        // under the resumed speech.
        backgroundMusicSetVolumn((players.values().isEmpty() ? 1 : 0.05f));
        players.values().forEach(MediaPlayer::start);
    }

    public boolean muteAudio(boolean pauseMusic) {
        boolean bool = false;
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // A new request is built on each call. Because delayed focus gain is accepted, a
            // request can be answered with AUDIOFOCUS_REQUEST_DELAYED, which this method reports
            // as false.
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(attributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(afChangeListener, handler)
                            .build();
            // true requests focus and false abandons it. The method returns true only for
            // AUDIOFOCUS_REQUEST_GRANTED, and any exception is logged and returns false.
            if (pauseMusic) {
                int result = am.requestAudioFocus(focusRequest);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    bool = true;
                }
            } else {
                int result = am.abandonAudioFocusRequest(focusRequest);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    bool = true;
                }
            }
            Log.d(TAG, "pauseMusic=" + pauseMusic + " result=" + bool);
        } catch (Exception ex) {
            Log.d(TAG, "pauseMusic=" + pauseMusic + " ex=" + ex.getMessage());
        }
        return bool;
    }

    private void onAudioFocusChanged(int focusChange) {
        // 失去音频焦点时放弃焦点请求
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            muteAudio(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the confirm dialog and is consumed, so the default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBack(null);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void autoSkip(View v) {
        // routeChanged must hold a value; ISkip is sent only while it is false.
        if (dataViewModel.routeChanged.getValue()) {
            return;
        }
        UnityPlayer.UnitySendMessage(UNITY_NAME, "ISkip", "");
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return mSavedStateRegistryController.getSavedStateRegistry();
    }

    /**
     * Queued clicks and other pending input on the decor view are cancelled at ON_STOP.
     * peekDecorView is null when no decor view was ever created, and then nothing is cancelled.
     */
    private void onStopCancelInput(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            Window window = getWindow();
            View decorView = window != null ? window.peekDecorView() : null;
            if (decorView != null) {
                decorView.cancelPendingInputEvents();
            }
        }
    }

    private void releaseOnDestroy(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A configuration change keeps the store so the recreated activity reuses the view
            // model; a final destroy clears it.
            if (!isChangingConfigurations()) {
                ExhibitionViewModel.viewModelStore.clear();
            }
        }
    }

    private void updateScreenOrientation() {
        dataViewModel.safeBound.setValue(PackageUtils.getSafeBound(this));
    }

    /**
     * 刷新自动参展的项目
     */
    private void refreshAutoSuspendedList() {
        // Does nothing when there are no routes. Each call adds one single-line marquee row per
        // route to autoSuspended without removing existing children.
        List<Tblprojectautovisit> autoVisits = dataViewModel.autoVisits.getValue();
        if (null == autoVisits || autoVisits.isEmpty()) {
            return;
        }
        FlexboxLayout view = findViewById(R.id.autoSuspended);
        for (Tblprojectautovisit autoVisit : autoVisits) {
            TextView textView = new TextForceView(this);
            textView.setText(autoVisit.getPathname());
            textView.setGravity(Gravity.START);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(v -> onAutoVisitItemClicked(autoVisit, v));
            // The view is added first because getLayoutParams is null until the parent generates
            // params; the width is then set to MATCH_PARENT and the params reapplied.
            view.addView(textView);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(layoutParams);
        }
    }

    private void onAutoVisitItemClicked(Tblprojectautovisit autoVisit, View v) {
        // Selecting a route also hides the route list.
        dataViewModel.selectAutoVisit(autoVisit);
        dataViewModel.showRouteList.setValue(false);
    }

    /**
     * Single fixed keys, so players and dialogs each hold at most one entry.
     */
    private final static String PLAYER_SINGLE_KEY = "playerSingleKey";
    private final static String EXHIBIT_DETAIL_DIALOG = "exhibitDetailDialog";

    /**
     * 构建一个播放器(列表式)
     *
     * @param uriList   uri列表
     * @param id        语音ID
     * @param onRelease 播放器释放时候执行的方法
     * @return 成功时返回播放器，失败时为空
     */
    public Optional<MediaPlayer> buildPlayer(List<String> uriList, String id, Consumer<MediaPlayer> onRelease) {
        // The release override restores the music, removes this player only if it is still the
        // stored one, and runs onRelease. Completion, StopAudioPlayback, replacement and onDestroy
        // all end playback through it.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public void release() {
                super.release();
                backgroundMusicSetVolumn(1);
                players.remove(PLAYER_SINGLE_KEY, this);
                if (null != onRelease) {
                    onRelease.accept(this);
                }
            }
        };
        // Replacing the stored player releases the old one. Its conditional remove leaves the new
        // entry in place, and its onRelease callback still fires for its own GUID.
        Optional.ofNullable(players.put(PLAYER_SINGLE_KEY, player)).ifPresent(MediaPlayer::release);
        // Background music is ducked to 5% while the spoken audio plays, after the old player's
        // release has restored it. Release fades it back to full.
        backgroundMusicSetVolumn(0.05f);
        try {
            AtomicInteger index = new AtomicInteger(0);
            // index counts the URIs already handed to the player and is 1 after this line. With
            // three URIs, the second and third load in turn and release follows the third. An
            // empty list throws here and takes the catch path.
            player.setDataSource(uriList.get(index.getAndIncrement()));
            player.setOnCompletionListener(e -> onTrackCompleted(uriList, index, id, e));
            player.prepareAsync();
            player.setOnPreparedListener(MediaPlayer::start);
            return Optional.of(player);
        } catch (Throwable e) {
            // On failure the player is dropped from the map without release, so onRelease does not
            // fire, and music fades back to full.
            players.remove(PLAYER_SINGLE_KEY, player);
            backgroundMusicSetVolumn(1);
            Log.e(TAG, "buildPlayer: ", e);
            Toast.makeText(getApplicationContext(), "打开音频失败", Toast.LENGTH_SHORT).show();
        }
        return Optional.empty();
    }

    private void onTrackCompleted(List<String> uriList, AtomicInteger index, String id, MediaPlayer e) {
        // Once every URI has been used, the player is released, and area audio (non-null id) also
        // sends StopAreaAnnouncer. Otherwise the player is stopped and the next URI is prepared on
        // the handler.
        if (uriList.size() <= index.get()) {
            e.release();
            if (null != id) {
                UnityPlayer.UnitySendMessage(UNITY_NAME, "StopAreaAnnouncer", id);
            }
        } else {
            e.stop();
            handler.post(() -> prepareNextTrack(e, uriList, index));
        }
    }

    private void prepareNextTrack(MediaPlayer e, List<String> uriList, AtomicInteger index) {
        try {
            // Focus is requested again before each track, and reset returns the player to idle so
            // that a new data source can be set. The prepared listener set in buildPlayer starts
            // it.
            muteAudio(true);
            e.reset();
            e.setDataSource(uriList.get(index.getAndIncrement()));
            e.prepareAsync();
        } catch (IOException ex) {
            Log.e(TAG, "buildPlayer: ", ex);
            Toast.makeText(getApplicationContext(), "打开音频失败", Toast.LENGTH_SHORT).show();
            e.release();
        }
    }

    /**
     * Minimap geometry in dp, before the safe bound is added; updateMinimapVisibility reads it in
     * x/y pairs.
     */
    private static final int[] MAP_PARAM = new int[]{16, 46, 106, 136};

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 禁用更改屏幕比例的操作
    }

    /**
     * 展示展品详情页的Dialog
     *
     * @param isVideo      是否是视频
     * @param exhibit      展品数据
     * @param safeBound    安全距离
     * @param dismissEvent 消失时候
     */
    private void showExhibitDetailDialog(boolean isVideo, JsonObject exhibit, int[] safeBound, Consumer<Dialog> dismissEvent) {
        Dialog dialog;
        if (isVideo) {
            // 如果是视频类型的, 播放视频
            dialog = new VideoDialog(this, exhibit, safeBound, dismissEvent);
        } else {
            dialog = new ExhibitDetailDialog(this, exhibit, dataViewModel.getToken(), safeBound, dismissEvent);
        }
        // A new dialog replaces the stored one, which is dismissed. The old dialog's callback
        // removes nothing, because the map now holds the new dialog, but it still sends
        // OnInfoClosed.
        Optional.ofNullable(dialogs.put(EXHIBIT_DETAIL_DIALOG, dialog)).ifPresent(Dialog::dismiss);
        dialog.show();
    }

    private void dismissExhibitDetailDialog() {
        // Removing before dismissing means the dismiss callback finds nothing to remove and only
        // notifies the scene.
        Optional.ofNullable(dialogs.remove(EXHIBIT_DETAIL_DIALOG)).ifPresent(Dialog::dismiss);
    }

    private void onExhibitDialogDismissed(Dialog exhibitDetailDialog) {
        // The two-argument remove clears the entry only if it is still this dialog.
        dialogs.remove(EXHIBIT_DETAIL_DIALOG, exhibitDetailDialog);
        UnityPlayer.UnitySendMessage(UNITY_NAME, "OnInfoClosed", "");
    }

}
