package com.dalrolix.furong.common.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.model.Advertisement;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementManager {

    public static Advertisement taxiBookingEmptyAd = new Advertisement();
    public static Advertisement taxiBookingTakeAd = new Advertisement();
    public static Advertisement taxiTakeAd = new Advertisement();
    public static Advertisement taxiEmptyAd = new Advertisement();
    public static Advertisement busAd = new Advertisement();

    public static int version = -1;

    public static File cacheFile = FileUtils.getAdvertisementFile();

    public static void reset() {
        version = -1;
    }

    public static void parse(String json) {
        try {
            JSONObject dataObject = new JSONObject(json);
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
                    Fresco.getImagePipeline().c(ImageRequest.aG(lightUrl), null);
                    Fresco.getImagePipeline().c(ImageRequest.aG(normalUrl), null);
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
                    Fresco.getImagePipeline().c(ImageRequest.aG(lightUrl), null);
                    Fresco.getImagePipeline().c(ImageRequest.aG(normalUrl), null);
                    taxiBookingTakeAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_taxi_booking_take_normal, R.drawable.ico_taxi_booking_take_light);
                }
            }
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
                    Fresco.getImagePipeline().c(ImageRequest.aG(lightUrl), null);
                    Fresco.getImagePipeline().c(ImageRequest.aG(normalUrl), null);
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
                    Fresco.getImagePipeline().c(ImageRequest.aG(lightUrl), null);
                    Fresco.getImagePipeline().c(ImageRequest.aG(normalUrl), null);
                    taxiTakeAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_taxi_empty_normal, R.drawable.ico_taxi_empty_normal);
                }
            }
            if (dataObject.has("bus_list")) {
                JSONObject advertisementObject = dataObject.optJSONObject("bus_list");
                String lightMd5 = advertisementObject.optString("light_md5");
                String lightUrl = advertisementObject.optString("light_url");
                String normalMd5 = advertisementObject.optString("normal_md5");
                String normalUrl = advertisementObject.optString("normal_url");
                long startTime = advertisementObject.optLong("start_time");
                long endTime = advertisementObject.optLong("end_time");
                // 缓存广告图
                Fresco.getImagePipeline().c(ImageRequest.aG(lightUrl), null);
                Fresco.getImagePipeline().c(ImageRequest.aG(normalUrl), null);
                busAd = new Advertisement(startTime, endTime, lightUrl, lightMd5, normalUrl, normalMd5, R.drawable.ico_bus_realtime_normal, R.drawable.ico_bus_realtime_light);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadFromFile() {
        try {
            byte[] bytes = FileUtils.readFileBytes(cacheFile);
            String json = new String(bytes);
            parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            version = 0;
        }
    }

    public static com.facebook.common.h.a_2<com.facebook.imagepipeline.f.c> getTaxiEmptyNormalImage() {
        return loadImage(taxiEmptyAd, false);
    }

    public static com.facebook.common.h.a_2<com.facebook.imagepipeline.f.c> getTaxiTakeNormalImage() {
        return loadImage(taxiTakeAd, false);
    }

    public static boolean isActive(Advertisement advertisement) {
        long now = System.currentTimeMillis();
        return (advertisement.getStartTime() <= now && now <= advertisement.getEndTime());
    }

    public static com.facebook.common.h.a_2<com.facebook.imagepipeline.f.c> loadImage(Advertisement advertisement, boolean isDown) {
        com.facebook.common.h.a_2<com.facebook.imagepipeline.f.c> cloneImage = null;

        long now = System.currentTimeMillis();
        Uri imageUri = com.facebook.common.util.d.aw(isDown ? advertisement.getLightUrl() : advertisement.getNormalUrl());
        if (imageUri != null) {
            if (advertisement.getStartTime() <= now && now <= advertisement.getEndTime()) {
                com.facebook.datasource.b<com.facebook.common.h.a_2<com.facebook.imagepipeline.f.c>> fetchDecodedImage = Fresco.getImagePipeline().b(ImageRequest.u(imageUri), null);
                com.facebook.common.h.a_2<com.facebook.imagepipeline.f.c> result = fetchDecodedImage.getResult();
                if (result != null) {
                    cloneImage = result.jd();
                } else {
                    fetchDecodedImage.jv();
                    com.facebook.common.h.a_2.c(result);

                    // 网络图未就绪时退回本地资源图
                    ImageRequest imageRequest = com.facebook.imagepipeline.request.a_2.ci(isDown ? advertisement.getLightResId() : advertisement.getNormalResId()).qb();
                    fetchDecodedImage = Fresco.getImagePipeline().b(imageRequest, null);
                    result = fetchDecodedImage.getResult();
                    if (result != null) {
                        cloneImage = result.jd();
                        fetchDecodedImage.jv();
                        com.facebook.common.h.a_2.c(result);
                    }
                    Fresco.getImagePipeline().c(imageRequest, null);
                }
                fetchDecodedImage.jv();
                com.facebook.common.h.a_2.c(result);
            } else {
                Fresco.getImagePipeline().o(imageUri);
            }
        }
        return cloneImage;
    }

}
