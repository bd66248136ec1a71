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

import androidx.core.graphics.drawable.d_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r;
import androidx.lifecycle.s;
import androidx.lifecycle.u;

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

import f.b.c.f_2;
import f.b.c.i_2;
import f.b.c.l_2;
import f.b.c.o_2;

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
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.IntStream;

public class ExhibitionViewModel extends s {
	private static final String TAG = ExhibitionViewModel.class.getSimpleName();
	private static final f_2 json = new f_2();
	public static final String[] tips = {
			"小提示：点击小手可查看展品详情",
			"小提示：用手按着屏幕右半部分移动视角",
			"小提示：可选择不同移动速度进行观展"
	};
	public static final Map<String, SpeedOption> speedOptions = Collections.unmodifiableMap(
			new HashMap<String, SpeedOption>() {{
				put("3.0x", new SpeedOption(10, 10));
				put("2.0x", new SpeedOption(7, 7));
				put("1.0x", new SpeedOption(4, 4));
				put("0.5x", new SpeedOption(1, 1));
			}});
	public static final u signal = new u();
	public final m_2<Boolean> loadingFlag;
	public final m_2<int[]> dimensions;
	public final m_2<Boolean> showExampleHint;
	private final Map<String, o_2> guidItems;
	private final Handler handler;
	private final m_2<LoadState> loadState;
	public final LiveData<Boolean> isReady;
	public final LiveData<Boolean> isError;
	public final LiveData<Boolean> isBusy;
	public final LiveData<Boolean> isLoadingState;
	public final LiveData<Boolean> showExample;
	public final m_2<Tblproject> project;
	public final LiveData<String> projectName;
	public final LiveData<String> projectTheme;
	public final LiveData<String> userName;
	public final LiveData<String> pageViews;
	public final LiveData<String> starCount;
	public final m_2<String> favorite;
	public final m_2<String> liked;
	public final m_2<Integer> progress;
	public final m_2<BitmapDrawable> blurredBackground;
	public final m_2<BitmapDrawable> roundedAvatar;
	public final m_2<Drawable> avatar;
	public final m_2<String> tipText;
	public final m_2<String> dotsText;
	public final m_2<Boolean> showHelp;
	public final m_2<Boolean> showSearch;
	public final m_2<String> searchText;
	public final m_2<Boolean> controlsVisible;
	public final m_2<Boolean> showRouteList;
	public final m_2<Boolean> showAutoVisitTip;
	public final m_2<Boolean> autoVisitOn;
	public final m_2<List<Tblprojectautovisit>> autoVisits;
	public final m_2<Tblprojectautovisit> selectedAutoVisit;
	public final m_2<Boolean> showFavPanel;
	public final m_2<Boolean> showSpeedPanel;
	public final m_2<Boolean> backgroundMusicOn;
	public final m_2<Boolean> showSceneDetail;
	public final m_2<Boolean> musicReady;
	public final MediaPlayer musicPlayer;
	public final m_2<Float> musicVolume;
	public final m_2<Boolean> musicMuted;
	public final m_2<Boolean> npcTargetsSet;
	public final LiveData<Integer> musicIcon;
	public final LiveData<Integer> npcIcon;
	private BigDecimal itemCount;
	private String token;

