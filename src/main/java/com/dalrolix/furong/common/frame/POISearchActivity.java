package com.dalrolix.furong.common.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.adapter.SuggestAdapter;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.constant.Consts;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.KeyboardUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.taxi.common.db.TaxiPoiHistory;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POI搜索（联想提示）
 */
public class POISearchActivity extends BaseActivity implements
    TextWatcher,
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    TextView.OnEditorActionListener,
    PoiSearch.OnPoiSearchListener,
    SuggestAdapter.OnSuggestActionListener,
    TcpClient.MessageListener {

  private View clearButton;
  private EditText inputEdit;
  private ListView suggestList;
  private TextView confirmButton;
  /**
   * Single list backing the adapter; search results, history and clearing all change it in place
   * and then notify the adapter.
   */
  private List<PoiInfoVo> resultPois = new ArrayList<PoiInfoVo>();
  private SuggestAdapter suggestAdapter;
  /**
   * Initial place from the "defaultPoiInfo" extra; set to null when it has no name.
   */
  private PoiInfoVo defaultPoi;
  /**
   * Mode from the "flag" extra; it is checked again on item clicks, on empty input and after
   * searches.
   */
  private int flag;

  /**
   * Clear-history footer, shown only in mode 2 while the input is empty and history is non-empty;
   * tapping it gives a position past the end of resultPois.
   */
  private View footerView;
  /**
   * Set just before the default name is written into the input, so the next afterTextChanged moves
   * the cursor to the end once.
   */
  private boolean pendingSelection;
  /**
   * Loaded only in mode 2 and null in other modes.
   */
  private ArrayList<PoiInfoVo> historyPois;

  private TextView homeView;
  private TextView companyView;

  private View usualLayer;
  private ToolBar toolbar;
  private PoiSearch poiSearch;


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @SuppressLint("InflateParams")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View rootView = LayoutInflater.from(POISearchActivity.this).inflate(
        R.layout.taxi_activity_suggest, null);
    setContentView(rootView);

    // Registered so socket responses reach onResponse; removed in onDestroy.
    TaxiSocketManager.getInstance().addListener(this);

    // Must come before initFromIntent, because writing the default name there fires
    // afterTextChanged, which uses poiSearch.
    initPoiSearch();

    usualLayer = findViewById(R.id.suggest_usually_layer);
    homeView = findViewById(R.id.taxi_suggest_usually_home);
    homeView.setOnClickListener(this);
    companyView = findViewById(R.id.taxi_suggest_usually_company);
    companyView.setOnClickListener(this);

    toolbar = findViewById(R.id.toolBar);
    toolbar.setMode(0);
    toolbar.setTitleText(R.string.toolbar_title_address);
    toolbar.setOnMenuClickListener(this);

    clearButton = findViewById(R.id.suggest_clearn);
    clearButton.setOnClickListener(this);
    VisibilityUtils.setInvisible(clearButton);

    suggestAdapter = new SuggestAdapter(POISearchActivity.this, resultPois);
    inputEdit = findViewById(R.id.suggest_input);
    confirmButton = findViewById(R.id.suggest_confirm);
    confirmButton.setEnabled(false);
    suggestList = findViewById(R.id.suggestList);
    confirmButton.setOnClickListener(this);
    inputEdit.addTextChangedListener(this);
    inputEdit.setOnEditorActionListener(this);
    footerView = LayoutInflater.from(this).inflate(R.layout.common_list_clean_footer, null);
    // Adding the footer before setAdapter makes the ListView wrap the adapter for footers, so the
    // footer can be removed now and added again later on older platform versions.
    suggestList.addFooterView(footerView);
    suggestList.setAdapter(suggestAdapter);
    suggestList.removeFooterView(footerView);
    suggestList.setOnItemClickListener(this);
    suggestAdapter.setListener(this);

    // Runs after all views and the adapter exist, since it may set text and fill the list.
    initFromIntent();

    // Each shortcut uses its enabled icon only when UserSession holds that address.
    if (null != UserSession.getInstance().getHome()) {
      homeView.setCompoundDrawablesWithIntrinsicBounds(0,
          R.drawable.ico_taxi_usually_home, 0, 0);
    } else {
      homeView.setCompoundDrawablesWithIntrinsicBounds(0,
          R.drawable.ico_taxi_usually_home_disable, 0, 0);
    }
    if (null != UserSession.getInstance().getCompany()) {
      companyView.setCompoundDrawablesWithIntrinsicBounds(0,
          R.drawable.ico_taxi_usually_company, 0, 0);
    } else {
      companyView.setCompoundDrawablesWithIntrinsicBounds(0,
          R.drawable.ico_taxi_usually_company_disable, 0, 0);
    }

  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Returning false lets the editor still do its default action after the keyboard is hidden.
    KeyboardUtils.hideKeyboardView(v);
    return false;
  }

  private void initPoiSearch() {
    // The first query has an empty keyword and only builds the PoiSearch; each real search sets a
    // new query before searchPOIAsyn.
    final PoiSearch.Query query = new PoiSearch.Query("", "",
        LocationStore.getInstance().getCity());
    poiSearch = new PoiSearch(this, query);
    poiSearch.setOnPoiSearchListener(this);
  }

  @SuppressWarnings("unchecked")
  private void initFromIntent() {
    final Intent intent = getIntent();
    flag = intent.getIntExtra("flag", 0);
    defaultPoi = intent.getParcelableExtra("defaultPoiInfo");
    // A default place with an empty name is treated as absent.
    if (defaultPoi != null) {
      if (TextUtils.isEmpty(defaultPoi.getName())) {
        defaultPoi = null;
      } else {
        pendingSelection = true;
        // Writing the name fires afterTextChanged, which starts a search for it right away.
        inputEdit.setText(defaultPoi.getName());
      }
    }

    switch (flag) {
      case 1: {
        VisibilityUtils.setGone(usualLayer);
        inputEdit.setHint(R.string.from_hint);
        inputEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_taxi_from, 0, 0,
            0);
      }
      break;
      case 2: {
        historyPois = TaxiPoiHistory.getHistory();
        // History fills the list only when no default name was written; otherwise the search for
        // that name fills it.
        if (TextUtils.isEmpty(inputEdit.getText())) {
          if (!historyPois.isEmpty()) {
            suggestList.addFooterView(footerView);
          }
          resultPois.addAll(historyPois);
        }
        VisibilityUtils.setVisible(usualLayer);
        inputEdit.setHint(R.string.to_hint);
        inputEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_taxi_to, 0, 0, 0);
        suggestAdapter.notifyDataSetChanged();
      }
      break;
      case 4: {
        VisibilityUtils.setGone(usualLayer);
        // Any nonzero "type" is turned into 1 with the 公司 title, and 0 keeps the 家 title; for
        // example, type 3 becomes 1.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
          toolbar.setTitleText("家");
          type = 0;
        } else {
          toolbar.setTitleText("公司");
          type = 1;
        }
        inputEdit.setHint(R.string.address_hint);
        inputEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_ico_poi, 0, 0,
            0);
      }
      break;
      default:
        // A missing or unknown flag (default 0) closes the screen at once.
        finishWithRightSlide();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    finishWithRightSlide();
  }

  @Override
  public void onSuggestAction(int position) {
    // Copying a suggestion's name into the input starts a new search for it rather than returning
    // it.
    final PoiInfoVo poi = resultPois.get(position);
    inputEdit.setText(poi.getName());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      default:
        break;
      case R.id.toolbar_menu:
        finishWithRightSlide();
        break;
      case R.id.suggest_clearn: {
        // Clearing the text goes through afterTextChanged, which disables confirm and restores
        // history in mode 2.
        inputEdit.setText(null);
      }
      break;
      case R.id.suggest_confirm: {
        if (!DeviceUtils.isNetworkConnected()) {
          ToastUtils.showLongToastRes(R.string.toast_network);
          break;
        }

        String text = inputEdit.getText().toString();
        // Same query as the text watcher, but with a progress dialog that onPoiSearched closes.
        showProgress(R.string.loading_search);
        PoiSearch.Query query = new PoiSearch.Query(text, "", LocationStore.getInstance()
            .getCity());
        query.setCityLimit(true);
        // The bound is cleared so only the city limit narrows the search.
        poiSearch.setBound(null);
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();
      }
      break;
      case R.id.taxi_suggest_usually_home: {
        // Shortcuts need a loaded passenger; otherwise the login screen opens on top and this
        // screen stays.
        if (!UserSession.getInstance().isPassengerLoaded()) {
          ActivityStarter.startSlide(POISearchActivity.this, LoginActivity.class);
        } else {
          // A saved home is returned at once, like a tapped result.
          PoiInfoVo home = UserSession.getInstance().getHome();
          if (home != null) {
            Intent intent = new Intent();
            intent.putExtra("resultPoiInfo", home);
            setResult(RESULT_OK, intent);
            finishWithRightSlide();
          } else {
            // Without a saved home, this activity is reopened in mode 4 with type 0 under
            // REQ_USUALLY; onActivityResult then refreshes the icons.
            Bundle args = new Bundle();
            args.putInt("type", 0);
            args.putInt("flag", 4);
            ActivityStarter
                .startSlideForResult(POISearchActivity.this, POISearchActivity.class, Consts.ReqCode.REQ_USUALLY, args);
          }
        }
      }
      break;
      case R.id.taxi_suggest_usually_company: {
        if (!UserSession.getInstance().isPassengerLoaded()) {
          ActivityStarter.startSlide(POISearchActivity.this, LoginActivity.class);
        } else {
          // Same as home, with type 1 for the company address.
          PoiInfoVo company = UserSession.getInstance().getCompany();
          if (company != null) {
            Intent intent = new Intent();
            intent.putExtra("resultPoiInfo", company);
            setResult(RESULT_OK, intent);
            finishWithRightSlide();
          } else {
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putInt("flag", 4);
            ActivityStarter
                .startSlideForResult(POISearchActivity.this, POISearchActivity.class, Consts.ReqCode.REQ_USUALLY, args);
          }
        }
      }
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful mode-4 child makes the screen re-read UserSession and update both shortcut
    // icons.
    if (resultCode == RESULT_OK && requestCode == Consts.ReqCode.REQ_USUALLY) {
      if (null != UserSession.getInstance().getHome()) {
        homeView.setCompoundDrawablesWithIntrinsicBounds(0,
            R.drawable.ico_taxi_usually_home, 0, 0);
      } else {
        homeView.setCompoundDrawablesWithIntrinsicBounds(0,
            R.drawable.ico_taxi_usually_home_disable, 0, 0);
      }
      if (null != UserSession.getInstance().getCompany()) {
        companyView.setCompoundDrawablesWithIntrinsicBounds(0,
            R.drawable.ico_taxi_usually_company, 0, 0);
      } else {
        companyView.setCompoundDrawablesWithIntrinsicBounds(0,
            R.drawable.ico_taxi_usually_company_disable, 0, 0);
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The cursor jump happens only for the text set from defaultPoi; the flag is cleared on every
    // edit.
    if (pendingSelection) {
      inputEdit.setSelection(inputEdit.getText().length());
    }
    pendingSelection = false;

    // Whitespace-only input counts as empty: "  " disables confirm and shows history instead of
    // searching.
    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim())) {
      confirmButton.setEnabled(true);
      PoiSearch.Query query = new PoiSearch.Query(s.toString(), "",
          LocationStore.getInstance().getCity());
      query.setCityLimit(true);
      poiSearch.setBound(null);
      poiSearch.setQuery(query);
      poiSearch.searchPOIAsyn();
      VisibilityUtils.setVisible(clearButton);

      // The footer is removed while results show, so list positions map straight to resultPois.
      suggestList.removeFooterView(footerView);
    } else {
      confirmButton.setEnabled(false);
      // Empty-input path: scroll to top, clear results, and in mode 2 restore history with the
      // clear footer.
      suggestList.setSelection(0);
      resultPois.clear();
      if (flag == 2) {
        resultPois.addAll(historyPois);
        if (!historyPois.isEmpty()) {
          suggestList.addFooterView(footerView);
        }
      }
      suggestAdapter.notifyDataSetChanged();
      VisibilityUtils.setInvisible(clearButton);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (ClickGuard.isRapidClick()) {
      return;
    }

    // In mode 2 a position at or past the list size can only be the footer: with 3 history rows at
    // 0–2, the footer is 3, and tapping it wipes both stored and in-memory history.
    if (flag == 2 && position >= resultPois.size()) {
      resultPois.clear();
      TaxiPoiHistory.clearHistory();
      historyPois.clear();
      suggestAdapter.notifyDataSetChanged();
      suggestList.removeFooterView(footerView);
    } else {
      final PoiInfoVo poi = resultPois.get(position);
      if (flag == 2) {
        // A chosen place is saved to history before it is returned.
        TaxiPoiHistory.saveHistory(poi);
      }
      // In mode 4 the place is kept in homePoi or companyPoi by type and then posted; the screen
      // stays open until the server answers.
      if (flag == 4) {
        // 保存常用地址
        if (type == 0) {
          homePoi = poi;
        } else {
          companyPoi = poi;
        }
        savePoi(poi, type);
      } else {
        final Intent intent = new Intent();
        intent.putExtra("resultPoiInfo", poi);
        setResult(RESULT_OK, intent);
        finishWithRightSlide();
      }
    }
  }

  /**
   * Pending home or company choice, written to UserSession only after the server returns code 200.
   */
  private PoiInfoVo homePoi;

  private PoiInfoVo companyPoi;

  /**
   * Mode-4 address kind from the "type" extra: 0 for home, 1 for company.
   */
  private int type;

  /**
   * Posts the chosen address, where the flag parameter carries the type (0 or 1), not the screen
   * mode. The sign is the uppercase MD5 hex of address, flag, lat, lng, name and user id joined in
   * that order; for flag 1 the signed text is the address followed by "1", then the latitude, and
   * so on.
   */
  private void savePoi(final PoiInfoVo vo, final int flag) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("name", vo.getName());
    params.put("address", vo.getAddress());
    params.put("lng", vo.getLng());
    params.put("lat", vo.getLat());
    params.put("flag", flag);
    params.put("passengerid", UserSession.getInstance().getUserId());
    params.put("sign", Digests.Md5Hex
        .md5Hex(
            (vo.getAddress() + flag + vo.getLat() + vo.getLng() + vo.getName() + UserSession
                .getInstance().getUserId()).getBytes()).toUpperCase());
    ApiClient.getInstance().post(RequestCodes.URL_SAVE_USUAL_ADDRESS, params, new RequestCallback() {

      @Override
      public void onStart() {
        showProgress(R.string.loading_dealing);
      }

      @Override
      public void onError(Throwable error) {
        dismissProgress();
        ToastUtils.showConnectError();
      }

      @Override
      public void onCompleted() {
        dismissProgress();
      }

      @Override
      public void onSuccess(BaseRequest request) {
        RequestHelper helper = (RequestHelper) request;
        // On code 200 the matching pending place goes into UserSession and RESULT_OK goes back to
        // the caller, which refreshes its icons; other codes show the server message and keep the
        // screen open.
        if (helper.getCode() == 200) {
          if (type == 0) {
            UserSession.getInstance().setHome(homePoi);
          } else {
            UserSession.getInstance().setCompany(companyPoi);
          }
          POISearchActivity.this.setResult(RESULT_OK);
          POISearchActivity.this.finishWithRightSlideNoEnter();
        } else {
          ToastUtils.showLongToast(helper.getMessage());
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    TaxiSocketManager.getInstance().removeListener(this);
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

  }

  @Override
  public void onPoiSearched(PoiResult poiResult, int resultCode) {
    // Results are cleared first; if the input was emptied while the search ran, mode 2 shows
    // history instead of old results, and a failed code or null result leaves the list empty.
    dismissProgress();
    resultPois.clear();
    if (!TextUtils.isEmpty(inputEdit.getText())
        && !TextUtils.isEmpty(inputEdit.getText().toString())) {
      if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
        if (poiResult != null) {
          final List<PoiItem> pois = poiResult.getPois();
          if (pois != null) {
            for (PoiItem item : pois) {
              resultPois.add(new PoiInfoVo(item));
            }
          }
        }
      }
    } else {
      if (flag == 2) {
        resultPois.addAll(historyPois);
      }
    }
    suggestAdapter.notifyDataSetChanged();
  }

  @Override
  public void onConnectedChanged(boolean connected) {
    // A dropped connection closes any open progress dialog.
    if (!connected) {
      dismissProgress();
    }
  }

  @Override
  public void onResponse(Resp.Response response, boolean success) {
    if (!success) {
      dismissProgress();
    } else {
      // A successful socket response with command 11 closes the screen; a failed one only closes
      // the progress dialog.
      switch (response.head.cmd) {
        default:
          break;
        case 11:
          finishWithRightSlide();
          break;
      }
    }
  }

  @Override
  public void onRequest(Req.Request request) {
  }

}
