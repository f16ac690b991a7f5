/*
 * Screen for editing the free-text remark. It fills an EditText from the requestRemark extra and
 * shows preset phrases from a string array in a grid. Each phrase's colour and background track
 * whether the text already contains that phrase. Tapping a phrase toggles it in the
 * comma-separated text. The right toolbar button returns the trimmed text as resultRemark with
 * RESULT_OK; back and the menu button finish without setting a result.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.remark;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RemarkActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {


    private GridView gridView;
    private EditText editText;
    private TextView lengthText;
    /**
     * Holds one RemarkItem per entry of remarkList, in the same order, so a grid position indexes
     * both.
     */
    private List<RemarkItem> items;
    private RemarkAdapter adapter;

    private String[] remarkList;
    private ToolBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_activity_remark);
        gridView = findViewById(R.id.remark_grid);
        editText = findViewById(R.id.remark_edit);
        lengthText = findViewById(R.id.remark_length);
        editText.addTextChangedListener(this);

        toolbar = findViewById(R.id.toolBar);
        toolbar.setRightVisible(true);
        toolbar.setMenuResource(R.drawable.common_ico_left_gold_arrow);
        toolbar.setTitleText("捎话");
        toolbar.setRightText("确定");
        toolbar.setOnRightClickListener(this);
        toolbar.setOnMenuClickListener(this);

        String remark = getIntent().getStringExtra("requestRemark");

        remarkList = ResourceUtil.getStringArray(R.array.remark_list);

        items = new ArrayList<RemarkItem>();
        for (String remarkItem : remarkList) {
            // Every phrase starts in the unused style; afterTextChanged restyles the phrases once
            // text is set.
            items.add(new RemarkItem(remarkItem, getResources().getColor(R.color.gray_drak), R.drawable.gray_item_selector));
        }
        // Created before setText below, because setText fires afterTextChanged, which reads items
        // and calls the adapter.
        adapter = new RemarkAdapter();
        gridView.setAdapter(adapter);

        editText.requestFocus();
        editText.setHint(R.string.level_hint);
        if (remark != null) {
            editText.setText(remark);
            editText.setSelection(remark.length());
        }

        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finishWithRightSlide();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String remark = editText.getText().toString();
        // Shows how many of 60 characters remain, e.g. 12 typed characters show 48.
        lengthText.setText(String.valueOf(60 - remark.length()));
        for (RemarkItem item : items) {
            // A plain substring test, so a phrase counts as used wherever it appears, even inside
            // longer typed text.
            if (remark.contains(item.text)) {
                item.color = getResources().getColor(R.color.gray_l);
                item.background = R.drawable.taxi_gray_remark_selector;
            } else {
                item.color = getResources().getColor(R.color.gray_drak);
                item.background = R.drawable.gray_item_selector;
            }
        }
        // Makes the grid rebind every cell with the updated colours and backgrounds.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                finishWithRightSlide();
                break;
            case R.id.toolbar_right:
                Intent intent = new Intent();
                // Trimmed before it is returned; an empty string comes back as well, and
                // RemarkTriggerView treats that as no remark.
                intent.putExtra("resultRemark", editText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finishWithRightSlide();
        }
    }

    // 点击已填入的备注则移除，否则以逗号追加
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RemarkItem item = items.get(position);
        String oldRemark = editText.getText().toString();
        String newRemark;
        // Removal first tries the phrase with a trailing comma at the very start, then with a
        // leading comma, then the bare phrase, so separators do not pile up. With A,B,C, tapping A
        // gives B,C, tapping B matches ,B and gives A,C, and tapping C gives A,B. replace removes
        // every occurrence of the matched form.
        if (oldRemark.indexOf(item.text + ",") == 0) {
            newRemark = oldRemark.replace(item.text + ",", "");
        } else if (oldRemark.contains("," + item.text)) {
            newRemark = oldRemark.replace("," + item.text, "");
        } else if (oldRemark.contains(item.text)) {
            newRemark = oldRemark.replace(item.text, "");
        } else {
            // The first phrase added gets no leading comma.
            if (TextUtils.isEmpty(oldRemark)) {
                newRemark = item.text;
            } else {
                newRemark = oldRemark + "," + item.text;
            }
        }
        // setText fires afterTextChanged, which refreshes the counter and the grid styling.
        editText.setText(newRemark);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Reads items directly. Each cell is a TextView inflated from taxi_adapter_remark, reused
     * through convertView, and restyled from its RemarkItem on every bind.
     */
    private class RemarkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(RemarkActivity.this, R.layout.taxi_adapter_remark, null);
            }
            ((TextView) convertView).setText(items.get(position).text);
            ((TextView) convertView).setTextColor(items.get(position).color);
            convertView.setBackgroundResource(items.get(position).background);
            return convertView;
        }
    }

    /**
     * Display state for one phrase: text is fixed, while color and background are rewritten by
     * afterTextChanged.
     */
    public class RemarkItem {
        private String text;
        private int color;
        private int background;

        public RemarkItem(String text, int color, int background) {
            this.text = text;
            this.color = color;
            this.background = background;
        }
    }
}