	public ExhibitionViewModel() {
		this.guidItems = new HashMap<>();
		// The handler uses the current thread's Looper, so the view model must be constructed on a
		// looper thread. Both tickers run on it.
		this.handler = new Handler(Looper.myLooper());
		this.loadState = new m_2<>();
		// State codes: 0 initial, 1 ready, 2 error, 3 loading, 4 stopped.
		this.isReady = r.a(loadState, state -> state.state == 1);
		// The initial state 0 matches this predicate as well as 2.
		this.isError = r.a(loadState, state -> IntStream.of(2, 0).anyMatch(v -> v == state.state));
		this.isBusy = r.a(loadState, state -> IntStream.of(1, 3).anyMatch(v -> v == state.state));
		this.isLoadingState = r.a(loadState, state -> state.state == 3);
		this.showExample = r.b(loadState, this::exampleHintFor);
		this.project = new m_2<>();
		this.projectName = r.a(project, p -> p == null ? "" : p.getPrjname());
		this.projectTheme = r.a(project, p -> p == null ? "" : p.getPrjtheme());
		this.userName = r.a(project, p -> p == null ? "" : p.getUserName());
		this.pageViews = r.a(project, p -> p == null ? "0" : p.getPageviews());
		this.starCount = r.a(project, p -> p == null ? "0" : p.getStarcount());
		this.favorite = new m_2<>();
		this.liked = new m_2<>();
		this.progress = new m_2<>();
		this.blurredBackground = new m_2<>();
		this.roundedAvatar = new m_2<>();
		this.avatar = new m_2<>();
		this.tipText = new m_2<>();
		this.dotsText = new m_2<>();
		this.loadingFlag = new m_2<>();
		this.showExampleHint = new m_2<>();
		this.controlsVisible = new m_2<>();
		this.autoVisitOn = new m_2<>();
		this.autoVisits = new m_2<>();
		this.selectedAutoVisit = new m_2<>();
		this.showHelp = new m_2<>();
		this.showSearch = new m_2<>();
		this.searchText = new m_2<>();
		this.showFavPanel = new m_2<>();
		this.showSceneDetail = new m_2<>();
		this.showRouteList = new m_2<>();
		this.dimensions = new m_2<>();
		this.showAutoVisitTip = new m_2<>();
		this.backgroundMusicOn = new m_2<>();
		this.showSpeedPanel = new m_2<>();
		this.musicReady = new m_2<>();
		this.musicPlayer = new MediaPlayer();
		this.musicVolume = new m_2<>();
		this.musicMuted = new m_2<>();
		this.npcTargetsSet = new m_2<>();
		this.musicIcon = r.a(musicReady, v -> 3 + (v ? 1 : 0));
		this.npcIcon = r.a(npcTargetsSet, v -> 4 + (v ? 1 : 0));
		this.loadState.n(new LoadState(0, null));
		this.progress.n(0);
		this.showHelp.n(Boolean.TRUE);
		this.showSearch.n(Boolean.FALSE);
		this.controlsVisible.n(Boolean.FALSE);
		this.showRouteList.n(Boolean.FALSE);
		this.showAutoVisitTip.n(Boolean.TRUE);
		this.autoVisitOn.n(Boolean.FALSE);
		this.showFavPanel.n(Boolean.FALSE);
		this.showSpeedPanel.n(Boolean.FALSE);
		this.showSceneDetail.n(Boolean.FALSE);
		this.musicReady.n(Boolean.FALSE);
		this.dotsText.n("");
		this.showExampleHint.n(Boolean.TRUE);
		this.loadingFlag.n(Boolean.FALSE);
		this.favorite.n("0");
		this.liked.n("0");
		this.musicMuted.n(Boolean.FALSE);
		this.npcTargetsSet.n(Boolean.FALSE);
		this.backgroundMusicOn.n(Boolean.TRUE);
		this.musicVolume.n(1.0F);
	}

