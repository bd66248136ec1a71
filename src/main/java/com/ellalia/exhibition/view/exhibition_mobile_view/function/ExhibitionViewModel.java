/*
 * Drives the exhibition viewing screen. loadProject fetches the project, blurs its thumbnail and
 * rounds the creator's avatar, then turns the outcome into a LoadState that isReady, isError,
 * isBusy and showContent expose. startLoading then starts the tip and dots tickers, and
 * buildLoadParams fetches the scene, model and light JSON arrays. It drops hidden items and
 * rewrites asset URLs through ResourceCache, while music, route and access requests run alongside;
 * its future yields commands that each emit one named JSON payload through a sender.
 * onLoadFinished moves to state 4 and stops the tickers, and the other public methods flip UI
 * LiveData or send like and favorite requests with the stored token.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import com.ellalia.exhibition.view.exhibition_mobile_view.LoginActivity;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.API;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.TableDataInfo;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.ViewExhibitionApi;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.FavStarQuery;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblbackgroundmusic;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblproject;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblprojectautovisit;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DialogFactory;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.FlagBits;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.HttpFetcher;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.ResourceCache;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.IntStream;

public class ExhibitionViewModel extends ViewModel {
	private static final String TAG = ExhibitionViewModel.class.getSimpleName();
	/**
	 * One shared Gson both parses the fetched arrays and serializes every command payload.
	 */
	private static final Gson json = new Gson();
	/**
	 * tipTicker picks one of these at random every 3 s while loading runs.
	 */
	public static final String[] tips = {
			"小提示：点击小手可查看展品详情",
			"小提示：用手按着屏幕右半部分移动视角",
			"小提示：可选择不同移动速度进行观展"
	};
	/**
	 * Keys are the labels passed to setSpeed; onLoadFinished starts at "1.0x". The double-brace
	 * HashMap is wrapped unmodifiable, so the table cannot change after class load.
	 */
	public static final Map<String, SpeedOption> speedOptions = Collections.unmodifiableMap(
			new HashMap<String, SpeedOption>() {{
				put("3.0x", new SpeedOption(10, 10));
				put("2.0x", new SpeedOption(7, 7));
				put("1.0x", new SpeedOption(4, 4));
				put("0.5x", new SpeedOption(1, 1));
			}});
	/**
	 * Static, so this single store is shared by every instance and outlives any one activity.
	 */
	public static final ViewModelStore viewModelStore = new ViewModelStore();
	public final MutableLiveData<Boolean> activityCreated;
	public final MutableLiveData<int[]> safeBound;
	public final MutableLiveData<Boolean> controlsVisible;
	/**
	 * Maps each kept model item's GUID to its JsonObject. cacheAssets clears and refills it, so
	 * lookups return the same objects whose URLs were rewritten to cached paths.
	 */
	private final Map<String, JsonObject> guidItems;
	/**
	 * Bound to the looper of the constructing thread; both tickers are posted and removed here.
	 */
	private final Handler handler;
	/**
	 * State codes as the code uses them: 0 initial, 3 loading assets, 1 project info loaded, 2
	 * error with message, 4 loading finished.
	 */
	private final MutableLiveData<LoadState> loadState;
	public final LiveData<Boolean> isReady;
	/**
	 * True for state 2 and also for the initial state 0, before loadProject has reported anything.
	 */
	public final LiveData<Boolean> isError;
	/**
	 * True from project info loaded (1) through asset loading (3); only state 4 or an error clears
	 * it.
	 */
	public final LiveData<Boolean> isBusy;
	public final LiveData<Boolean> isLoadingState;
	public final LiveData<Boolean> showContent;
	public final MutableLiveData<Tblproject> project;
	public final LiveData<String> projectName;
	public final LiveData<String> projectTheme;
	public final LiveData<String> userName;
	public final LiveData<String> pageViews;
	public final LiveData<String> starCount;
	/**
	 * Holds "1" or "0" as text, seeded from the project's "fav" param and updated by
	 * clickFavorite.
	 */
	public final MutableLiveData<String> favorite;
	public final MutableLiveData<String> liked;
	/**
	 * Runs from 0 to 20 while cached files complete; see updateProgress.
	 */
	public final MutableLiveData<Integer> progress;
	public final MutableLiveData<BitmapDrawable> blurredBackground;
	public final MutableLiveData<BitmapDrawable> roundedAvatar;
	public final MutableLiveData<Drawable> avatar;
	public final MutableLiveData<String> tipText;
	public final MutableLiveData<String> dotsText;
	public final MutableLiveData<Boolean> expanded;
	public final MutableLiveData<Boolean> showSpeedMenu;
	public final MutableLiveData<String> moveSpeed;
	public final MutableLiveData<Boolean> autoVisitMode;
	public final MutableLiveData<Boolean> showRouteList;
	public final MutableLiveData<Boolean> routeChanged;
	public final MutableLiveData<Boolean> autoVisitOn;
	public final MutableLiveData<List<Tblprojectautovisit>> autoVisits;
	public final MutableLiveData<Tblprojectautovisit> selectedAutoVisit;
	public final MutableLiveData<Boolean> highQuality;
	public final MutableLiveData<Boolean> simpleMoveStyle;
	public final MutableLiveData<Boolean> minimapVisible;
	public final MutableLiveData<Boolean> musicOpened;
	/**
	 * Set only after the player has prepared a source; it adds one icon to leftIconCount.
	 */
	public final MutableLiveData<Boolean> musicReady;
	/**
	 * Created here and released in onCleared, so it lives exactly as long as this view model.
	 */
	public final MediaPlayer musicPlayer;
	public final MutableLiveData<Float> musicVolume;
	public final MutableLiveData<Boolean> npcEnabled;
	public final MutableLiveData<Boolean> npcTargetsSet;
	/**
	 * 3 icons normally, 4 once musicReady is true.
	 */
	public final LiveData<Integer> leftIconCount;
	public final LiveData<Integer> rightIconCount;
	private final LiveData<Boolean> hasAutoVisits;
	/**
	 * Null until addOpenExhibitionCommand has counted the three arrays.
	 */
	private BigDecimal itemCount;
	/**
	 * Set by loadProject or setToken; clickLike and clickFavorite open login instead of calling
	 * the server when it equals the empty string.
	 */
	private String token;

	public ExhibitionViewModel() {
		this.guidItems = new HashMap<>();
		this.handler = new Handler(Looper.myLooper());
		this.loadState = new MutableLiveData<>();
		this.isReady = Transformations.map(loadState, state -> state.state == 1);
		this.isError = Transformations.map(loadState, state -> IntStream.of(2, 0).anyMatch(v -> v == state.state));
		this.isBusy = Transformations.map(loadState, state -> IntStream.of(1, 3).anyMatch(v -> v == state.state));
		this.isLoadingState = Transformations.map(loadState, state -> state.state == 3);
		// switchMap swaps the source per state, so content visibility follows controlsVisible only
		// while the state is 4.
		this.showContent = Transformations.switchMap(loadState, this::contentVisibleFor);
		this.project = new MutableLiveData<>();
		this.projectName = Transformations.map(project, p -> p == null ? "" : p.getPrjname());
		this.projectTheme = Transformations.map(project, p -> p == null ? "" : p.getPrjtheme());
		this.userName = Transformations.map(project, p -> p == null ? "" : p.getUserName());
		this.pageViews = Transformations.map(project, p -> p == null ? "0" : p.getPageviews());
		this.starCount = Transformations.map(project, p -> p == null ? "0" : p.getStarcount());
		this.favorite = new MutableLiveData<>();
		this.liked = new MutableLiveData<>();
		this.progress = new MutableLiveData<>();
		this.blurredBackground = new MutableLiveData<>();
		this.roundedAvatar = new MutableLiveData<>();
		this.avatar = new MutableLiveData<>();
		this.tipText = new MutableLiveData<>();
		this.dotsText = new MutableLiveData<>();
		this.activityCreated = new MutableLiveData<>();
		this.controlsVisible = new MutableLiveData<>();
		this.autoVisitMode = new MutableLiveData<>();
		this.autoVisitOn = new MutableLiveData<>();
		this.autoVisits = new MutableLiveData<>();
		this.selectedAutoVisit = new MutableLiveData<>();
		this.expanded = new MutableLiveData<>();
		this.showSpeedMenu = new MutableLiveData<>();
		this.moveSpeed = new MutableLiveData<>();
		this.highQuality = new MutableLiveData<>();
		this.musicOpened = new MutableLiveData<>();
		this.showRouteList = new MutableLiveData<>();
		this.safeBound = new MutableLiveData<>();
		this.routeChanged = new MutableLiveData<>();
		this.minimapVisible = new MutableLiveData<>();
		this.simpleMoveStyle = new MutableLiveData<>();
		this.musicReady = new MutableLiveData<>();
		this.musicPlayer = new MediaPlayer();
		this.musicVolume = new MutableLiveData<>();
		this.npcEnabled = new MutableLiveData<>();
		this.npcTargetsSet = new MutableLiveData<>();
		this.leftIconCount = Transformations.map(musicReady, v -> 3 + (v ? 1 : 0));
		// 4 icons normally, 5 once NPC targets have been sent.
		this.rightIconCount = Transformations.map(npcTargetsSet, v -> 4 + (v ? 1 : 0));
		this.hasAutoVisits = Transformations.map(this.autoVisits, list -> list != null && !list.isEmpty());
		// setValue is main-thread only in LiveData, so the view model must be constructed on the
		// main thread.
		this.loadState.setValue(new LoadState(0, null));
		this.progress.setValue(0);
		this.expanded.setValue(Boolean.TRUE);
		this.showSpeedMenu.setValue(Boolean.FALSE);
		this.autoVisitMode.setValue(Boolean.FALSE);
		this.showRouteList.setValue(Boolean.FALSE);
		// Starts true so the first selected route counts as changed.
		this.routeChanged.setValue(Boolean.TRUE);
		this.autoVisitOn.setValue(Boolean.FALSE);
		this.highQuality.setValue(Boolean.FALSE);
		this.simpleMoveStyle.setValue(Boolean.FALSE);
		this.musicOpened.setValue(Boolean.FALSE);
		this.musicReady.setValue(Boolean.FALSE);
		this.dotsText.setValue("");
		this.controlsVisible.setValue(Boolean.TRUE);
		this.activityCreated.setValue(Boolean.FALSE);
		this.favorite.setValue("0");
		this.liked.setValue("0");
		this.npcEnabled.setValue(Boolean.FALSE);
		this.npcTargetsSet.setValue(Boolean.FALSE);
		this.minimapVisible.setValue(Boolean.TRUE);
		this.musicVolume.setValue(1.0F);
	}

	@Override
	protected void onCleared() {
		// Releases the native player; using musicPlayer after this is invalid.
		this.musicPlayer.release();
	}

	/**
	 * Filters skipped items out of the scene array (index 0) and the model array (index 1) and
	 * registers every asset URL in one callback map; the light array passes through untouched.
	 * ResourceCache then fetches the files with the token and project id, calling updateProgress
	 * once per file, and the same arrays, now mutated in place, are returned.
	 */
	private CompletionStage<JsonArray[]> cacheAssets(Context context, JsonArray[] sources) {
		Log.d(TAG, "buildLoadParams: 请求json文件成功，开始缓存文件");
		ResourceCache.CallbackMap callbacks = new ResourceCache.CallbackMap();
		List skipped = new ArrayList();
		sources[0].forEach(l -> this.cacheTextures(skipped, callbacks, l));
		// Removal happens after the forEach because deleting from a JsonArray while iterating it
		// would break the iteration.
		skipped.forEach((Consumer<JsonElement>) sources[0]::remove);
		// Cleared before the model pass so a reload does not keep items from an earlier scene.
		this.guidItems.clear();
		skipped.clear();
		sources[1].forEach(n -> this.cacheItem(skipped, callbacks, n));
		skipped.forEach((Consumer<JsonElement>) sources[1]::remove);
		// Taken once here as the denominator for every progress step; the 20 below is the progress
		// range the caching phase fills.
		BigDecimal totalFiles = new BigDecimal(callbacks.size());
		BigDecimal combinedWeight = new BigDecimal(20);
		AtomicInteger completed = new AtomicInteger(0);
		// Needs project to hold a value already, which loadProject's applyProjectInfo supplies.
		return ResourceCache.fetchAndApply(context, this.token, this.project.getValue().getPrjid(), callbacks,
				() -> this.updateProgress(completed, totalFiles, combinedWeight)
		).thenApply(v -> sources);
	}

	/**
	 * Handles one model item: skipped items go into the list for later removal, kept items are
	 * indexed by GUID, and each URL, video URL and path-like prop value is rewritten or registered
	 * so ResourceCache can swap in its local path.
	 */
	private void cacheItem(List list, ResourceCache.CallbackMap callbackMap, JsonElement item) {
		if (shouldSkipItem(item)) {
			list.add(item);
			return;
		}
		JsonObject json2 = item.getAsJsonObject();
		guidItems.put(json2.get("GUID").getAsString(), json2);
		if (hasValue(json2, "URL")) {
			String url = json2.get("URL").getAsString();
			// srcURL keeps the URL before any rewriting or caching.
			json2.addProperty("srcURL", url);
			int categoryId = json2.get("CategoryID").getAsInt();
			if (Arrays.asList(33554433, 67108880, 67108928, 67109120, 67110912, 67109888, 268435458)
					.contains(categoryId)) {
				if (url.startsWith("/front/vexhall/file/original")) {
					// Example: "/front/vexhall/file/original/a.fbx" becomes
					// "...a.fbx?simpPath=true"; an existing query such as "?x=1" gets
					// "&simpPath=true" appended instead.
					json2.addProperty("URL", url + (url.contains("?") ? "&" : "?") + "simpPath=true");
				}

				// For these two results the URL is replaced outright, overriding any simpPath
				// change above; with ObjID 42 the first gives
				// "/front/vexhall/file/fbxlods/1/42.zip" and the second the same path under "/2/".
				// Any other result keeps the URL.
				switch (FlagBits.extractFlagBit(categoryId)) {
				case 33554432:
					json2.addProperty("URL", "/front/vexhall/file/fbxlods/1/" + json2.get("ObjID").getAsInt() + ".zip");
					break;
				case 67108864:
					json2.addProperty("URL", "/front/vexhall/file/fbxlods/2/" + json2.get("ObjID").getAsInt() + ".zip");
				}
			}
			// Registers the URL as it stands after rewriting; when the file is cached the listener
			// overwrites URL with the local path.
			callbackMap.addListener(json2.get("URL").getAsString(), path -> json2.addProperty("URL", path));
		}
		if (hasValue(json2, "VideoURL")) {
			json2.addProperty("srcVideoURL", json2.get("VideoURL").getAsString());
			// Video URLs are not cached, only prefixed with the server base from API.server;
			// srcVideoURL keeps the relative form.
			json2.addProperty("VideoURL", API.server("http://api.media-host.example") + json2.get("VideoURL").getAsString());
		}
		if (hasValue(json2, "Props")) {
			json2.getAsJsonArray("Props").forEach(p -> {
				JsonObject props = p.getAsJsonObject();
				// Returning from the lambda just moves on to the next prop.
				if (!hasValue(props, "Value"))
					return;
				String v = props.get("Value").getAsString();
				// Only values that start with "/profile" or "/front" are treated as server files
				// and cached.
				if (v.startsWith("/profile") || v.startsWith("/front")) {
					callbackMap.addListener(props.get("Value").getAsString(), path -> props.addProperty("Value", path));
				}
			});
		}
	}

	/**
	 * Wraps the three filtered arrays in one OpenExhibition payload and queues it as a deferred
	 * command. itemCount is their summed size, e.g. 10 layout + 25 model + 3 light items gives 38.
	 */
	private void addOpenExhibitionCommand(List list, JsonArray[] sources) {
		Log.d(TAG, "buildLoadParams: 缓存文件成功");
		JsonObject exhibitionCmd = new JsonObject();
		exhibitionCmd.add("LayoutData", sources[0]);
		exhibitionCmd.add("ModelsData", sources[1]);
		exhibitionCmd.add("LightsData", sources[2]);
		this.itemCount = new BigDecimal((sources[0].size() + sources[1].size() + sources[2].size()));
		list.add((Consumer<BiConsumer>) sendCommand -> sendCommand.accept("OpenExhibition", json.toJson(exhibitionCmd)));
	}

	/**
	 * Called once per finished file from cache threads. The completed fraction is rounded down to
	 * two decimals and scaled by the weight: 3 of 8 files gives 0.37 × 20 = 7.40, posted as 7. The
	 * lock keeps increment and post paired, so values are posted in counter order.
	 */
	private void updateProgress(AtomicInteger counter, BigDecimal totalFiles, BigDecimal combinedWeight) {
		synchronized (counter) {
			int delta = (new BigDecimal(counter.incrementAndGet())).divide(totalFiles, 2, RoundingMode.DOWN)
					.multiply(combinedWeight).intValue();
			this.progress.postValue(delta);
		}
	}

	/**
	 * The command is deferred; npcTargetsSet flips only when the caller actually sends it.
	 */
	private void addNpcTargetCommand(List list, String targetJson) {
		list.add((Consumer<BiConsumer>) sendCommand -> this.sendNpcTargets(targetJson, sendCommand));
	}

	private void sendNpcTargets(String targetJson, BiConsumer sendCommand) {
		sendCommand.accept("SetNPCTargetPositions", targetJson);
		this.npcTargetsSet.postValue(Boolean.TRUE);
	}

	/**
	 * The server result "1" means now favorited; any other value, null included, is treated as
	 * removed.
	 */
	private void toggleFavorite(Context context, String value) {
		if (!"1".equals(value)) {
			this.favorite.setValue("0");
			Toast.makeText(context.getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {
			this.favorite.setValue("1");
			Toast.makeText(context.getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets liked to "1" or "0" from the server's Boolean and shows the matching toast.
	 */
	private void onLikeResult(Context context, Boolean liked) {
		if (liked) {
			this.liked.setValue("1");
			Toast.makeText(context.getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
		} else {
			this.liked.setValue("0");
			Toast.makeText(context.getApplicationContext(), "已取消点赞", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turns a null project into an exception so loadProject's error path reports this message in
	 * state 2.
	 */
	private static Tblproject requireProject(Tblproject project) {
		if (project == null) {
			throw new RuntimeException("展厅不存在或已经删除！");
		}
		return project;
	}

	/**
	 * Runs two branches in parallel and yields the project once both finish. The thumbnail,
	 * requested at accuracy 720, is blurred, and its failure is only logged. The avatar branch
	 * requires code 200, a data object and a non-empty avatar string, throwing otherwise; any
	 * failure there falls back to the bundled boy drawable before applyAvatar runs.
	 */
	private CompletionStage<Tblproject> loadThumbnailAndAvatar(Context context, ViewExhibitionApi api, Tblproject project) {
		return CompletableFuture
				.allOf(HttpFetcher.fetchBytes(project.getThumbnailpath() + "?accuracy=720", null)
						.thenAccept(d -> applyBlurredBackground(context, d))
						.exceptionally(t -> {
							Log.e(TAG, "initData: 加载图片错误", t);
							return null;
						}), API.enqueueCommon(api.getInfoByUserId(project.getUserId()))
						.thenCompose(d -> {
							if (d.get("code").getAsInt() != 200) {
								throw new RuntimeException("获取创建者头像失败:" + d.get("msg"));
							}
							if (!d.get("data").isJsonObject()) {
								throw new RuntimeException("获取创建者头像失败:data数据为空");
							}
							JsonElement ele = d.getAsJsonObject("data").get("avatar");
							if (!ele.isJsonPrimitive() || "".equals(ele.getAsString())) {
								throw new RuntimeException("获取创建者头像失败:avatar数据为空");
							}
							// The avatar bytes are decoded to a Bitmap here so both this path and
							// the fallback hand applyAvatar the same type.
							return HttpFetcher.fetchBytes(d.getAsJsonObject("data").get("avatar").getAsString(), null)
									.thenApply(bs -> BitmapFactory.decodeByteArray(bs, 0, bs.length));
						})
						.exceptionally(t -> {
							Log.e(TAG, "获取头像失败: " + t.getMessage());
							BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getDrawable(R.drawable.boy);
							return bitmapDrawable.getBitmap();
						}).thenAccept(d -> applyAvatar(context, d)))
				.thenApply(v -> project);
	}

	/**
	 * Posts project, the "fav" and "star" params (each defaulting to "0") and the music volume
	 * (defaulting to 1.0), then state 1. postValue is used because this runs on a completion
	 * thread.
	 */
	private LoadState applyProjectInfo(Tblproject d) {
		this.project.postValue(d);
		this.favorite.postValue(d.getParams().getOrDefault("fav", "0"));
		this.liked.postValue(d.getParams().getOrDefault("star", "0"));
		this.musicVolume.postValue(d.getBackMusicVolume() == null ? 1.0f : d.getBackMusicVolume().floatValue());
		LoadState loadState2 = d != null ? new LoadState(1, null) : new LoadState(2, "未查询到相关展厅信息");
		this.loadState.postValue(loadState2);
		return loadState2;
	}

	/**
	 * Unwraps CompletionException so the state message is the original cause's, e.g.
	 * requireProject's text rather than a wrapper.
	 */
	private LoadState onLoadError(Throwable throwable) {
		Log.e(TAG, "loadExhibitionInfo: ", throwable);
		LoadState state = new LoadState(2, (throwable instanceof CompletionException ? throwable.getCause() : throwable).getMessage());
		this.loadState.postValue(state);
		return state;
	}

	/**
	 * Uniform choice, so consecutive calls may repeat a tip.
	 */
	private static String randomTip() {
		return tips[ThreadLocalRandom.current().nextInt(tips.length)];
	}

	/**
	 * Parses "rgb(r, g, b)" or "rgba(r, g, b, a)" into Red, Green, Blue and Alpha fields. offset
	 * is the prefix length including "(", and the closing ")" is cut off. Example: "rgba(10, 20,
	 * 30, 0.5)" gives offset 5, parts 10, 20, 30, 0.5 and Alpha 127; "rgb(1,2,3)" gives Alpha 255.
	 */
	static JsonObject parseAmbientColor(String colorString) {
		JsonObject value = new JsonObject();
		int offset = colorString.contains("a") ? 5 : 4;
		// For "rgb(1,2,3)" (length 10, offset 4) the first substring is "1,2,3)" and the second
		// keeps 10 - 4 - 1 = 5 chars, "1,2,3".
		String[] parts = colorString.substring(offset)
				.substring(0, colorString.length() - offset - 1)
				.split(",");
		// An alpha in (0, 1] is a fraction and is scaled to 0..255
		double alphaValue = offset == 5 ? Double.parseDouble(parts[3].trim()) : 255;
		// An alpha of exactly 0 stays 0, 1 becomes 255, and values above 1 such as 128 are kept as
		// given.
		int alpha = alphaValue <= 1 && alphaValue != 0 ? (int) (alphaValue * 255) : (int) alphaValue;
		value.addProperty("Red", Integer.valueOf(parts[0].trim()));
		value.addProperty("Green", Integer.valueOf(parts[1].trim()));
		value.addProperty("Blue", Integer.valueOf(parts[2].trim()));
		value.addProperty("Alpha", alpha);
		return value;
	}

	/**
	 * continuation collects commands to send once loading completes; loader collects futures that
	 * must finish first. Both are synchronized because completion callbacks add to them from other
	 * threads. Music, routes and the access count recover from errors and are skipped; a failed
	 * scene, model, light or position fetch fails the returned future. Apart from the ambient
	 * light command, command order follows completion order.
	 */
	private CompletableFuture<List<Consumer<BiConsumer<String, String>>>> buildLoadParams(Context context) {
		ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);
		List continuation = Collections.synchronizedList(new ArrayList());
		List loader = Collections.synchronizedList(new ArrayList());
		Tblproject project = this.project.getValue();
		// Added synchronously, so when present the ambient light command is always first in the
		// list.
		if (project.getAmbientlightcolor() != null) {
			JsonObject ambientCmd = new JsonObject();
			ambientCmd.addProperty("AmMode", 3);
			ambientCmd.add("AmColor", parseAmbientColor(project.getAmbientlightcolor()));
			continuation.add((Consumer<BiConsumer>) sendCommand -> sendCommand.accept("SetAmbientLight", json.toJson(ambientCmd)));
		}
		if (project.getBackmusicid() != null) {
			loader.add(API.enqueue(api.getMusic(project.getBackmusicid()))
					.thenAccept(d -> prepareBackgroundMusic(context, d))
					.exceptionally(t -> {
						Log.e(TAG, "buildLoadParams: 加载背景音乐失败,跳过", t);
						return null;
					}));
		}
		if (project.getPrjid() != null) {
			loader.add(API.enqueueTable(api.getAutoVisits(project.getPrjid()))
					.thenApply(TableDataInfo::getRows)
					.thenCompose(d -> {
						// An empty route list is turned into a logged failure, which guarantees
						// setAutoVisits receives at least one route for its get(0).
						if (d == null || d.isEmpty())
							throw new RuntimeException("获取展厅路线数据为空");
						return CompletableFuture.completedFuture(d);
					})
					.thenAccept(d -> setAutoVisits(d))
					.exceptionally(t -> {
						Log.e(TAG, "buildLoadParams: 加载参展路线失败,跳过", t);
						return null;
					}));
		}
		Log.d(TAG, "buildLoadParams: 开始请求json文件");
		// The three files are fetched in parallel; new String(bytes) decodes them with the
		// platform default charset.
		CompletableFuture<JsonArray>[] jsons = new CompletableFuture[] {
				HttpFetcher.fetchBytes(project.getPrjscenejson(), null)
						.thenApply(r -> json.fromJson(new String(r), JsonArray.class)),
				HttpFetcher.fetchBytes(project.getPrjmodeljson(), null)
						.thenApply(r -> json.fromJson(new String(r), JsonArray.class)),
				HttpFetcher.fetchBytes(project.getPrjlightjson(), null)
						.thenApply(r -> json.fromJson(new String(r), JsonArray.class)),
		};
		loader.add(CompletableFuture.allOf(jsons)
				.thenApply(v -> new JsonArray[] { jsons[0].join(), jsons[1].join(), jsons[2].join() })
				.thenCompose(json2 -> this.cacheAssets(context, json2))
				.thenAccept(json2 -> this.addOpenExhibitionCommand(continuation, json2)));
		if (project.getPositionJson() != null) {
			loader.add(HttpFetcher.fetchBytes(project.getPositionJson(), null)
					.thenApply(r -> new String(r))
					.thenAccept(r -> this.addNpcTargetCommand(continuation, r)));
		}
		// Failure to record the visit is logged and does not stop loading.
		loader.add(API.enqueue(api.addAccess(project.getPrjid()))
				.exceptionally(t -> {
					Log.e(TAG, "buildLoadParams: 添加访问量失败", t);
					return null;
				}));
		// The returned future completes with continuation; the caller invokes each command with a
		// sender taking a command name and a JSON string.
		return CompletableFuture.allOf((CompletableFuture[]) loader.toArray(new CompletableFuture[0]))
				.thenApply(v -> continuation);
	}

	/**
	 * Only the stopped state (4) follows controlsVisible. Every other state yields a fresh
	 * LiveData holding false.
	 */
	private LiveData contentVisibleFor(LoadState state) {
		// The anonymous subclass is needed because LiveData's own setValue is protected.
		return state.state == 4 ? this.controlsVisible : new LiveData<Boolean>() {
			{
				setValue(false);
			}
		};
	}

	// Items scaled to zero, hidden, or still holding the sample caption are not loaded
	private boolean shouldSkipItem(JsonElement item) {
		JsonObject json2 = item.getAsJsonObject();
		// Base must be a JSON object; a zero on any one axis is enough to skip.
		if (hasValue(json2, "Base") && json2.get("Base").isJsonObject()
				&& (json2.getAsJsonObject("Base").get("LocalScaleX").getAsDouble() == 0.0
						|| json2.getAsJsonObject("Base").get("LocalScaleY").getAsDouble() == 0.0
						|| json2.getAsJsonObject("Base").get("LocalScaleZ").getAsDouble() == 0.0)) {
			return true;
		}
		if (hasValue(json2, "Visible") && !json2.get("Visible").getAsBoolean()) {
			return true;
		}
		// Only these two categories are checked for a placeholder caption, in props with ID "9" or
		// "10".
		if ((json2.get("CategoryID").getAsInt() == 67110912 || json2.get("CategoryID").getAsInt() == 67109888)
				&& hasValue(json2, "Props") && json2.get("Props").isJsonArray()) {
			JsonArray props = json2.get("Props").getAsJsonArray();
			for (int j = 0; j < props.size(); j++) {
				JsonObject e = props.get(j).getAsJsonObject();
				if ((e.get("ID").getAsString().equals("9") || e.get("ID").getAsString().equals("10"))) {
					// At most one each of <u>, <i>, <b> is stripped, in that order, then an
					// <align...> tag. "<u><b>" prefixes are fully stripped; "<b><u>" leaves "<u>"
					// in front, so such a caption does not match and the item is kept.
					String caption = e.get("Value").getAsString();
					if (caption.startsWith("<u>")) {
						caption = caption.substring(3);
					}
					if (caption.startsWith("<i>")) {
						caption = caption.substring(3);
					}
					if (caption.startsWith("<b>")) {
						caption = caption.substring(3);
					}
					if (caption.startsWith("<align")) {
						caption = caption.substring(caption.indexOf(">") + 1);
					}
					if (caption.trim().startsWith("示例内容")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True only when the key exists and its value is not JSON null.
	 */
	static boolean hasValue(JsonObject json2, String key) {
		return json2.has(key) && !json2.get(key).isJsonNull();
	}

	/**
	 * Walks ContextWrapper base contexts until an Activity appears; returns null when none does,
	 * and callers then skip opening the login screen.
	 */
	private Activity findActivity(Context context) {
		if (context instanceof Activity)
			return (Activity) context;
		if (context instanceof ContextWrapper)
			return findActivity(((ContextWrapper) context).getBaseContext());
		return null;
	}

	/**
	 * Decodes the bytes, blurs them in place with radius 25 (the ScriptIntrinsicBlur maximum) and
	 * posts that as the background. The bytes are decoded a second time for roundedAvatar because
	 * the first bitmap now holds blurred pixels; the second image is drawn with 6 px rounded
	 * corners.
	 */
	private void applyBlurredBackground(Context context, byte[] bytes) {
		RenderScript rs = RenderScript.create(context);
		Bitmap blurred = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		Allocation allocation = Allocation.createFromBitmap(rs, blurred);
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, allocation.getElement());
		blur.setInput(allocation);
		blur.setRadius(25.0F);
		blur.forEach(allocation);
		allocation.copyTo(blurred);
		rs.destroy();
		this.blurredBackground.postValue(new BitmapDrawable(context.getResources(), blurred));
		Bitmap rounded = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(BitmapFactory.decodeByteArray(bytes, 0, bytes.length),
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(rounded);
		canvas.drawRoundRect(new RectF(0.0F, 0.0F, rounded.getWidth(), rounded.getHeight()), 6.0F, 6.0F, paint);
		this.roundedAvatar.postValue(new BitmapDrawable(context.getResources(), rounded));
	}

	/**
	 * A null result is ignored. prepare runs synchronously on the calling completion thread. The
	 * IOException is rethrown unchecked so buildLoadParams' handler logs it and skips music;
	 * musicReady is posted only after a successful prepare. MediaPlayer takes a data source only
	 * from its idle state.
	 */
	private void prepareBackgroundMusic(Context context, Tblbackgroundmusic data) {
		if (data == null)
			return;
		try {
			this.musicPlayer.setLooping(true);
			this.musicPlayer.setDataSource(context, Uri.parse(API.server("http://api.media-host.example") + data.getFilepath()));
			this.musicPlayer.prepare();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.musicReady.postValue(Boolean.TRUE);
	}

	/**
	 * Crops the bitmap into a circle for the creator avatar.
	 */
	private void applyAvatar(Context context, Bitmap bitmap) {
		RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
		drawable.setCircular(true);
		this.avatar.postValue(drawable);
	}

	/**
	 * The first route is preselected; buildLoadParams guarantees the list is non-empty.
	 */
	private void setAutoVisits(List list) {
		this.autoVisits.postValue(list);
		((MutableLiveData) this.selectedAutoVisit).postValue(list.get(0));
	}

	/**
	 * Handles one layout item: skipped items go into the list, and URL, Texture.DefaultURL and
	 * Texture.NormalURL are registered for cache rewriting. A texture without NormalURL gets
	 * UseNormal false. Unlike model items, these are not indexed by GUID.
	 */
	private void cacheTextures(List list, ResourceCache.CallbackMap callbackMap, JsonElement item) {
		if (shouldSkipItem(item)) {
			list.add(item);
			return;
		}
		JsonObject json2 = item.getAsJsonObject();
		if (hasValue(json2, "URL")) {
			callbackMap.addListener(json2.get("URL").getAsString(), path -> json2.addProperty("URL", path));
		}
		if (hasValue(json2, "Texture")) {
			JsonObject texture = json2.getAsJsonObject("Texture");
			if (hasValue(texture, "DefaultURL")) {
				callbackMap.addListener(texture.get("DefaultURL").getAsString(), path -> {
					texture.addProperty("DefaultURL", path);
				});
			}
			if (hasValue(texture, "NormalURL")) {
				callbackMap.addListener(texture.get("NormalURL").getAsString(), path -> texture.addProperty("NormalURL", path));
			} else {
				texture.addProperty("UseNormal", Boolean.FALSE);
			}
		}
	}

	public CompletableFuture<List<Consumer<BiConsumer<String, String>>>> startLoading(Context context) {
		// Removing first keeps a repeated start from running two tip or dot loops.
		this.handler.removeCallbacks(tipTicker);
		this.handler.removeCallbacks(dotsTicker);
		// State 3 makes isBusy and isLoadingState true while assets load.
		this.loadState.postValue(new LoadState(3, null));
		this.progress.postValue(0);
		this.handler.post(tipTicker);
		this.handler.post(dotsTicker);
		return buildLoadParams(context);
	}

	/**
	 * Each toggle relies on the constructor having set a non-null Boolean, since a null would fail
	 * on unboxing.
	 */
	public void toggleNpc() {
		this.npcEnabled.setValue(!this.npcEnabled.getValue());
	}

	/**
	 * Opening or closing the route list clears routeChanged; selecting a route or leaving auto
	 * visit sets it again.
	 */
	public void toggleRouteList() {
		this.showRouteList.setValue(!this.showRouteList.getValue());
		this.routeChanged.postValue(false);
	}

	public void toggleMusic() {
		this.musicOpened.setValue(!this.musicOpened.getValue());
	}

	public void toggleMinimap() {
		this.minimapVisible.setValue(!this.minimapVisible.getValue());
	}

	public void toggleSimpleMoveStyle() {
		this.simpleMoveStyle.setValue(!this.simpleMoveStyle.getValue());
	}

	public void toggleHighQuality() {
		this.highQuality.setValue(!this.highQuality.getValue());
	}

	public void toggleAutoVisit() {
		this.autoVisitOn.setValue(!this.autoVisitOn.getValue());
	}

	public void toggleSpeedMenu() {
		this.showSpeedMenu.setValue(!this.showSpeedMenu.getValue());
	}

	public void toggleExpanded() {
		this.expanded.setValue(!this.expanded.getValue());
	}

	/**
	 * A token equal to the empty string opens LoginActivity with request code 1 instead. Otherwise
	 * a loading dialog covers the star request, its Boolean result updates liked, failures show a
	 * toast, and whenComplete dismisses the dialog either way.
	 */
	public void clickLike(Context context) {
		if (this.token.equals("")) {
			Activity activity = findActivity(context);
			if (activity != null) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 1);
			}
			return;
		}
		Dialog loading = DialogFactory.createLoadingDialog(context);
		FavStarQuery favStarQuery = new FavStarQuery();
		favStarQuery.setObjType(4);
		favStarQuery.setObjId(project.getValue().getPrjid());
		API.enqueue(API.getApi(ViewExhibitionApi.class).star(favStarQuery, "Bearer " + this.token))
				.thenAccept(d -> onLikeResult(context, d))
				.exceptionally(t -> {
					Log.e(TAG, "clickAction: ", t);
					Toast.makeText(context.getApplicationContext(), "请求服务失败", Toast.LENGTH_SHORT).show();
					return null;
				}).whenComplete((d, t) -> loading.dismiss());
	}

	/**
	 * Leaving auto visit mode also stops the visit, closes the route list and marks the route as changed.
	 */
	public void switchAutoVisit(boolean enabled) {
		// Enabling only sets the mode; the visit itself starts through toggleAutoVisit.
		if (!enabled) {
			this.autoVisitOn.setValue(Boolean.FALSE);
			if (this.showRouteList.getValue()) {
				this.showRouteList.setValue(Boolean.FALSE);
			}
			this.routeChanged.setValue(Boolean.TRUE);
		}
		this.autoVisitMode.setValue(enabled);
	}

	/**
	 * Marks the route as changed and closes the list before publishing the new selection.
	 */
	public void selectAutoVisit(Tblprojectautovisit autoVisit) {
		this.routeChanged.setValue(Boolean.TRUE);
		if (this.showRouteList.getValue()) {
			this.showRouteList.setValue(Boolean.FALSE);
		}
		this.selectedAutoVisit.setValue(autoVisit);
	}

	/**
	 * text should be one of the speedOptions keys, such as "2.0x"; choosing one also closes the
	 * menu.
	 */
	public void setSpeed(String text) {
		this.moveSpeed.setValue(text);
		this.showSpeedMenu.setValue(Boolean.FALSE);
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Same flow as clickLike, but it calls favstate and passes the returned string to
	 * toggleFavorite.
	 */
	public void clickFavorite(Context context) {
		if (this.token.equals("")) {
			Activity activity = findActivity(context);
			if (activity != null) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 1);
			}
			return;
		}
		Dialog loading = DialogFactory.createLoadingDialog(context);
		FavStarQuery favStarQuery = new FavStarQuery();
		favStarQuery.setObjType(4);
		favStarQuery.setObjId(project.getValue().getPrjid());
		API.enqueue(API.getApi(ViewExhibitionApi.class).favstate(favStarQuery, "Bearer " + this.token))
				.thenAccept(d -> toggleFavorite(context, d))
				.exceptionally(t -> {
					Log.e(TAG, "clickAction: ", t);
					Toast.makeText(context.getApplicationContext(), "请求服务失败", Toast.LENGTH_SHORT).show();
					return null;
				}).whenComplete((d, t) -> loading.dismiss());
	}

	public void onLoadFinished() {
		this.moveSpeed.postValue("1.0x");
		// State 4 is what lets showContent follow controlsVisible.
		this.loadState.postValue(new LoadState(4, null));
		// Ends the tip and dots loops started by startLoading; the last texts stay as posted.
		this.handler.removeCallbacks(tipTicker);
		this.handler.removeCallbacks(dotsTicker);
		this.musicOpened.postValue(Boolean.TRUE);
	}

	public BigDecimal getItemCount() {
		return this.itemCount;
	}

	/**
	 * Returns the live, already rewritten JsonObject; null for unknown GUIDs and for items skipped
	 * during caching.
	 */
	public JsonObject getObjectByGuid(String guidString) {
		return this.guidItems.get(guidString);
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * Stores the token, then chains project lookup, the null check, thumbnail and avatar loading,
	 * and applyProjectInfo (state 1). A failure anywhere in the chain becomes a state-2 LoadState
	 * through onLoadError.
	 */
	public CompletableFuture<LoadState> loadProject(Context context, String prjid, String token, String prjtheme) {
		this.token = token;
		ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);
		String auth = "Bearer " + token;
		return API.enqueue(api.projectInfo(prjid, auth))
				.thenApply(ExhibitionViewModel::requireProject)
				.thenCompose(d -> loadThumbnailAndAvatar(context, api, d))
				.thenApply(this::applyProjectInfo)
				.exceptionally(this::onLoadError);
	}

	/**
	 * True only when a non-empty route list has been loaded.
	 */
	public LiveData<Boolean> hasAutoVisits() {
		return this.hasAutoVisits;
	}

	private final Runnable tipTicker = new Runnable() {
		@Override
		public void run() {
			tipText.postValue(randomTip());
			// Reposts itself every 3 s until onLoadFinished removes it. The same tip can come up twice in a
			// row.
			handler.postDelayed(this, 3000L);
		}
	};

	/**
	 * Cycles the text "" → "." → ".." → "..." → "." every 500 ms until onLoadFinished removes it.
	 */
	private final Runnable dotsTicker = new Runnable() {
		@Override
		public void run() {
			String text = dotsText.getValue();
			if (text != null && text.length() >= 3) {
				dotsText.postValue(".");
			} else {
				dotsText.postValue(text + ".");
			}
			handler.postDelayed(this, 500L);
		}
	};

	/**
	 * An immutable state code plus an optional message; the code sets a message only for the error
	 * state 2.
	 */
	public static class LoadState {
		public final int state;
		public final String message;

		LoadState(int state, String message) {
			this.state = state;
			this.message = message;
		}
	}

	public static class SpeedOption {
		public final String label;

		/**
		 * label is flyMultiple in decimal text, e.g. SpeedOption(7, 7) gives "7".
		 */
		SpeedOption(int flyMultiple, int fallMultiple) {
			this.label = Integer.toString(flyMultiple);
		}
	}
}
