// Stands in for Fresco's ImageRequest: which image to load, by URI.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

public class ImageRequest {

    /**
     * Only the URI is kept in this stub; Fresco's request also carries resize, cache and priority
     * options.
     */
    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : new ImageRequest(uri);
    }

    public static ImageRequest fromUri(String uriString) {
        return uriString == null || uriString.length() == 0 ? null : fromUri(UriUtil.parseUriOrNull(uriString));
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