	private CompletionStage<i_2[]> cacheAssets(Context context, i_2[] sources) {
		Log.d(TAG, "buildLoadParams: 请求json文件成功，开始缓存文件");
		ResourceCache.CallbackMap callbacks = new ResourceCache.CallbackMap();
		List skipped = new ArrayList();
		sources[0].forEach(l -> this.cacheTextures(skipped, callbacks, l));
		// Skipped items are handed to the array only after its forEach has finished, never during
		// the iteration.
		skipped.forEach((Consumer<l_2>) sources[0]::o);
		// guidItems is filled only by cacheItem, so it is rebuilt from the models of this load
		// alone.
		this.guidItems.clear();
		// The list is reused for the models pass. Without the clear, layout items would be handed
		// to sources[1] as well.
		skipped.clear();
		sources[1].forEach(n -> this.cacheItem(skipped, callbacks, n));
		skipped.forEach((Consumer<l_2>) sources[1]::o);
		BigDecimal totalFiles = new BigDecimal(callbacks.size());
		BigDecimal combinedWeight = new BigDecimal(20);
		AtomicInteger completed = new AtomicInteger(0);
		return ResourceCache.fetchAndApply(context, this.token, this.project.e().getPrjid(), callbacks,
				() -> this.updateProgress(completed, totalFiles, combinedWeight)
		).thenApply(v -> sources);
	}

	private void cacheItem(List list, ResourceCache.CallbackMap callbackMap, l_2 item) {
		if (shouldSkipItem(item)) {
			list.add(item);
			return;
		}
		o_2 json2 = item.f();
		guidItems.put(json2.s("GUID").h(), json2);
		if (hasValue(json2, "URL")) {
			String url = json2.s("URL").h();
			// srcURL keeps the server path from before any rewrite or cache substitution.
			json2.p("srcURL", url);
			int categoryId = json2.s("CategoryID").d();
			if (Arrays.asList(33554433, 67108880, 67108928, 67109120, 67110912, 67109888, 268435458)
					.contains(categoryId)) {
				if (url.startsWith("/front/vexhall/file/original")) {
					// The parameter is appended with "&" if the URL already has a query, otherwise
					// with "?".
					json2.p("URL", url + (url.contains("?") ? "&" : "?") + "simpPath=true");
				}

				// For these two flag values the URL is replaced outright, which discards any
				// simpPath rewrite made above.
				switch (FlagBits.extractFlagBit(categoryId)) {
				case 33554432:
					json2.p("URL", "/front/vexhall/file/fbxlods/1/" + json2.s("ObjID").d() + ".zip");
					break;
				case 67108864:
					json2.p("URL", "/front/vexhall/file/fbxlods/2/" + json2.s("ObjID").d() + ".zip");
				}
			}
			// The listener is keyed on the final, possibly rewritten URL. A cached path later
			// replaces URL but not srcURL.
			callbackMap.addListener(json2.s("URL").h(), path -> json2.p("URL", path));
		}
		if (hasValue(json2, "VideoURL")) {
			json2.p("srcVideoURL", json2.s("VideoURL").h());
			// Video files are not cached. They are addressed on the media host, with the original
			// path kept in srcVideoURL.
			json2.p("VideoURL", "http://api.media-host.example" + json2.s("VideoURL").h());
		}
		if (hasValue(json2, "Props")) {
			json2.t("Props").forEach(p -> {
				o_2 props = p.f();
				if (!hasValue(props, "Value"))
					return;
				String v = props.s("Value").h();
				if (v.startsWith("/profile") || v.startsWith("/front")) {
					// Each listener writes back into its own props object, so several props can
					// share one callback map.
					callbackMap.addListener(props.s("Value").h(), path -> props.p("Value", path));
				}
			});
		}
	}

	private void addOpenExhibitionCommand(List list, i_2[] sources) {
		Log.d(TAG, "buildLoadParams: 缓存文件成功");
		o_2 exhibitionCmd = new o_2();
		exhibitionCmd.m("LayoutData", sources[0]);
		exhibitionCmd.m("ModelsData", sources[1]);
		exhibitionCmd.m("LightsData", sources[2]);
		// The count covers the three arrays after skipped items have been handed off.
		this.itemCount = new BigDecimal((sources[0].size() + sources[1].size() + sources[2].size()));
		list.add((Consumer<BiConsumer>) sendCommand -> sendCommand.accept("OpenExhibition", json.q(exhibitionCmd)));
	}

