/*
 * Shows one child's reserve records in a dialog and lets the user collect all of them in a single
 * request. A caller passes the records and the child to showReserveInfo, which fills the header
 * views and copies the records into the list the adapter draws. The draw button then sends the id
 * of every listed record to HttpHelper.reserveTake with the stored token. Every user message goes
 * to the log, a toast and speech at once. The drawn flag is set only after a successful reply, and
 * it blocks a second request from the same dialog instance.
 */
package com.quavivex.app.consumer.fragment;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.adapter.ReserveListAdapter;
import com.quavivex.app.consumer.observer.ResultObserver;
import com.quavivex.http.Result;
import com.quavivex.lib.imageloader.ImageLoader;
import com.quavivex.pay.common.http.HttpHelper;
import com.quavivex.pay.common.model.Baby;
import com.quavivex.pay.common.model.Reserve;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.ToastUtils;
import app.speech.TtsManager;

public class ReserveDialogFragment extends BaseDialogFragment {

  @BindView(R.id.iv_head)
  ImageView head;
  @BindView(R.id.tv_name)
  TextView name;
  @BindView(R.id.tv_class)
  TextView clsName;
  @BindView(R.id.rlv_reserve)
  RecyclerView reserveListView;
  private final Logger logger = Logger.getLogger(ReserveDialogFragment.class);
  /**
   * Read once, when the fragment object is constructed, so a token saved later is not seen by this
   * instance.
   */
  private final String token = PreferenceUtils.getString("token");
  private ReserveListAdapter adapter;
  /**
   * The adapter holds this same list object, so the list must be changed in place and never
   * reassigned, or the view would keep showing the old rows.
   */
  private List<Reserve> reserves = new ArrayList<>();
  private boolean drawn = false; //领取标记，false表示未领取

  public static ReserveDialogFragment newInstance() {
    return new ReserveDialogFragment();
  }

  /**
   * Null or empty input is ignored and the current rows stay; otherwise the contents are swapped
   * and the whole list is redrawn. Depends on adapter, which initViews creates.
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
    return R.layout.fragment_dialog_reserve;
  }

  @Override
  protected DialogSize getDialogSize(Point displaySize) {
    // Ninety percent of each screen dimension, truncated to int: a 1080 by 1920 display gives a
    // 972 by 1728 dialog.
    return new DialogSize((int) (displaySize.x * 0.9), (int) (displaySize.y * 0.9));
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void setupListeners() {

  }

  @OnClick(R.id.btn_close)
  public void clickClose() {
    this.dismiss();
  }

  @OnClick(R.id.btn_draw)
  public void clickDraw() {
    if (reserves.isEmpty()) {
      showMessage("没有预定可领！");
      return;
    }

    if (drawn) {
      showMessage("预定已被领取，不能重复领取！");
      return;
    }

    // Ids are taken in list order from the rows currently held, which are the ones last passed to
    // showReserveInfo.
    List<Long> reserveIds = new ArrayList<>();
    for (Reserve reserve : reserves) {
      reserveIds.add(reserve.id);
    }

    HttpHelper.reserveTake(reserveIds, token)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new ResultObserver() {
        @Override
        protected void onSuccess(Result result) {
          ReserveDialogFragment.this.showMessage("预定领取成功！");
          // Set only in the success callback, so a failed request leaves drawing possible. A
          // second tap while the first request is still running is not stopped by this flag.
          ReserveDialogFragment.this.drawn = true;
        }
      });
  }

  @Override
  protected void initViews(View view) {
    reserveListView.setHasFixedSize(true);
    reserveListView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new ReserveListAdapter(context, reserves);
    reserveListView.setAdapter(adapter);
  }

  public void showReserveInfo(List<Reserve> reserves, Baby baby) {
    // A null child leaves the header as it was. An empty head address leaves whatever image the
    // view already shows; otherwise the address is loaded together with a default head image
    // resource.
    if (baby != null) {
      name.setText(baby.name);
      clsName.setText(baby.cname);
      if (!TextUtils.isEmpty(baby.head)) {
        ImageLoader.load(ReserveDialogFragment.this, baby.head, head, R.mipmap.default_head);
      }
    }
    // An empty list only triggers the message, and the rows shown before remain.
    if (reserves.isEmpty()) {
      showMessage("没有预定！");
      return;
    }

    replaceReserves(reserves);
  }


}
