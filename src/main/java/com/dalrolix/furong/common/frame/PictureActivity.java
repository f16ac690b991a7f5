/*
 * Full-screen image viewer with pinch zoom through PhotoViewAttacher. start() passes a file path,
 * while onCreate prefers a "picture" byte-array extra scaled by BitmapUtils and falls back to
 * decoding that path. A tap on the image or the back key closes it with a fade.
 */
package com.dalrolix.furong.common.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.util2.BitmapUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看
 */
public class PictureActivity extends BaseActivity {

  private PhotoViewAttacher photoAttacher;

  /**
   * Opens the viewer with no transition animation; only the path extra is set here.
   */
  public static void start(Activity origin, String picturePath) {
    final Intent intent = new Intent(origin, PictureActivity.class);
    intent.putExtra("picture_path", picturePath);
    origin.startActivity(intent);
    origin.overridePendingTransition(0, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture);

    final ImageView photoView = findViewById(R.id.iv_photo);
    Bitmap bitmap = null;
    final byte[] pictureBytes = getIntent().getByteArrayExtra("picture");
    if (pictureBytes == null) {
      String picturePath = getIntent().getStringExtra("picture_path");
      try {
        // A missing or undecodable path leaves bitmap null, so the view stays empty.
        bitmap = BitmapFactory.decodeFile(picturePath);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      bitmap = BitmapUtils.decodeBytesScaled(pictureBytes);
    }
    photoView.setImageBitmap(bitmap);

    // The attacher is created after the bitmap is set and adds the zoom and tap handling to the
    // view.
    photoAttacher = new PhotoViewAttacher(photoView);
    photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
      @Override
      public void onViewTap(View view, float x, float y) {
        finishWithFadeOut();
      }
    });
  }

  @Override
  public void onBackPressed() {
    finishWithFadeOut();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the zoom handling from the view when the screen is destroyed.
    photoAttacher.cleanup();
  }
}
