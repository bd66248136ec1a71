/*
 * Fullscreen dialog that shows one exhibit's image, title, text and narration. show() does not
 * display the window at once. It opens a loading dialog, fetches the exhibit and its media rows,
 * and loads the text and the audio URL list. It then fetches and decodes the image and posts the
 * real show to the handler, so onCreate runs only after image, title and text are set. onCreate
 * binds this object to the layout and wires the close button and a play button. The play button
 * builds a player from sentences through the activity and animates two horn icons while it plays.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.ellalia.exhibition.view.exhibition_mobile_view.MainUnityActivity;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.ViewExhibitionApi;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibit;
import com.ellalia.exhibition.view.exhibition_mobile_view.unity.PhotoItemBinding;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.HttpFetcher;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DialogFactory;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.PackageUtils;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class ExhibitDetailDialog extends FullscreenDialog {
    private static final String TAG = ExhibitDetailDialog.class.getSimpleName();
    private static final ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);

    private final MainUnityActivity activity;
    /**
     * setSubtitle sets this to 0.7 when text arrives. It is handed to the layout binding together
     * with the rest of this object in onCreate.
     */
    public float photoWeight = 1.0f;
    public Drawable image;
    private final String token;
    private final int[] padding;
    private final JsonObject params;
    private MediaPlayer player;
    public String speech = "";
    /**
     * Audio URLs for the player: one recorded explanation URL, or one speech URL per sentence. It
     * stays null if the exhibit has neither.
     */
    public List<String> sentences;
    private final int categoryId;
    private final Consumer<Dialog> onDismiss;
    /**
     * Bound to the looper of the thread that constructs the dialog. Image decoding runs on a pool
     * thread and posts the real show through this handler.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    public String title = "";

    public ExhibitDetailDialog(MainUnityActivity activity, JsonObject params, String token, int[] padding,
                               Consumer<Dialog> onDismiss) {
        super(activity, R.style.qrCodeDialog);

        this.activity = activity;
        this.token = token;
        this.params = params;
        this.padding = padding;
        // params must carry CategoryID and ObjID. CategoryID selects the branch in showMedia.
        categoryId = params.get("CategoryID").getAsInt();
        this.onDismiss = onDismiss;
    }

    private CompletionStage<Tblexhibit> loadContent(Tblexhibit exhibit) {
        // ExhibitHolder replaces the text stage's Void result with the exhibit, so showMedia
        // receives the exhibit.
        return loadText(exhibit, this::setSubtitle, this::setSentences).thenApply(new ExhibitHolder(exhibit));
    }

    private CompletionStage<Void> showMedia(Tblexhibit exhibit) {
        title = exhibit.getName();
        // Only the single listed category fetches and shows an image. Any other id shows a toast
        // and completes without showing the dialog; the loading dialog is still dismissed.
        switch (categoryId) {
            case 0x2000002 /* 33554434 */:
                // thenAcceptAsync moves the blocking decode in setImage onto a pool thread.
                return HttpFetcher.fetchBytes(exhibit.getFilepath(), token).thenAcceptAsync(image -> {
                    setImage(image);
                });
            default:
                Toast.makeText(getContext().getApplicationContext(), "不支持的展品类型", Toast.LENGTH_SHORT).show();
                return CompletableFuture.completedFuture(null);
        }
    }

    private Void onLoadError(Throwable exception) {
        Log.e(TAG, "show: 获取素材详情失败", exception);
        // Failures from earlier stages arrive wrapped in CompletionException, so the message of
        // the cause is shown instead.
        Toast.makeText(getContext().getApplicationContext(), (exception instanceof CompletionException ? exception.getCause() : exception).getMessage(), Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Sends the text to onText and the audio URL list to listeners. The returned future completes
     * when the text stage does, or at once when there is none. With an explanation but no txt
     * media, flatMap yields empty and the fallback returns a completed future, after listeners has
     * already received the explanation URL.
     */
    public static CompletableFuture<Void> loadText(Tblexhibit exhibit, Consumer<String> onText, Consumer<List<String>> listeners) {
        if (exhibit.getExhibitmeidas() != null && !exhibit.getExhibitmeidas().isEmpty()) {
            // The first txt media is fetched, converted to text and passed to onText. lazyText is
            // null when there is no txt media.
            CompletableFuture<String> lazyText = exhibit.getExhibitmeidas().stream()
                    .filter(p -> "txt".equals(p.getExhfiletype()))
                    .findFirst()
                    .map(t -> API.enqueue(api.getTxtInfo(t.getMid()))
                            .thenApply(PackageUtils::toText)
                            .thenApply(new ConsumerFunction(onText)))
                    .orElse(null);

            // A recorded explanation takes precedence; otherwise the text is read out via speech synthesis
            return exhibit.getExhibitmeidas().stream()
                    .filter(e -> "explanation".equals(e.getExhfiletype()))
                    .findFirst()
                    .flatMap(g -> {
                        String url = API.server("http://api.exhibit-server.example") + g.getExhfilepath();

                        if (listeners != null)
                            listeners.accept(Arrays.asList(url));

                        return Optional.ofNullable(lazyText)
                                .map(textTask -> textTask.thenApply(r -> (Void) null));
                    })
                    .orElseGet(() ->
                            Optional.ofNullable(lazyText)
                                    .map(textTask -> textTask.thenAccept(r -> {
                                        if (listeners != null) {
                                            // Without a recording, the loaded text is split into
                                            // sentences, with one speech URL each.
                                            listeners.accept(splitToSpeechUrls(r));
                                        }
                                    }))
                                    .orElse(CompletableFuture.completedFuture(null))
                    );
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Splits on ! ? 。 ！ ？ and newlines, strips carriage returns, trims, and drops empty pieces.
     * Each sentence is URL-encoded into a text-to-speech request with the current time appended.
     * Example: "Hi!\nBye?" splits into "Hi", "" and "Bye", and yields two URLs.
     */
    public static List<String> splitToSpeechUrls(String text) {
        List<String> sentences = Arrays.asList(text.split("[!?。！？\n]"));
        return sentences.stream()
                .map(s -> s.replaceAll("\r", ""))
                .map(s -> s.replaceAll("\n", ""))
                .map(String::trim)
                .filter(s -> s != null && !"".equals(s))
                .map(s -> "https://tts.baidu.com/text2audio?lan=zh&ie=UTF-8&spd=20&text=" + Uri.encode(s) + "&_t=" + new Date().getTime())
                .collect(Collectors.toList());
    }

    /**
     * Loads the exhibit, then its media table. It relies on setExhibitmeidas returning the
     * exhibit, so the future yields the exhibit with its media attached.
     */
    public static CompletableFuture<Tblexhibit> fetchExhibit(int id, String token) {
        return API.enqueue(api.getTblexhibitall(id))
                .thenCompose(e -> {
                    return API.enqueueTable(api.listTblexhibitmeidaall(id))
                            .thenApply(rows -> e.setExhibitmeidas(rows.getRows()));
                });
    }

    private void setSubtitle(String text) {
        speech = text;
        photoWeight = 0.7f;
    }

    private void setSentences(List<String> sentences) {
        this.sentences = sentences;
    }

    /**
     * Clearing player lets the next tap on the play button build a new one.
     */
    private void onPlayerStopped(Runnable task, View hornV1, View hornV2, MediaPlayer player) {
        handler.removeCallbacks(task);
        hornV1.setVisibility(View.VISIBLE);
        hornV2.setVisibility(View.VISIBLE);
        this.player = null;
    }

    private void onPlayerStarted(Runnable task, MediaPlayer player) {
        this.player = player;
        handler.post(task);
    }

    private void showDialog() {
        super.show();
    }

    /**
     * Runs on a pool thread, where Glide's submit().get() blocks until decoding finishes; the
     * actual show is then posted to the handler. A failure becomes a RuntimeException that reaches
     * onLoadError through the chain in show().
     */
    private void setImage(byte[] buf) {
        try {
            image = Glide.with(getContext()).asDrawable().load(buf).submit().get();
            handler.post(this::showDialog);
        } catch (Throwable ex) {
            throw new RuntimeException("获取素材图片失败", ex);
        }
    }

    /**
     * With no player, builds one from sentences. The stop callback resets the icons and the
     * player, and an empty Optional leaves nothing running. With a player present, the player is
     * released.
     */
    private void togglePlayer(Runnable task, View hornV1, View hornV2, View view) {
        if (player == null) {
            activity.buildPlayer(sentences, null, player ->
                            onPlayerStopped(task, hornV1, hornV2, player))
                    .ifPresent(m -> onPlayerStarted(task, m));
        } else {
            player.release();
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Also releases any audio still held and tells the owner after the window is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (player != null) player.release();

        if (onDismiss != null) {
            onDismiss.accept(ExhibitDetailDialog.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PhotoItemBinding view = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.exhibit_detail_dialog, null, false);

        setContentView(view.getRoot());
        view.setItem(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // padding must have four entries, in left, top, right, bottom order.
        findViewById(R.id.layout).setPadding(padding[0], padding[1], padding[2], padding[3]);

        findViewById(R.id.x).setOnClickListener(this::onCloseClicked);
        View hornV1 = findViewById(R.id.horn1);
        View hornV2 = findViewById(R.id.horn2);

        // Animates the horn icons while audio is playing
        Runnable start = new Runnable() {
            @Override
            public void run() {
                // Cycles every 500 ms: from both visible, both hide; then horn1 shows; then horn2
                // shows; then both hide again.
                if (hornV1.getVisibility() == View.GONE)
                    hornV1.setVisibility(View.VISIBLE);
                else if (hornV2.getVisibility() == View.GONE)
                    hornV2.setVisibility(View.VISIBLE);
                else {
                    hornV1.setVisibility(View.GONE);
                    hornV2.setVisibility(View.GONE);
                }

                handler.postDelayed(this, 500);
            }
        };
        findViewById(R.id.player).setOnClickListener(q ->
                togglePlayer(start, hornV1, hornV2, q));

        TextView title = findViewById(R.id.title);
        // Two spaces on each side let image spans cover the first and last characters. Example:
        // title AB gives "  AB  ", length 6, with images over [0,1) and [5,6).
        SpannableString spannableString = new SpannableString("  " + this.title + "  ");

        spannableString.setSpan(new ImageSpan(getContext(), R.drawable.title), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ImageSpan(getContext(), R.drawable.title), this.title.length() + 3, this.title.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        title.setText(spannableString);

        ((TextView) findViewById(R.id.title1)).setText(this.title);
    }

    @Override
    public void show() {
        // The loading dialog is dismissed whether the chain succeeds or fails. The window itself
        // appears only through setImage.
        Dialog loading = DialogFactory.createLoadingDialog(getContext());

        fetchExhibit(params.get("ObjID").getAsInt(), this.token)
                .thenCompose(this::loadContent)
                .thenCompose(this::showMedia)
                .exceptionally(this::onLoadError)
                .whenComplete((ret, exception) -> loading.dismiss());
    }
}