	private void updateProgress(AtomicInteger counter, BigDecimal totalFiles, BigDecimal combinedWeight) {
		// Holding the lock across the increment and the publish means completions on different
		// threads publish their values in increment order.
		synchronized (counter) {
			// Worked example: with 7 files and the 3rd one finishing, 3/7 truncates to 0.42 at two
			// decimals, times 20 is 8.40, and intValue gives 8. The last file gives 1.00 × 20 =
			// 20, so caching moves progress over 0..20 only.
			int delta = (new BigDecimal(counter.incrementAndGet())).divide(totalFiles, 2, RoundingMode.DOWN)
					.multiply(combinedWeight).intValue();
			ExhibitionViewModel.this.progress.l(delta);
		}
	}

	private void addNpcTargetCommand(List list, String targetJson) {
		list.add((Consumer<BiConsumer>) sendCommand -> this.sendNpcTargets(targetJson, sendCommand));
	}

	private void sendNpcTargets(String targetJson, BiConsumer sendCommand) {
		sendCommand.accept("SetNPCTargetPositions", targetJson);
		this.npcTargetsSet.l(Boolean.TRUE);
	}

	private void toggleFavorite(Context context, String value) {
		if ("1".equals(this.favorite.e())) {
			this.favorite.n("0");
			Toast.makeText(context.getApplicationContext(), "已取消收藏", 0).show();
		} else {
			this.favorite.n("1");
			Toast.makeText(context.getApplicationContext(), "收藏成功", 0).show();
		}
	}

	private void onLikeResult(Context context, Boolean liked) {
		if (liked) {
			this.liked.n("1");
			Toast.makeText(context.getApplicationContext(), "点赞成功", 0).show();
		} else {
			this.liked.n("0");
			Toast.makeText(context.getApplicationContext(), "已取消点赞", 0).show();
		}
	}

	/**
	 * Turns a null project into a failure, which onLoadError reports as state 2 with this message.
	 */
	private static Tblproject requireProject(Tblproject project) {
		if (project == null) {
			throw new RuntimeException("展厅不存在或已经删除！");
		}
		return project;
	}

	/**
	 * Both branches recover on their own, so allOf completes even when the thumbnail or the avatar
	 * fails. A failed avatar falls back to R.drawable.boy.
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
							// Any non-200 code, missing data or empty avatar is thrown so that it
							// reaches the fallback below.
							if (d.s("code").d() != 200) {
								throw new RuntimeException("获取创建者头像失败:" + d.s("msg"));
							}
							if (!d.s("data").k()) {
								throw new RuntimeException("获取创建者头像失败:data数据为空");
							}
							l_2 ele = d.u("data").s("avatar");
							if (!ele.l() || "".equals(ele.h())) {
								throw new RuntimeException("获取创建者头像失败:avatar数据为空");
							}
							return HttpFetcher.fetchBytes(d.u("data").s("avatar").h(), null)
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
	 * fav and star default to "0" when absent, and the volume defaults to 1.0. The load state is
	 * set last, after the project fields.
	 */
	private LoadState applyProjectInfo(Tblproject d) {
		this.project.l(d);
		this.favorite.l(d.getParams().getOrDefault("fav", "0"));
		this.liked.l(d.getParams().getOrDefault("star", "0"));
		this.musicVolume.l(d.getBackMusicVolume() == null ? 1.0f : d.getBackMusicVolume().floatValue());
		LoadState loadState2 = d != null ? new LoadState(1, null) : new LoadState(2, "未查询到相关展厅信息");
		this.loadState.l(loadState2);
		return loadState2;
	}

	private LoadState onLoadError(Throwable throwable) {
		Log.e(TAG, "loadExhibitionInfo: ", throwable);
		LoadState state = new LoadState(2, throwable.getMessage());
		this.loadState.l(state);
		return state;
	}

	private static String randomTip() {
		return tips[ThreadLocalRandom.current().nextInt(tips.length)];
	}

