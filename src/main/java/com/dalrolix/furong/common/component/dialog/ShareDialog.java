/*
 * A bottom sheet that lists share targets in a grid and, on a tap, shares an image to the chosen
 * ShareSDK platform. The constructor fills shareItems with two entries and the inner adapter
 * renders that same list, so a grid position is also the list index used in onItemClick. The
 * dialog registers itself as the platform's action listener, so share results come back to
 * onComplete or onError, which report them as toasts. An image path given at construction is
 * shared as a local file; without one, a fixed remote image address is used.
 */
package com.dalrolix.furong.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.DensityUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.model.ShareItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片分享时候使用的分享到微信
 */
public class ShareDialog extends Dialog implements View.OnClickListener,
  AdapterView.OnItemClickListener, PlatformActionListener {
  /**
   * Backs both the grid adapter and the click handler; its order decides which platform each grid
   * cell shares to.
   */
  private List<ShareItem> shareItems;
  /**
   * Local image file to share; null or empty selects the remote image in onItemClick.
   */
  private String imagePath;

  public ShareDialog(Context context) {
    // No image path, so sharing falls back to the remote image.
    this(context, null);
  }

  public ShareDialog(Context context, String imagePath) {
    super(context, R.style.CommonDialog_Bottom);
    this.imagePath = imagePath;
    setContentView(R.layout.dialog_share_choose);
    // Anchors the window at the bottom, stretches it to full width and makes the window background
    // transparent, so only the layout's own background shows.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    findViewById(R.id.share_cancel).setOnClickListener(this);
    GridView shareChooseGrid = findViewById(R.id.share_grid);
    shareChooseGrid.setOnItemClickListener(this);
    shareItems = new ArrayList<>();
    shareItems.add(new ShareItem(R.drawable.logo_wechat, "微信好友", Wechat.NAME));
    shareItems.add(new ShareItem(R.drawable.logo_wechatmoments, "微信朋友圈", WechatMoments.NAME));
    shareChooseGrid.setAdapter(new ShareAdapter());
  }

  /**
   * Only the cancel view is registered with this listener, so any click here just closes the
   * sheet.
   */
  @Override
  public void onClick(View v) {
    dismiss();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The sheet closes before sharing starts; results arrive later through the
    // PlatformActionListener methods, which only show toasts and touch none of the sheet's views.
    dismiss();
    ShareItem item = shareItems.get(position);
    Platform.ShareParams shareParams = new Platform.ShareParams();
    shareParams.setTitle("(title)今天我使用了xxxx");
    shareParams.setTitleUrl("http://www.baidu.com");
    shareParams.setText("(text)今天我使用了xxxx");
    shareParams.setSite("(site)分享");
    // TextUtils.isEmpty treats null and empty alike, so both the one-argument constructor and an
    // empty path take the remote image.
    if (TextUtils.isEmpty(imagePath)) {
      shareParams.setImageUrl("http://share.example:8080/car/welcome.png");
    } else {
      shareParams.setImagePath(imagePath);
    }
    shareParams.setSiteUrl("http://www.youku.com");
    shareParams.setShareType(Platform.SHARE_IMAGE);
    // The platform is looked up by the name stored in the chosen item. This dialog becomes its
    // listener before share is called, so the result callbacks reach it.
    Platform platform = ShareSDK.getPlatform(item.getPlatform());
    platform.setPlatformActionListener(this);
    platform.share(shareParams);
  }

  @Override
  public void onCancel(Platform platform, int action) {

  }

  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    showToast(R.string.toast_share_complete);
  }

  @Override
  public void onError(Platform platform, int action, Throwable throwable) {
    // Errors are told apart by the exception's simple class name, not by type. For example, a
    // WechatClientNotExistException gives the client-unavailable message, and any unlisted name
    // gives the generic share-error toast.
    String className = throwable.getClass().getSimpleName();
    throwable.printStackTrace();
    if ("WechatClientNotExistException".equals(className)
      || "WechatTimelineNotSupportedException".equals(className)
      || ("WechatFavoriteNotSupportedException").equals(className)) {
      showToast(R.string.ssdk_wechat_client_inavailable);
    } else if ("QQClientNotExistException".equals(className)) {
      showToast(R.string.ssdk_qq_client_inavailable);
    } else {
      showToast(R.string.toast_share_error);
    }
  }

  /**
   * Every result toast goes through MainThreadHelper.post instead of being shown directly inside
   * the platform callback.
   */
  private void showToast(final int resId) {
    MainThreadHelper.post(new Runnable() {
      @Override
      public void run() {
        ToastUtils.showLongToastRes(resId);
      }
    });
  }

  private class ShareAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return shareItems.size();
    }

    @Override
    public Object getItem(int position) {
      return shareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Positions double as ids, since shareItems is filled only in the constructor and never
      // changes afterwards.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new TextView is built and styled only when there is no view to reuse; recycled views
      // keep that styling, so it is set once here.
      if (convertView == null) {
        convertView = new TextView(getContext());
        ((TextView)convertView).setGravity(Gravity.CENTER);
        ((TextView)convertView).setTextSize(10);
        ((TextView)convertView).setTextColor(ResourceUtil.getColor(R.color.gray_m));
        ((TextView)convertView).setCompoundDrawablePadding(DensityUtils.dp2px(7));
      }
      // Text and top icon are set on every call because a recycled view still shows the previous
      // item's name and icon.
      ShareItem item = shareItems.get(position);
      ((TextView)convertView).setText(item.getName());
      ((TextView)convertView).setCompoundDrawablesWithIntrinsicBounds(0, item.getIconid(), 0, 0);
      return convertView;
    }

  }

}
