// Stands in for Fresco's GenericDraweeHierarchy: what a SimpleDraweeView shows, its placeholder until the image is there.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GenericDraweeHierarchy {

    private final ImageView view;
    private Drawable placeholder;
    private Drawable image;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setPlaceholderImage(int resourceId) {
        // Id 0 clears the placeholder here; Fresco passes it to Resources.getDrawable, which
        // throws.
        setPlaceholderImage(resourceId == 0 ? null : view.getResources().getDrawable(resourceId));
    }

    public void setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
        if (image == null) {
            view.setImageDrawable(placeholder);
        }
    }

    public void setImage(Drawable drawable) {
        image = drawable;
        view.setImageDrawable(image);
    }

    public void reset() {
        image = null;
        view.setImageDrawable(placeholder);
    }
}