	static o_2 parseAmbientColor(String colorString) {
		o_2 value = new o_2();
		// The prefix is taken as 5 characters ("rgba(") when the string contains an "a" anywhere,
		// else 4 ("rgb("). The second substring drops the closing parenthesis. For example,
		// "rgba(10,20,30,0.5)" gives parts 10, 20, 30, 0.5 and Alpha 127, because 0.5 × 255
		// truncates. "rgb(1,2,3)" gives Alpha 255.
		int offset = colorString.contains("a") ? 5 : 4;
		String[] parts = colorString.substring(offset)
				.substring(0, colorString.length() - offset - 1)
				.split(",");
		// An alpha in (0, 1] is a fraction and is scaled to 0..255
		double alphaValue = offset == 5 ? Double.parseDouble(parts[3].trim()) : 255;
		// An alpha of exactly 0 stays 0, and values above 1, such as 200, are used as they are.
		int alpha = alphaValue <= 1 && alphaValue != 0 ? (int) (alphaValue * 255) : (int) alphaValue;
		value.o("Red", Integer.valueOf(parts[0].trim()));
		value.o("Green", Integer.valueOf(parts[1].trim()));
		value.o("Blue", Integer.valueOf(parts[2].trim()));
		value.o("Alpha", alpha);
		return value;
	}

	private CompletableFuture<List<Consumer<BiConsumer<String, String>>>> buildLoadParams(Context context) {
		ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);
		// Futures add to these lists from whichever thread completes them, hence the synchronized
		// wrappers. Entries in continuation follow completion order, except the ambient light
		// command, which is added before any request starts.
		List continuation = Collections.synchronizedList(new ArrayList());
		List loader = Collections.synchronizedList(new ArrayList());
		Tblproject project = this.project.e();
		if (project.getAmbientlightcolor() != null) {
			o_2 ambientCmd = new o_2();
			ambientCmd.o("AmMode", 3);
			ambientCmd.m("AmColor", parseAmbientColor(project.getAmbientlightcolor()));
			continuation.add((Consumer<BiConsumer>) sendCommand -> sendCommand.accept("SetAmbientLight", json.q(ambientCmd)));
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
						// An empty or null route list is turned into a failure, so setAutoVisits
						// never sees an empty list.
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
		// Index order is scene, model, light. addOpenExhibitionCommand reads them as LayoutData,
		// ModelsData and LightsData.
		CompletableFuture<i_2>[] jsons = new CompletableFuture[] {
				HttpFetcher.fetchBytes(project.getPrjscenejson(), null)
						.thenApply(r -> json.i(new String(r), i_2.class)),
				HttpFetcher.fetchBytes(project.getPrjmodeljson(), null)
						.thenApply(r -> json.i(new String(r), i_2.class)),
				HttpFetcher.fetchBytes(project.getPrjlightjson(), null)
						.thenApply(r -> json.i(new String(r), i_2.class)),
		};
		// allOf has already completed when join runs, so the joins do not block. A failure in any
		// JSON fetch or in caching has no exceptionally and fails the whole returned future.
		loader.add(CompletableFuture.allOf(jsons)
				.thenApply(v -> new i_2[] { jsons[0].join(), jsons[1].join(), jsons[2].join() })
				.thenCompose(json2 -> this.cacheAssets(context, json2))
				.thenAccept(json2 -> this.addOpenExhibitionCommand(continuation, json2)));
		// Unlike music, routes and access counting, a failed position fetch is not swallowed and
		// fails the load.
		if (project.getPositionJson() != null) {
			loader.add(HttpFetcher.fetchBytes(project.getPositionJson(), null)
					.thenApply(r -> new String(r))
					.thenAccept(r -> this.addNpcTargetCommand(continuation, r)));
		}
		loader.add(API.enqueue(api.addAccess(project.getPrjid()))
				.exceptionally(t -> {
					Log.e(TAG, "buildLoadParams: 添加访问量失败", t);
					return null;
				}));
		// The future completes only after every loader entry has finished, so continuation then
		// holds every command that was queued.
		return CompletableFuture.allOf((CompletableFuture[]) loader.toArray(new CompletableFuture[0]))
				.thenApply(v -> continuation);
	}

