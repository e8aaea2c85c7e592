/*
 * Loads every reserve for the stored token when the dialog's data step runs, and lists them.
 * loadReserves calls HttpHelper.reserveList on an IO thread and handles the reply on the main
 * thread. It parses the reply's data as JSON and copies the "reserves" array into the list the
 * adapter displays. An empty array only produces a toasted and spoken message, and parse failures
 * are only logged. The close button is the only action wired; the records themselves cannot be
 * acted on here.
 */
package com.quavivex.app.consumer.fragment;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.adapter.ReserveListAdapter;
import com.quavivex.app.consumer.observer.ResultObserver;
import com.quavivex.http.Result;
import com.quavivex.pay.common.http.HttpHelper;
import com.quavivex.pay.common.model.Reserve;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.ToastUtils;
import app.speech.TtsManager;

public class ReserveTotalDialogFragment extends BaseDialogFragment {

  @BindView(R.id.rlv_reserve)
  RecyclerView reserveListView;
  private final Logger logger = Logger.getLogger(ReserveTotalDialogFragment.class);
  /**
   * Read once, when the object is built.
   */
  private final String token = PreferenceUtils.getString("token");
  private ReserveListAdapter adapter;
  /**
   * Shared with the adapter by reference, so replaceReserves edits it in place.
   */
  private List<Reserve> reserves = new ArrayList<>();

  private void loadReserves() {
    HttpHelper.reserveList(token)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new ResultObserver() {
        @Override
        protected void onSuccess(Result result) {
          try {
            // Expects data shaped like {"reserves":[...]}. Any exception here, including data that
            // is not a JSON object, is caught below and only logged, with no message to the user.
            JSONObject json = JSON.parseObject(result.getData());
            // A reply without this key changes nothing and shows nothing.
            if (json.containsKey("reserves")) {
              // This local list shadows the field; the field changes only through replaceReserves.
              List<Reserve> reserves = JSON.parseArray(json.getString("reserves"), Reserve.class);
              if (reserves.isEmpty()) {
                ReserveTotalDialogFragment.this.showMessage("没有查询到预定！");
                return;
              }

              ReserveTotalDialogFragment.this.replaceReserves(reserves);
            }
          } catch (Exception e) {
            ReserveTotalDialogFragment.this.logger.error("预定查询解析失败！", e);
          }
        }
      });
  }

  public static ReserveTotalDialogFragment newInstance() {
    return new ReserveTotalDialogFragment();
  }

  /**
   * Ignores null or empty input, and relies on the adapter created in initViews.
   */
  private void replaceReserves(List<Reserve> items) {
    if (items != null && !items.isEmpty()) {
      reserves.clear();
      reserves.addAll(items);
      adapter.notifyDataSetChanged();
    }
  }

  private void showMessage(String message) {
    logger.debug(message);
    ToastUtils.show(message);
    TtsManager.getInstance().speak(message);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_dialog_reserve_total;
  }

  @Override
  protected DialogSize getDialogSize(Point displaySize) {
    // Ninety percent of each display dimension, truncated: 720 by 1280 becomes 648 by 1152.
    return new DialogSize((int) (displaySize.x * 0.9), (int) (displaySize.y * 0.9));
  }

  @Override
  protected void initData() {
    // Starts the request each time the data step runs; the list fills later, when the reply
    // arrives.
    loadReserves();
  }

  @Override
  protected void setupListeners() {

  }

  @OnClick(R.id.btn_close)
  public void clickClose() {
    this.dismiss();
  }

  @Override
  protected void initViews(View view) {
    reserveListView.setHasFixedSize(true);
    reserveListView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new ReserveListAdapter(context, reserves);
    reserveListView.setAdapter(adapter);
  }


}
