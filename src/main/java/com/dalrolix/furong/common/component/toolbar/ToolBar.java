/*
 * A custom title bar whose centre switches between a plain title, two rich text lines and a
 * search-style edit box, with a left menu icon and a right area that shows either text or an icon.
 * The constructor inflates the layout into this view and wires the menu icon, the right area and
 * the clean button to onClick. It then sets the menu icon and the plain title as defaults. Clicks
 * reach the listeners stored by setOnMenuClickListener and setOnRightClickListener only while the
 * toolbar is enabled. The edit box's text watcher keeps the clean button visible only while the
 * text has non-blank content.
 */
package com.dalrolix.furong.common.component.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.RichTextView;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.VisibilityUtils;

public class ToolBar extends RelativeLayout implements TextWatcher, View.OnClickListener {
    private TextView titleText;
    private View editModeView;
    private View doubleModeView;
    private View rightView;
    private View indicateView;
    private View cleanButton;
    private EditText editText;
    private RichTextView doubleRich1;
    private RichTextView doubleRich2;
    private ImageView menuIcon;
    private TextView rightText;
    private ImageView rightIcon;

    /**
     * Null until set, and onClick checks for null, so clicks before a listener is set do nothing.
     */
    private OnClickListener menuClickListener;
    private OnClickListener rightClickListener;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_toolbar, this);
        titleText = findViewById(R.id.toolbar_title);
        menuIcon = findViewById(R.id.toolbar_menu);
        rightText = findViewById(R.id.toolbar_right_text);
        rightIcon = findViewById(R.id.toolbar_right_icon);
        editText = findViewById(R.id.toolbar_edit);
        cleanButton = findViewById(R.id.toolbar_clean);
        // The clean button starts hidden because the edit box starts empty; afterTextChanged shows
        // it once text is typed.
        VisibilityUtils.setGone(cleanButton);
        editModeView = findViewById(R.id.toolbar_edit_mode);
        doubleModeView = findViewById(R.id.toolbar_double_mode);
        doubleRich1 = findViewById(R.id.toolbar_double_rich1);
        doubleRich2 = findViewById(R.id.toolbar_double_rich2);
        indicateView = findViewById(R.id.toolbar_indicate);
        rightView = findViewById(R.id.toolbar_right);
        // The listener sits on the right container view, and onClick matches it by the
        // toolbar_right id.
        rightView.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        VisibilityUtils.setGone(indicateView);
        setBackgroundColor(ResourceUtil.getColor(R.color.all_color));
        // Defaults: the menu icon on the left and the plain title in the centre.
        setMode(1);
        setTitleMode(0);
        TouchBlocker.blockTouch(this);
    }

    /**
     * The indicator and the clean button are exclusive: showing either one hides the other.
     */
    public void showIndicator() {
        VisibilityUtils.setVisible(indicateView);
        VisibilityUtils.setGone(cleanButton);
    }

    public void showCleanButton(){
        VisibilityUtils.setGone(indicateView);
        VisibilityUtils.setVisible(cleanButton);
    }

    public ImageView getToolBarMenu() {
        return menuIcon;
    }

    public TextView getToolBarRightText() {
        return rightText;
    }

    public ImageView getToolBarRightIcon() {
        return rightIcon;
    }

    public TextView getToolBarTitle(){
        return titleText;
    }

    public RichTextView getToolbarDoubleRich1() {
        return doubleRich1;
    }

    public RichTextView getToolbarDoubleRich2(){
        return doubleRich2;
    }

    public EditText getToolbarEdit() {
        return editText;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleText(int titleId) {
        titleText.setText(ResourceUtil.getString(titleId));
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleBackgroundResource(int color) {
        titleText.setBackgroundResource(color);
    }

    public void setMenuResource(int menuId) {
        menuIcon.setImageResource(menuId);
    }

    public void setEditHint(String text) {
        editText.setHint(text);
    }

    public void setEditHint(int textId) {
        editText.setHint(textId);
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public void setEditText(int textId) {
        editText.setText(textId);
    }

    /**
     * 0 shows the back arrow and 1 the menu icon; any other value leaves the current icon
     * unchanged.
     */
    public void setMode(int toolbarMode) {
        switch (toolbarMode) {
            case 0: // 返回箭头
                setMenuResource(R.drawable.common_ico_left_gold_arrow);
                break;
            case 1: // 菜单
                setMenuResource(R.drawable.common_ico_menu);
                break;
        }
    }

    /**
     * For modes 0 to 2, exactly one of the three centre views stays visible; any other value
     * changes nothing.
     */
    public void setTitleMode(int titleMode) {
        switch (titleMode) {
            case 0: // 标题
                titleText.setVisibility(View.VISIBLE);
                editModeView.setVisibility(View.GONE);
                doubleModeView.setVisibility(View.GONE);
                break;
            case 1: // 双栏
                doubleModeView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                editModeView.setVisibility(View.GONE);
                break;
            case 2: // 输入框
                editModeView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                doubleModeView.setVisibility(View.GONE);
                break;
        }
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        this.menuClickListener = listener;
    }

    /**
     * Right text and right icon are exclusive, and each setter for one hides the other.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        VisibilityUtils.setVisible(rightText);
        VisibilityUtils.setGone(rightIcon);
    }

    /**
     * 设置Toolbar右边区域的ic
     * @param iconId 资源id
     */
    public void setRightIcon(int iconId) {
        // The icon is set as the view's background, not its image source, so it is stretched to
        // the view's bounds.
        rightIcon.setBackgroundResource(iconId);
        VisibilityUtils.setVisible(rightIcon);
        VisibilityUtils.setGone(rightText);
    }

    public void setRightText(int textId) {
        rightText.setText(ResourceUtil.getString(textId));
        VisibilityUtils.setVisible(rightText);
        VisibilityUtils.setGone(rightIcon);
    }

    /**
     * These styling setters hide the icon but do not make the text visible; setRightText or
     * setRightVisible(true) does that.
     */
    public void setRightSize(float size) {
        rightText.setTextSize(size);
        VisibilityUtils.setGone(rightIcon);
    }

    public void setRightColor(int color) {
        rightText.setTextColor(color);
        VisibilityUtils.setGone(rightIcon);
    }

    public void setRightColor(ColorStateList colors) {
        rightText.setTextColor(colors);
        VisibilityUtils.setGone(rightIcon);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        this.rightClickListener = listener;
    }

    /**
     * Hidden with INVISIBLE rather than GONE, so the icon keeps taking up its space in the layout.
     */
    public void setMenuVisible(boolean visible) {
        if (visible) {
            menuIcon.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Showing always picks the text and never the icon; hiding clears both.
     */
    public void setRightVisible(boolean visible) {
        if (visible) {
            VisibilityUtils.setVisible(rightText);
            VisibilityUtils.setGone(rightIcon);
        } else {
            VisibilityUtils.setGone(rightText);
            VisibilityUtils.setGone(rightIcon);
        }
    }

    @Override
    public void onClick(View v) {
        // A disabled toolbar ignores every click, the clean button included.
        if (!this.isEnabled()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_menu:
                if (menuClickListener != null) {
                    menuClickListener.onClick(v);
                }
                break;
            case R.id.toolbar_right:
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                break;
            case R.id.toolbar_clean:
                // Clearing the text triggers afterTextChanged, which hides the clean button again.
                getToolbarEdit().setText(null);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Blank text counts as empty: three spaces trim to an empty string and hide the clean
        // button, while a letter padded with spaces keeps it shown.
        if(TextUtils.isEmpty(editable) || TextUtils.isEmpty(editable.toString().trim())){
            VisibilityUtils.setGone(cleanButton);
        }else {
            VisibilityUtils.setVisible(cleanButton);
        }
    }
}
