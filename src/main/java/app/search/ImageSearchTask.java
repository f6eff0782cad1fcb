/*
 * Builds an image-search request URL from the shared SearchOptions2 state and from values in the
 * default SharedPreferences, sends it asynchronously with OkHttp, and scrapes the streamed HTML
 * response into ImageItem objects. Results go out on the EventBus as a ResultList, and failures go
 * out as an ErrorEvent. The static call, running and finished fields are shared by every instance,
 * so start cancels any earlier call before enqueuing a new one, and cancel, isRunning and
 * isFinished act on that same state. Parsing reads the body line by line: findAnchor locates each
 * result anchor, the JSON block after it fills an ImageItem, and decodeUnicode turns escaped
 * titles and sources into text.
 */
package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.SharedPreferencesCompat;

import events.EventBus;
import net.jalvovia.ClientProvider;
import events.ErrorEvent;
import events.ResultList;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import model.ImageItem;
import app.search2.SearchEngines.Searcher;
import util.HtmlReader;
import util.UrlUtils;

import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.R;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.Reverse_MainActivity;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.AspectRatioOption;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.ColorOption;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.FileTypeOption;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.TimeOption;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.SizeOption;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.SearchTypeOption;
import cyravex.hd.imagedownloader.imagesearcher.imagesearch.freedownloader.imagesearch.SearchOptions2.LicenseOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 画像の取得を行う
 *
 */
@Deprecated
public class ImageSearchTask implements Searcher {

	/**
	 * The in-flight request, shared by all instances; start replaces it and cancel stops it.
	 */
	public static Call call;
	/**
	 * Set only when a completed parse yields exactly count() items, that is 100; start clears it.
	 */
	public static boolean finished;
	public static boolean running;

