/*
 * Runs a card-driven refund in a dialog: a first card loads the holder's orders, scanned barcodes
 * build a refund list from them, OK builds the request payload, and a second card sends the
 * refund. The state field ties these steps together and decides what processCard does with a card;
 * in state 1 a card is ignored. Key events reaching the dialog are forwarded to an outside
 * listener. The RecyclerView adapter shares refundGoods, whose OrderGoods objects come straight
 * from orderInfo and carry the refund counts.
 */
package com.quavivex.app.consumer.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pair.Pair;

import core.toolkit.common.util.StringUtils;
import app.speech.TtsManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.adapter.RefundListAdapter;
import com.quavivex.app.consumer.observer.ResultObserver;
import com.quavivex.http.Result;
import com.quavivex.lib.imageloader.ImageLoader;
import com.quavivex.pay.common.http.HttpHelper;
import com.quavivex.pay.common.model.Order;
import com.quavivex.pay.common.model.OrderGoods;
import com.quavivex.pay.common.model.OrderInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class RefundDialogFragment extends BaseDialogFragment {

    @BindView(R.id.iv_head)
    ImageView head;

    @BindView(R.id.tv_name)
    TextView name;

    @BindView(R.id.tv_class)
    TextView clsName;

    @BindView(R.id.rlv_refund)
    RecyclerView recyclerView;

    @BindView(R.id.tip_refund)
    TextView refundTip;

    private RefundListAdapter adapter;

    private final Logger logger = Logger.getLogger(RefundDialogFragment.class);

    // 当前选择的退货清单
    private List<OrderGoods> refundGoods = new ArrayList<>();

    /**
     * Null until the first card's order query succeeds; addRefundGoodsByBarcode and bindOrderInfo
     * read it.
     */
    private OrderInfo orderInfo;

    /**
     * Filled by onOkClick from the adapter's payload and sent by processCard in state 2.
     */
    private String orderSn;
    private List<JSONObject> refundItems = new ArrayList<>();
    
    /**
     * Set from outside through setKeyListener; each key event the dialog gets is passed to it.
     */
    private View.OnKeyListener keyListener = null;

    // 0: 刷卡查询订单 1：订单查询成功，2：刷店长卡退货
    private int state = 0;

    public static RefundDialogFragment newInstance() {
        return new RefundDialogFragment();
    }

    @Override
    protected void setupListeners() {
    }

    /**
     * If getDialog() returns null, no key listener is installed and only a debug line is written.
     */
    @Override
    protected void initData() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Returning true marks every key event as handled, whether or not a listener is set;
            // the listener is called with a null view.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    logger.debug(">>>>>keyEvent: " + event.getKeyCode());
                    if (keyListener != null) {
                        keyListener.onKey(null, keyCode, event);
                    }
                    return true;
                }
            });
        } else {
            logger.debug(">>>>>dialog is null");
        }
    }

    @Override
    protected BaseDialogFragment.DialogSize getDialogSize(Point point) {
        // Takes 90% of each side, so a 1920×1080 screen gives 1728×972.
        return new DialogSize((int) (point.x * 0.9), (int) (point.y * 0.9));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_refund;
    }

    @Override
    protected void initViews(View dialogView) {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds refundGoods itself, so edits to that list or its items show after
        // notifyDataSetChanged.
        adapter = new RefundListAdapter(context, refundGoods);
        recyclerView.setAdapter(adapter);

        refundTip.setVisibility(View.VISIBLE);
        refundTip.setText("请先刷学生卡！");
        TtsManager.getInstance().speak("请先刷学生卡");
    }

    private void bindOrderInfo() {
        name.setText(orderInfo.name);
        clsName.setText(orderInfo.clsName);

        if (!StringUtils.isEmpty(orderInfo.head)) {
            ImageLoader.load(this, orderInfo.head, head, R.mipmap.default_head);
        }
    }

    /**
     * First raises the count of an item already in the list. Failing that, it searches the orders
     * for a line that still has units left, records that order's number in sn and starts the line
     * at 1. With number 2, three scans of one barcode give 1, then 2, then a search of the orders;
     * if no other line with that barcode has units left, a prompt is spoken and nothing changes.
     */
    public void addRefundGoodsByBarcode(String barcode) {
        logger.debug(">>>>>>barcode= " + barcode);
        boolean isInRefundList = false;
        for (OrderGoods og : refundGoods) {
            if (Objects.equals(og.barcode, barcode)) {
                // An item at its limit is passed over, so another order line with the same barcode
                // can take the scan.
                if (og.number > og.refundNumber) {
                    og.refundNumber = og.refundNumber + 1;
                    isInRefundList = true;
                    break;
                }
            }
        }
        if (!isInRefundList) {
            for (Order order : orderInfo.orders) {
                for (OrderGoods og : order.goods) {
                    if (Objects.equals(og.barcode, barcode)) {
                        if (og.number > og.refundNumber) {
                            og.sn = order.sn;
                            og.refundNumber = 1;
                            // The OrderGoods object from orderInfo is added as is, so later
                            // increments change the object inside orderInfo too.
                            refundGoods.add(og);
                            isInRefundList = true;
                            break;
                        }
                    }
                }
                if (isInRefundList) {
                    break;
                }
            }
        }
        if (isInRefundList) {
            adapter.notifyDataSetChanged();
        } else {
            TtsManager.getInstance().speak("没有购买记录或退货数量超过！");
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {
        // The request is not sent here. The next card in processCard sends it, and only if this
        // payload has an order number and at least one item.
        state = 2; // 退货逻辑
        refundTip.setVisibility(View.VISIBLE);
        refundTip.setText("请先刷店长卡！");
        TtsManager.getInstance().speak("请先刷店长卡");
        // pair.left is the order number and pair.right the item list; both are replaced on every
        // OK.
        Pair<String, List<JSONObject>> pair = adapter.buildRefundPayload();
        refundItems = pair.right;
        orderSn = pair.left;
    }

    public void setKeyListener(View.OnKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * Reads state: 0 queries the orders for the card, 2 sends the refund built in onOkClick, and 1
     * ignores the card. Both requests run on the io scheduler and report on the main thread.
     */
    public void processCard(String token, String card) {
        if (state == 0) {
            HttpHelper.orderList(token, card)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(getActivity(), "正在查询订单，请稍后...") {

                        @Override
                        protected void showError(Result result) {
                            super.showError(result);
                            TtsManager.getInstance().speak("查询订单失败，请确认卡片正确！");
                        }

                        @Override
                        protected void onSuccess(Result result) {
                            refundTip.setVisibility(View.INVISIBLE);
                            TtsManager.getInstance().speak("查询订单成功！");
                            try {
                                // state moves to 1 only when the data parses; on a parse error it
                                // stays 0, so the next card queries again.
                                orderInfo = JSON.parseObject(result.getData(), OrderInfo.class);
                                state = 1;
                                bindOrderInfo();
                            } catch (Exception e) {
                                logger.error("查询订单结果解析异常：", e);
                            }
                        }
                    });
        } else if (state == 2) {
            // With no order number or no items, a spoken prompt follows, and the flow goes back to the
            // order query, or to adding goods once orders are loaded.
            if (orderSn != null && !refundItems.isEmpty()) {
                HttpHelper.refund(token, card, orderSn, refundItems)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(getActivity(), "正在退货，请稍后...") {
                            @Override
                            protected void showError(Result result) {
                                super.showError(result);
                                TtsManager.getInstance().speak("退货失败，请确认卡片正确！");
                            }

                            @Override
                            protected void onSuccess(Result result) {
                                //界面上显示退款成功
                                TtsManager.getInstance().speak("退货成功！");
                                OrderInfo refundResult = JSON.parseObject(result.getData(), OrderInfo.class);
                                refundTip.setText(String.format("退货成功！\n卡内余额：%s", refundResult.balance));
                                // Done: later cards are ignored, so the refund is not sent twice.
                                state = 1;
                            }
                        });
            } else {
                TtsManager.getInstance().speak("请先选退货商品！");
                state = orderInfo == null ? 0 : 1;
            }
        }
    }

}
