// Stands in for Fresco's UriUtil: the URI helpers the app and the pipeline stand-in use.
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {

    public static final String LOCAL_RESOURCE_SCHEME = "res";

    public static Uri parseUriOrNull(String uriAsString) {
        return uriAsString != null ? Uri.parse(uriAsString) : null;
    }

    public static Uri getUriForResourceId(int resourceId) {
        return new Uri.Builder().scheme(LOCAL_RESOURCE_SCHEME).path(String.valueOf(resourceId)).build();
    }
}