	@Override
	public void start(final Context context) {

		// Cancelling the earlier call makes its callbacks see isCanceled(), so they post no
		// results or errors for the superseded search.
		if (ImageSearchTask.call != null) {
			ImageSearchTask.call.cancel();
			ImageSearchTask.running = false;
		}
		ImageSearchTask.running = true;
		ImageSearchTask.finished = false;

		final OkHttpClient client = ClientProvider.createUncachedClient();

		// リクエストを作成
		Request.Builder requestBuilder = new Request.Builder();

		LicenseOption defaultLicense = LicenseOption.NotFiltered;
		FileTypeOption defaultFileType = FileTypeOption.ANY;
		AspectRatioOption defaultAspectRatio = AspectRatioOption.ANY;
		TimeOption defaultTime = TimeOption.ANY;
		SearchTypeOption defaultSearchType = SearchTypeOption.ANY;
		ColorOption defaultColor = ColorOption.ANY;
		SizeOption defaultSize = SizeOption.ANY;


		// クエリの構築
		final SharedPreferences preferences
				= PreferenceManager.getDefaultSharedPreferences(context);
		// Each option below is mapped by its ordinal: position 0 selects the default constant,
		// known positions pick a specific constant, and any other position yields null.
		SearchOptions2 options = Reverse_MainActivity.options;
		SizeOption size;
		switch (options.size.ordinal()) {
			case 0:
				size = defaultSize;
				break;
			case 1:
				size = SizeOption.LARGE;
				break;
			case 2:
				size = SizeOption.MEDIUM;
				break;
			case 3:
				size = SizeOption.ICON;
				break;
			case 4:
				size = SizeOption.LT_QSVGA;
				break;
			case 5:
				size = SizeOption.LT_VGA;
				break;
			case 6:
				size = SizeOption.LT_SVGA;
				break;
			case 7:
				size = SizeOption.LT_XVGA;
				break;
			case 8:
				size = SizeOption.LT_2MP;
				break;
			case 9:
				size = SizeOption.LT_4MP;
				break;
			case 10:
				size = SizeOption.LT_6MP;
				break;
			case 11:
				size = SizeOption.LT_8MP;
				break;
			case 12:
				size = SizeOption.LT_10MP;
				break;
			case 13:
				size = SizeOption.LT_12MP;
				break;
			case 14:
				size = SizeOption.LT_15MP;
				break;
			case 15:
				size = SizeOption.LT_20MP;
				break;
			case 16:
				size = SizeOption.LT_40MP;
				break;
			case 17:
				size = SizeOption.LT_70MP;
				break;
			default:
				size = null;
				break;
		}

		ColorOption color;
		switch (options.color.ordinal()) {
			case 0:
				color = defaultColor;
				break;
			case 1:
				color = ColorOption.FULL_COLOR;
				break;
			case 2:
				color = ColorOption.BLACK_AND_WHITE;
				break;
			case 3:
				color = ColorOption.RED;
				break;
			case 4:
				color = ColorOption.ORANGE;
				break;
			case 5:
				color = ColorOption.YELLOW;
				break;
			case 6:
				color = ColorOption.GREEN;
				break;
			case 7:
				color = ColorOption.TEAL;
				break;
			case 8:
				color = ColorOption.BLUE;
				break;
			case 9:
				color = ColorOption.PURPLE;
				break;
			case 10:
				color = ColorOption.PINK;
				break;
			case 11:
				color = ColorOption.WHITE;
				break;
			case 12:
				color = ColorOption.GRAY;
				break;
			case 13:
				color = ColorOption.BLACK;
				break;
			case 14:
				color = ColorOption.BROWN;
				break;
			case 15:
				color = ColorOption.TRANSPARENT;
				break;
			default:
				color = null;
				break;
		}

		SearchTypeOption searchType;
		switch (options.type.ordinal()) {
			case 0:
				searchType = defaultSearchType;
				break;
			case 1:
				searchType = SearchTypeOption.FACE;
				break;
			case 2:
				searchType = SearchTypeOption.PHOTO;
				break;
			case 3:
				searchType = SearchTypeOption.CLIPART;
				break;
			case 4:
				searchType = SearchTypeOption.LINEART;
				break;
			case 5:
				searchType = SearchTypeOption.ANIMATED;
				break;
			default:
				searchType = null;
				break;
		}

		TimeOption time;
		switch (options.time.ordinal()) {
			case 0:
				time = defaultTime;
				break;
			case 1:
				time = TimeOption.DAY;
				break;
			case 2:
				time = TimeOption.WEEK;
				break;
			case 3:
				time = TimeOption.MONTH;
				break;
			case 4:
				time = TimeOption.YEAR;
				break;
			default:
				time = null;
				break;
		}

		AspectRatioOption aspectRatio;
		switch (options.aspectRatio.ordinal()) {
			case 0:
				aspectRatio = defaultAspectRatio;
				break;
			case 1:
				aspectRatio = AspectRatioOption.TALL;
				break;
			case 2:
				aspectRatio = AspectRatioOption.SQUARE;
				break;
			case 3:
				aspectRatio = AspectRatioOption.WIDE;
				break;
			case 4:
				aspectRatio = AspectRatioOption.PANORAMIC;
				break;
			default:
				aspectRatio = null;
				break;
		}

		FileTypeOption fileType;
		switch (options.fileType.ordinal()) {
			case 0:
				fileType = defaultFileType;
				break;
			case 1:
				fileType = FileTypeOption.JPG;
				break;
			case 2:
				fileType = FileTypeOption.GIF;
				break;
			case 3:
				fileType = FileTypeOption.PNG;
				break;
			case 4:
				fileType = FileTypeOption.BMP;
				break;
			case 5:
				fileType = FileTypeOption.SVG;
				break;
			case 6:
				fileType = FileTypeOption.WEBP;
				break;
			case 7:
				fileType = FileTypeOption.ICO;
				break;
			default:
				fileType = null;
				break;
		}

		int mode;
		// Position 0 and any unknown position give mode 1; positions 1 and 2 give modes 2 and 3.
		switch (com.airbnb.lottie.SafeSearchLevels.position(options.safeSearch)) {
			default:
			case 0:
				mode = 1;
				break;
			case 1:
				mode = 2;
				break;
			case 2:
				mode = 3;
				break;
		}

		LicenseOption license;
		switch (options.license.ordinal()) {
			case 0:
				license = defaultLicense;
				break;
			case 1:
				license = LicenseOption.ReuseWithModification;
				break;
			case 2:
				license = LicenseOption.Reuse;
				break;
			case 3:
				license = LicenseOption.NoncommercialReuseWithModification;
				break;
			case 4:
				license = LicenseOption.NoncommercialReuse;
				break;
			default:
				license = null;
				break;
		}

		// フェッチモード、サイズ、画像の色、検索タイプ、期間、色調、ファイル形式、使用ライセンス、類似画像
		String query = preferences.getString("search_query", null);
		String simgPrefix = preferences.getString("similar_image_prefix", null);
		String simgCode = preferences.getString("similar_image_id", null);
		String simg = preferences.getString("search_by_iamge_simg", null);
		// start is the result offset sent as start, and it also derives ijn as (start + 99) / 100,
		// so start 0 gives ijn 0, start 100 gives 1 and start 150 gives 2.
		int start = preferences.getInt("search_start", 0);
		String ei = preferences.getString("ei", null);
		String host = preferences.getString("host", null);
		String language = Locale.getDefault().getLanguage();
		StringBuilder url = new StringBuilder();

		// host holds the host of the previous response, stored in onResponse, so later pages go to
		// the same server; without it the default host is used.
		if (host == null) {
			url.append("https://www.google.com/search?tbm=isch");
		} else {
			url.append("https://");
			url.append(host);
			url.append("/search?tbm=isch");
		}

		// The query is URL-encoded before it is appended; a null query adds no q parameter.
		if (query != null) {
			url.append("&q=");
			url.append(UrlUtils.encode(query));
		}

		if (language != null) {
			url.append("&hl=");
			url.append(language);
		}

		url.append("&asearch=ichunk&async=_id:rg_s,_pms:qs,_fmt:pc");

		// Mode 2 adds nothing; modes 1 and 3 append whatever urlParameter returns for them.
		if (mode != 2) {
			url.append(com.airbnb.lottie.SafeSearchLevels.urlParameter(mode));
		}

		// Filters are compared by identity with their defaults, so an option left at ordinal 0
		// contributes nothing to options2, and SearchOptions2.appendSeparator runs before every
		// value added.
		StringBuilder options2 = new StringBuilder();

		if (time != defaultTime) {
			SearchOptions2.appendSeparator(options2);
			options2.append(time.value);
		}

		if (size != defaultSize) {
			SearchOptions2.appendSeparator(options2);
			options2.append(size.value);
		}

		if (searchType != defaultSearchType) {
			SearchOptions2.appendSeparator(options2);
			options2.append(searchType.value);
		}

		if (color != defaultColor) {
			SearchOptions2.appendSeparator(options2);
			options2.append(color.value);
		}

		if (aspectRatio != defaultAspectRatio) {
			SearchOptions2.appendSeparator(options2);
			options2.append(aspectRatio.value);
		}

		if (fileType != defaultFileType) {
			SearchOptions2.appendSeparator(options2);
			options2.append(fileType.value);
		}

		if (license != defaultLicense) {
			SearchOptions2.appendSeparator(options2);
			options2.append(license.value);
		}

		// A stored prefix plus id is used only when both exist; otherwise the stored simg value is
		// used, or the fixed related_image_rimg value when none is stored, so this part is always
		// appended.
		if ( simgPrefix != null && simgCode != null) {
			SearchOptions2.appendSeparator(options2);
			options2.append(simgPrefix).append(simgCode);
		} else {
			SearchOptions2.appendSeparator(options2);

			options2.append(simg != null ? simg : "related_image_rimg");
		}

		if (options2.length() > 0) {
			url.append(options2);
		}

		// 取得を開始した位置
		url.append("&start=").append(String.valueOf(start));

		// 取得を開始した位置100毎にインクリメントされる変数
		url.append("&ijn=").append(String.valueOf((start + 99) / 100));

		if (ei != null) {
			url.append("&ei=").append(ei).append("&csl=1");
		}

		url.append("&site=imghp");

		requestBuilder.url(url.toString());
		requestBuilder.get();

		// HTTPクライアントに送信
		ImageSearchTask.call = client.newCall(requestBuilder.build());
		// The callbacks run on an OkHttp worker thread, so results reach the app only through
		// EventBus posts.
		ImageSearchTask.call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// A cancelled call was stopped or replaced by a newer search, which keeps the flags.
				if (!call.isCanceled()) {
					ImageSearchTask.running = false;
					EventBus.instance.post(new ErrorEvent(R.string.message_network_error));
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// response.request() is the final request after any redirects, so a redirected
				// search records the new host for the next start.
				SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferencesCompat.EditorCompat.getInstance()
						.apply(preferences1.edit().putString("host", response.request().url().host()));
				List<ImageItem> images = new ArrayList<>();
				if (!call.isCanceled()) {
					HtmlReader reader = new HtmlReader(response.body().byteStream());
					ResultList results = new ResultList();
					try {
						StringBuilder html = reader.readLine();
						// A full HTML page instead of the expected chunk ends the search with an
						// empty ResultList.
						if (html.toString().startsWith("<!doctype html>")) {
							EventBus.instance.post(results);
							reader.close();
							return;
						}

						// offset is the search position within the current line, and count tallies
						// every item parsed across all lines.
						String field = null;
						String sizeText = null;
						ImageItem imageItem = null;
						int index = 0;
						int offset = 0;
						int count = 0;

						while (true) {
							if (html != null) {
								// A match at index 0 counts as no match here, so only anchors
								// found later in the line are parsed.
								index = findAnchor(html, offset);
								if (index > 0) {
									sizeText = null;
									field = null;
									// The JSON object is taken from the first ">{\"" after the
									// anchor's closing tag up to and including the "}" of the next
									// "}</div>".
									offset = html.indexOf("</a>", index);
									imageItem = new ImageItem();
									int startIndex = html.indexOf(">{\"", offset) + 1;
									String string = html.substring(startIndex,
											html.indexOf("}</div>", startIndex) + 1);
									JSONObject object = new JSONObject(string);
									// is is used as the size text when present; otherwise ow 800
									// and oh 600 give "800x600".
									if (object.has("is")) {
										field = "is";
										sizeText = object.getString(field);
									} else {
										if (object.has("ow") && object.has("oh")) {
											sizeText = new StringBuilder()
													.append(object.getString("ow"))
													.append("x")
													.append(object.getString("oh"))
													.toString();
										}
									}

									// 数値でない幅・高さ・サイズは無視する
									if (object.has("ow")) {
										// A non-numeric width or height is skipped and leaves the
										// field unchanged.
										try {
											imageItem.width = Integer.valueOf(object.getString("ow"));
										} catch (Exception e) {
										}
									}
									if (object.has("oh")) {
										try {
											imageItem.height = Integer.valueOf(object.getString("oh"));
										} catch (Exception e) {
										}
									}

									imageItem.sizeText = sizeText;
									imageItem.ity = object.has("ity") ? object.getString("ity") : null;
									// A missing or non-numeric os makes Integer.valueOf throw, and
									// fileSize is then left unset.
									try {
										imageItem.fileSize = UrlUtils.formatSize(
												Integer.valueOf(object.has("os") ? object.getString("os") : null));
									} catch (Exception e) {
									}

									// pt is preferred as the title, with s as the fallback; both
									// go through decodeUnicode.
									String pt = null;
									if (object.has("pt")) {
										pt = object.getString("pt");
									} else if (object.has("s")) {
										pt = object.getString("s");
									}
									if (pt != null) {
										imageItem.title = decodeUnicode(pt);
									}

									pt = object.has("isu") ? object.getString("isu") : null;
									if (pt != null) {
										imageItem.source = decodeUnicode(pt);
									}

									if (object.has("tu")) {
										imageItem.thumbnailUrl = object.getString("tu");
									}

									if (object.has("th")) {
										// Unlike ow and oh, a non-numeric th or tw throws into the
										// outer catch, which ends the parse with an error event.
										imageItem.tbnHeight = Integer.valueOf(object.getString("th"));
									}

									if (object.has("tw")) {
										imageItem.tbnWidth = Integer.valueOf(object.getString("tw"));
									}

									// parsedUrl is derived from imgUrl only when ou is present.
									if (object.has("ou")) {
										imageItem.imgUrl = object.getString("ou");
										imageItem.parsedUrl = UrlUtils.parseUrl(imageItem.imgUrl);
									}

									if (object.has("ru")) {
										imageItem.imgRefUrl = object.getString("ru");
									}

									if (object.has("st")) {
										imageItem.siteTitle = object.getString("st");
									}

									// count includes every parsed item, even those filtered out
									// below, so finished depends on all anchors found.
									count++;
									images.add(imageItem);

									if (imageItem.imgUrl != null
											&& !imageItem.imgUrl.startsWith("x-raw-image://")) {
										results.items.add(imageItem);
									}
									// Skipping the four characters of "</a>" makes the next
									// findAnchor search start past this result.
									offset = offset + 4;
								} else {
									// With no more anchors on this line, the next line is read and
									// searched from its start; a null line means the stream has
									// ended.
									html = reader.readLine();
									offset = 0;
								}
							} else {
								// At end of stream, results are posted only if the call was not
								// cancelled, and finished is set when count equals count(), that
								// is 100.
								reader.close();
								if (!call.isCanceled()) {
									ImageSearchTask.running = false;
									if (count == count()) {
										ImageSearchTask.finished = true;
									}
									EventBus.instance.post(results);
								}
								return;
							}
						}
					} catch (Exception e) {
						// Any parse or I/O error is reported as an error event unless the call was
						// cancelled.
						if (!call.isCanceled()) {
							ImageSearchTask.running = false;
							EventBus.instance.post(new ErrorEvent(R.string.message_other_error));
						}
						reader.close();
					}
					reader.close();
				} else {
					// A cancelled call's body is not read; the response is only closed.
					response.close();
				}
			}
		});
	}

	public static String decodeUnicode(String s) {

		String[] parts = s.split("\\\\u");
		String last = null;
		List<Integer> list = new ArrayList<>();

		for (int i = 0; i < parts.length; i++) {

			String part = parts[i];

			if (i == 0) {
				if (!UrlUtils.isEmpty(part)) {
					for (int k = 0; k < part.length(); k++) {
						list.add(part.codePointAt(k));
					}
				}
			} else {
				// A part of exactly four characters leaves last null, so only the code point is
				// added.
				if (part.length() > 4) {
					last = part.substring(4);
					part = part.substring(0, 4);
				}
				list.add(Integer.parseInt(part, 16));

				if (last != null) {
					for (int k = 0; k < last.length(); k++) {
						list.add(last.codePointAt(k));
					}
					last = null;
				}
			}
		}

		int[] arr = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}

		return new String(arr, 0, arr.length);
	}

	/**
	 * Returns the index of the next "<a" at or after offset whose "class" and "rg_l" both occur
	 * before its "</a>". Otherwise it returns a negative value.
	 */
	public static int findAnchor(StringBuilder s, int offset) {

		int index = s.indexOf("<a", offset);
		if (index < 0) {
			return index;
		}

		int endIndex = s.indexOf("</a>", index);
		if (endIndex < 0) {
			return endIndex;
		}

		int classIndex = s.indexOf("class", index);
		int rgl_index = s.indexOf("rg_l", index);

		// If either marker is missing from the rest of the text, or is found only at index 0, the
		// result is -1.
		if (classIndex > 0 && rgl_index > 0) {
			if (classIndex < endIndex && rgl_index < endIndex) {
				return index;
			} else {
				// The markers belong to a later anchor, so the search resumes just past this
				// anchor's "</a>".
				return findAnchor(s, endIndex + 4);
			}
		}
		return -1;
	}

	@Override
	public boolean isFinished() {
		return ImageSearchTask.finished;
	}

	@Override
	public void cancel() {
		if (ImageSearchTask.call != null) {
			ImageSearchTask.call.cancel();
			ImageSearchTask.running = false;
		}
	}

	@Override
	public int count() {
		// The fixed page size that a completed parse must reach for isFinished to report true.
		return 100;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
