/*
 * Keeps the current advertisement for each of five slots (booked-taxi empty and take, taxi empty
 * and take, and bus) and turns each one into a decoded image. parse reads a JSON document,
 * replaces the slots it finds and prefetches their images into Fresco's bitmap cache; loadFromFile
 * sends the cache file through the same parse. loadImage returns an ad's remote image only while
 * the current time is inside its start and end times, and falls back to a bundled drawable when
 * the remote image is not decoded yet. All state is static and shared by every caller.
 */
package com.dalrolix.furong.common.util;

import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.model.Advertisement;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementManager {

    /**
     * Each slot starts as an empty Advertisement and is replaced only when parse finds its key, so
     * a slot missing from a later document keeps its previous ad.
     */
    public static Advertisement taxiBookingEmptyAd = new Advertisement();
    public static Advertisement taxiBookingTakeAd = new Advertisement();
    public static Advertisement taxiTakeAd = new Advertisement();
    public static Advertisement taxiEmptyAd = new Advertisement();
    public static Advertisement busAd = new Advertisement();

    /**
     * This is -1 after class load or reset, 0 after loadFromFile fails, and otherwise the
     * "version" of the last document that parse read.
     */
    public static int version = -1;

    /**
     * Resolved once, when the class first loads; loadFromFile reads this file.
     */
    public static File cacheFile = FileUtils.getAdvertisementFile();

    public static void reset() {
        version = -1;
    }

    public static void parse(String json) {
        try {
            JSONObject dataObject = new JSONObject(json);
            // getInt throws when "version" is missing or not numeric, and the catch below then
            // swallows the error before any slot is touched. An error further down leaves the
            // slots already replaced in place, so the set of ads can end up partly updated.
            version = dataObject.getInt("version");
            if (dataObject.has("taxi_booking_list")) {
                JSONObject advertisementObject = dataObject.optJSONObject("taxi_booking_list");
                if (advertisementObject.has("taxi_empty")) {
                    JSONObject taxiObject = advertisementObject.optJSONObject("taxi_empty");
                    String lightMd5 = taxiObject.optString("light_md5");
                    String lightUrl = taxiObject.optString("light_url");
                    String normalMd5 = taxiObject.optString("normal_md5");
                    String normalUrl = taxiObject.optString("normal_url");
                    long startTime = taxiObject.optLong("start_time");
                    long endTime = taxiObject.optLong("end_time");
                    // 缓存广告图
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(lightUrl), null);
                    // Both variants are warmed into the bitmap cache now, so that loadImage's
                    // non-blocking getResult can usually find them already decoded.
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(normalUrl), null);
                    // The slot gets a new object, so code still holding the old Advertisement
                    // keeps the old times and URLs.
                    taxiBookingEmptyAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_taxi_booking_empty_normal, R.drawable.ico_taxi_booking_empty_light);
                }
                if (advertisementObject.has("taxi_take")) {
                    JSONObject taxiObject = advertisementObject.optJSONObject("taxi_take");
                    String lightMd5 = taxiObject.optString("light_md5");
                    String lightUrl = taxiObject.optString("light_url");
                    String normalMd5 = taxiObject.optString("normal_md5");
                    String normalUrl = taxiObject.optString("normal_url");
                    long startTime = taxiObject.optLong("start_time");
                    long endTime = taxiObject.optLong("end_time");
                    // 缓存广告图
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(lightUrl), null);
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(normalUrl), null);
                    taxiBookingTakeAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_taxi_booking_take_normal, R.drawable.ico_taxi_booking_take_light);
                }
            }
            // Same layout as taxi_booking_list, but it fills taxiEmptyAd and taxiTakeAd.
            if (dataObject.has("taxi_list")) {
                JSONObject advertisementObject = dataObject.optJSONObject("taxi_list");
                if (advertisementObject.has("taxi_empty")) {
                    JSONObject taxiObject = advertisementObject.optJSONObject("taxi_empty");
                    String lightMd5 = taxiObject.optString("light_md5");
                    String lightUrl = taxiObject.optString("light_url");
                    String normalMd5 = taxiObject.optString("normal_md5");
                    String normalUrl = taxiObject.optString("normal_url");
                    long startTime = taxiObject.optLong("start_time");
                    long endTime = taxiObject.optLong("end_time");
                    // 缓存广告图
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(lightUrl), null);
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(normalUrl), null);
                    taxiEmptyAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_taxi_empty_normal, R.drawable.ico_taxi_empty_normal);
                }
                if (advertisementObject.has("taxi_take")) {
                    JSONObject taxiObject = advertisementObject.optJSONObject("taxi_take");
                    String lightMd5 = taxiObject.optString("light_md5");
                    String lightUrl = taxiObject.optString("light_url");
                    String normalMd5 = taxiObject.optString("normal_md5");
                    String normalUrl = taxiObject.optString("normal_url");
                    long startTime = taxiObject.optLong("start_time");
                    long endTime = taxiObject.optLong("end_time");
                    // 缓存广告图
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(lightUrl), null);
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(normalUrl), null);
                    taxiTakeAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_taxi_empty_normal, R.drawable.ico_taxi_empty_normal);
                }
            }
            // bus_list holds the ad fields itself, with no taxi_empty or taxi_take level below it.
            if (dataObject.has("bus_list")) {
                JSONObject advertisementObject = dataObject.optJSONObject("bus_list");
                String lightMd5 = advertisementObject.optString("light_md5");
                String lightUrl = advertisementObject.optString("light_url");
                String normalMd5 = advertisementObject.optString("normal_md5");
                String normalUrl = advertisementObject.optString("normal_url");
                long startTime = advertisementObject.optLong("start_time");
                long endTime = advertisementObject.optLong("end_time");
                // 缓存广告图
                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(lightUrl), null);
                Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(normalUrl), null);
                busAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_bus_realtime_normal, R.drawable.ico_bus_realtime_light);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here. version and the slots keep whatever was set before
            // the error.
            e.printStackTrace();
        }
    }

    /**
     * Any exception thrown while reading the file, or that escapes parse, sets version to 0 and
     * leaves the slots unchanged.
     */
    public static void loadFromFile() {
        try {
            byte[] bytes = FileUtils.readFileBytes(cacheFile);
            // The bytes are decoded with the platform's default charset.
            String json = new String(bytes);
            parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            version = 0;
        }
    }

    /**
     * isDown is false, so this uses the normal URL and drawable. The result may be null, and the
     * caller owns the reference and must close it.
     */
    public static CloseableReference<CloseableImage> getTaxiEmptyNormalImage() {
        return loadImage(taxiEmptyAd, false);
    }

    public static CloseableReference<CloseableImage> getTaxiTakeNormalImage() {
        return loadImage(taxiTakeAd, false);
    }

    /**
     * Both ends are inclusive: with start 1000 and end 2000, a now of 1000 or 2000 counts as
     * active and 2001 does not.
     */
    public static boolean isActive(Advertisement advertisement) {
        long now = System.currentTimeMillis();
        return (advertisement.getStartTime() <= now && now <= advertisement.getEndTime());
    }

    /**
     * isDown true picks the light URL and drawable, and false picks the normal ones. The method
     * returns a cloned reference that the caller must close, or null when the URL does not parse,
     * the ad is outside its time window, or neither image has been decoded yet.
     */
    public static CloseableReference<CloseableImage> loadImage(Advertisement advertisement, boolean isDown) {
        CloseableReference<CloseableImage> cloneImage = null;

        long now = System.currentTimeMillis();
        Uri imageUri = UriUtil.parseUriOrNull(isDown ? advertisement.getLightUrl() : advertisement.getNormalUrl());
        if (imageUri != null) {
            if (advertisement.getStartTime() <= now && now <= advertisement.getEndTime()) {
                DataSource<CloseableReference<CloseableImage>> fetchDecodedImage = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(imageUri), null);
                // getResult does not wait. It returns the image only if the pipeline already holds
                // it, usually because parse prefetched it, and returns null otherwise.
                CloseableReference<CloseableImage> result = fetchDecodedImage.getResult();
                if (result != null) {
                    // The image is cloned because the pipeline's own reference is closed below;
                    // the clone keeps the bitmap alive for the caller.
                    cloneImage = result.clone();
                } else {
                    fetchDecodedImage.close();
                    CloseableReference.closeSafely(result);

                    // 网络图未就绪时退回本地资源图
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(isDown ? advertisement.getLightResId() : advertisement.getNormalResId()).build();
                    // The bundled drawable goes through the same non-blocking lookup, so it can
                    // also be null on a first call.
                    fetchDecodedImage = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
                    result = fetchDecodedImage.getResult();
                    if (result != null) {
                        cloneImage = result.clone();
                        fetchDecodedImage.close();
                        CloseableReference.closeSafely(result);
                    }
                    // Warming the drawable here makes a later call more likely to find it decoded.
                    Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null);
                }
                fetchDecodedImage.close();
                CloseableReference.closeSafely(result);
            } else {
                // An ad outside its time window has its remote image evicted from Fresco's caches,
                // and the method returns null.
                Fresco.getImagePipeline().evictFromCache(imageUri);
            }
        }
        return cloneImage;
    }

}