	/**
	 * Only the stopped state (4) follows showExampleHint. Every other state yields a fresh
	 * LiveData holding false.
	 */
	private LiveData exampleHintFor(LoadState state) {
		return state.state == 4 ? this.showExampleHint : new LiveData<Boolean>() {
			{
				n(false);
			}
		};
	}

	// Items scaled to zero, hidden, or still holding the sample caption are not loaded
	private boolean shouldSkipItem(l_2 item) {
		o_2 json2 = item.f();
		if (hasValue(json2, "Base") && json2.s("Base").k()
				&& (json2.u("Base").s("LocalScaleX").b() == 0.0
						|| json2.u("Base").s("LocalScaleY").b() == 0.0
						|| json2.u("Base").s("LocalScaleZ").b() == 0.0)) {
			return true;
		}
		if (hasValue(json2, "Visible") && !json2.s("Visible").a()) {
			return true;
		}
		// The sample-caption check applies only to these two categories and only to props with ID
		// "9" or "10".
		if ((json2.s("CategoryID").d() == 67110912 || json2.s("CategoryID").d() == 67109888)
				&& hasValue(json2, "Props") && json2.s("Props").i()) {
			i_2 props = json2.s("Props").e();
			for (int j = 0; j < props.size(); j++) {
				o_2 e = props.n(j).f();
				if ((e.s("ID").h().equals("9") || e.s("ID").h().equals("10"))) {
					String caption = e.s("Value").h();
					// The prefixes are stripped only in this order: <u>, <i>, <b>, then
					// <align...>. "<b><u>示例内容" keeps its <u> and is therefore not skipped.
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

	static boolean hasValue(o_2 json2, String key) {
		return json2.v(key) && !json2.s(key).j();
	}

	/**
	 * Walks the ContextWrapper chain and returns null when no Activity is reached.
	 */
	private Activity findActivity(Context context) {
		if (context instanceof Activity)
			return (Activity) context;
		if (context instanceof ContextWrapper)
			return findActivity(((ContextWrapper) context).getBaseContext());
		return null;
	}

	private void applyBlurredBackground(Context context, byte[] bytes) {
		RenderScript rs = RenderScript.create(context);
		Bitmap blurred = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		Allocation allocation = Allocation.createFromBitmap(rs, blurred);
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, allocation.getElement());
		blur.setInput(allocation);
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		blur.setRadius(25.0F);
		blur.forEach(allocation);
		// The blur writes back into the decoded bitmap. The rounded copy below decodes the bytes
		// again, so it uses the unblurred image.
		allocation.copyTo(blurred);
		rs.destroy();
		this.blurredBackground.l(new BitmapDrawable(context.getResources(), blurred));
		Bitmap rounded = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(BitmapFactory.decodeByteArray(bytes, 0, bytes.length),
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(rounded);
		canvas.drawRoundRect(new RectF(0.0F, 0.0F, rounded.getWidth(), rounded.getHeight()), 6.0F, 6.0F, paint);
		this.roundedAvatar.l(new BitmapDrawable(context.getResources(), rounded));
	}

	private void prepareBackgroundMusic(Context context, Tblbackgroundmusic data) {
		if (data == null)
			return;
		try {
			this.musicPlayer.setLooping(true);
			this.musicPlayer.setDataSource(context, Uri.parse("http://api.media-host.example" + data.getFilepath()));
			// prepare() is synchronous and blocks the future's thread until the stream is ready.
			this.musicPlayer.prepare();
		} catch (IOException e) {
			// Rethrown unchecked so that the caller's exceptionally logs it and skips music.
			// musicReady then stays false.
			throw new RuntimeException(e);
		}
		this.musicReady.l(Boolean.TRUE);
	}

	private void applyAvatar(Context context, Bitmap bitmap) {
		androidx.core.graphics.drawable.c drawable = d_2.a(context.getResources(), bitmap);
		drawable.e(true);
		this.avatar.l(drawable);
	}

	private void setAutoVisits(List list) {
		// The first route is selected by default. The list is non-empty by the check in
		// buildLoadParams.
		this.autoVisits.l(list);
		((m_2) this.selectedAutoVisit).l(list.get(0));
	}

	private void cacheTextures(List list, ResourceCache.CallbackMap callbackMap, l_2 item) {
		if (shouldSkipItem(item)) {
			list.add(item);
			return;
		}
		o_2 json2 = item.f();
		if (hasValue(json2, "URL")) {
			callbackMap.addListener(json2.s("URL").h(), path -> json2.p("URL", path));
		}
		if (hasValue(json2, "Texture")) {
			o_2 texture = json2.u("Texture");
			if (hasValue(texture, "DefaultURL")) {
				callbackMap.addListener(texture.s("DefaultURL").h(), path -> {
					texture.p("DefaultURL", path);
				});
			}
			if (hasValue(texture, "NormalURL")) {
				callbackMap.addListener(texture.s("NormalURL").h(), path -> texture.p("NormalURL", path));
			} else {
				// Without a NormalURL the texture is flagged not to use a normal map.
				texture.n("UseNormal", Boolean.FALSE);
			}
		}
	}

	public CompletableFuture<List<Consumer<BiConsumer<String, String>>>> startLoading(Context context) {
		// Removing first keeps a repeated start from running two tip loops.
		this.handler.removeCallbacks(tipTicker);
		this.loadState.l(new LoadState(3, null));
		this.progress.l(0);
		this.handler.post(tipTicker);
		this.handler.post(dotsTicker);
		return buildLoadParams(context);
	}

	public void toggleMute() {
		this.musicMuted.n(!this.musicMuted.e());
	}

	public void toggleRouteList() {
		this.showRouteList.n(!this.showRouteList.e());
		this.showAutoVisitTip.l(false);
	}

	public void toggleSceneDetail() {
		this.showSceneDetail.n(!this.showSceneDetail.e());
	}

	public void toggleBackgroundMusic() {
		this.backgroundMusicOn.n(!this.backgroundMusicOn.e());
	}

	public void toggleSpeedPanel() {
		this.showSpeedPanel.n(!this.showSpeedPanel.e());
	}

	public void toggleFavPanel() {
		this.showFavPanel.n(!this.showFavPanel.e());
	}

	public void toggleAutoVisit() {
		this.autoVisitOn.n(!this.autoVisitOn.e());
	}

	public void toggleSearch() {
		this.showSearch.n(!this.showSearch.e());
	}

	public void toggleHelp() {
		this.showHelp.n(!this.showHelp.e());
	}

	public void clickLike(Context context) {
		// An empty token opens the login screen with request code 1 and sends no request. Nothing
		// is started when no Activity is found.
		if (this.token.equals("")) {
			Activity activity = findActivity(context);
			if (activity != null) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 1);
			}
			return;
		}
		// whenComplete dismisses the dialog after either success or the failure toast.
		Dialog loading = DialogFactory.createLoadingDialog(context);
		FavStarQuery favStarQuery = new FavStarQuery();
		favStarQuery.setObjType(4);
		favStarQuery.setObjId(project.e().getPrjid());
		API.enqueue(API.getApi(ViewExhibitionApi.class).star(favStarQuery, "Bearer " + this.token))
				.thenAccept(d -> onLikeResult(context, d))
				.exceptionally(t -> {
					Log.e(TAG, "clickAction: ", t);
					Toast.makeText(context.getApplicationContext(), "请求服务失败", 0).show();
					return null;
				}).whenComplete((d, t) -> loading.dismiss());
	}

	/**
	 * Hiding the controls also stops auto visit, closes the route list and re-arms the route tip.
	 */
	public void setControlsVisible(boolean visible) {
		if (!visible) {
			this.autoVisitOn.n(Boolean.FALSE);
			if (this.showRouteList.e()) {
				this.showRouteList.n(Boolean.FALSE);
			}
			this.showAutoVisitTip.n(Boolean.TRUE);
		}
		this.controlsVisible.n(visible);
	}

	public void selectAutoVisit(Tblprojectautovisit autoVisit) {
		this.showAutoVisitTip.n(Boolean.TRUE);
		if (this.showRouteList.e()) {
			this.showRouteList.n(Boolean.FALSE);
		}
		this.selectedAutoVisit.n(autoVisit);
	}

	public void setSearchText(String text) {
		this.searchText.n(text);
		this.showSearch.n(Boolean.FALSE);
	}

	public void setToken(String token) {
		this.token = token;
	}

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
		favStarQuery.setObjId(project.e().getPrjid());
		API.enqueue(API.getApi(ViewExhibitionApi.class).favstate(favStarQuery, "Bearer " + this.token))
				.thenAccept(d -> toggleFavorite(context, d))
				.exceptionally(t -> {
					Log.e(TAG, "clickAction: ", t);
					Toast.makeText(context.getApplicationContext(), "请求服务失败", 0).show();
					return null;
				}).whenComplete((d, t) -> loading.dismiss());
	}

	public void stop() {
		// "1.0x" is a key of speedOptions.
		this.searchText.l("1.0x");
		// State 4 is what lets showExample follow showExampleHint.
		this.loadState.l(new LoadState(4, null));
		this.handler.removeCallbacks(tipTicker);
		this.handler.removeCallbacks(dotsTicker);
		this.showSceneDetail.l(Boolean.TRUE);
	}

	public BigDecimal getItemCount() {
		return this.itemCount;
	}

	/**
	 * Holds only model items that were not skipped in the latest load. Unknown GUIDs return null.
	 */
	public o_2 getObjectByGuid(String guidString) {
		return this.guidItems.get(guidString);
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * Failures never escape, because onLoadError maps them to a LoadState with state 2, so the
	 * returned future always completes normally.
	 */
	public CompletableFuture<LoadState> loadProject(Context context, String prjid, String token, String prjtheme) {
		this.token = token;
		ViewExhibitionApi api = API.getApi(ViewExhibitionApi.class);
		String auth = "Bearer " + token;
		return API.enqueue(api.projectInfo(prjid))
				.thenApply(ExhibitionViewModel::requireProject)
				.thenCompose(d -> loadThumbnailAndAvatar(context, api, d))
				.thenApply(this::applyProjectInfo)
				.exceptionally(this::onLoadError);
	}

	public LiveData<Boolean> hasAutoVisits() {
		return r.a(this.autoVisits, list -> list != null && !list.isEmpty());
	}

	private final Runnable tipTicker = new Runnable() {
		@Override
		public void run() {
			tipText.l(randomTip());
			// Reposts itself every 3 s until stop removes it. The same tip can come up twice in a
			// row.
			handler.postDelayed(this, 3000L);
		}
	};

	private final Runnable dotsTicker = new Runnable() {
		@Override
		public void run() {
			// Cycles "" → "." → ".." → "..." → "." every 500 ms until removed.
			String text = dotsText.e();
			if (text != null && text.length() >= 3) {
				dotsText.l(".");
			} else {
				dotsText.l(text + ".");
			}
			handler.postDelayed(this, 500L);
		}
	};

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

		SpeedOption(int flyMultiple, int fallMultiple) {
			this.label = Integer.toString(flyMultiple);
			Integer.toString(fallMultiple);
		}
	}
}
