// Stands in for Fresco's ImageRequestBuilder: builds an ImageRequest for a drawable resource.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

public class ImageRequestBuilder {

    private final Uri sourceUri;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(UriUtil.getUriForResourceId(resId));
    }

    /**
     * Carries no options besides the URI, unlike Fresco's builder with its setters.
     */
    public ImageRequest build() {
        return new ImageRequest(sourceUri);
    }
}
