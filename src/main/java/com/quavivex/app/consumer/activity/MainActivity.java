/*
 * Runs the checkout screen. Scanned or typed barcodes arrive as TextHolder events. They are looked
 * up in the local Product box and merged into selectedProducts, which backs both the list adapter
 * and the total label. A card swipe is routed to whichever of the pay, reserve or refund dialogs
 * is showing; a payment goes out as a Buy built from the cart, and a PAYED state clears the cart.
 * The cart can be parked in PendingOrderStore and swapped back later, and printer callbacks update
 * the toolbar subtitle only while App.printerSwitchOn is set.
 */
package com.quavivex.app.consumer.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.toolkit.common.card.event.CardEvent;
import core.toolkit.common.bus.EventBusHelper;
import core.toolkit.common.db.DatabaseManager;
import core.toolkit.common.util.AppInfo;
import core.toolkit.common.util.NetworkChecker;
import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;

import app.receipt.ReceiptFormatter;
import app.speech.TtsManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.common.base.activity.BaseActivity;
import com.quavivex.app.consumer.App;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.adapter.ProductCheckAdapter;
import com.quavivex.app.consumer.model.TextHolder;
import com.quavivex.app.consumer.observer.ResultObserver;
import com.quavivex.app.consumer.fragment.ManualInputDialogFragment;
import com.quavivex.app.consumer.fragment.PendingOrderRecordsDialogFragment;
import com.quavivex.app.consumer.fragment.RefundDialogFragment;
import com.quavivex.app.consumer.fragment.ReserveDialogFragment;
import com.quavivex.app.consumer.fragment.ReserveTotalDialogFragment;
import com.quavivex.app.consumer.order.PendingOrderStore;
import com.quavivex.http.Result;
import com.quavivex.lib.utils.keymananger.BaseKeyManager;
import com.quavivex.lib.utils.keymananger.ScanKeyManagerFactory;
import com.quavivex.pay.common.constant.PayState;
import com.quavivex.pay.common.database.model.Category;
import com.quavivex.pay.common.database.model.Product;
import com.quavivex.pay.common.database.model.Product_;
import com.quavivex.pay.common.dialog.PayDialogFragment;
import com.quavivex.pay.common.event.EventBuyProduct;
import com.quavivex.pay.common.http.HttpHelper;
import com.quavivex.pay.common.model.Baby;
import com.quavivex.pay.common.model.Buy;
import com.quavivex.pay.common.model.Goods;
import com.quavivex.pay.common.model.Reserve;
import com.quavivex.printer.ConnectState;
import com.quavivex.printer.ConnectionListener;
import com.quavivex.printer.PrinterDevice;
import com.quavivex.printer.PrinterHelper;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 * 包含消费界面
 * 打印机连接
 */

public class MainActivity extends BaseActivity implements ConnectionListener {

    @BindView(R.id.tv_total)
    TextView totalAmountView;
    @BindView(R.id.rlv_checklist)
    RecyclerView payListView;
    private ProductCheckAdapter productAdapter;

    @BindView(R.id.btn_see_pending_order)
    Button btn_see_pending_order;

    private final Logger log = Logger.getLogger(MainActivity.class);
    /**
     * Local product catalog: initState refills it from the home request, and addProductByBarcode
     * queries it.
     */
    private final Box<Product> productBox = DatabaseManager.getBoxStore().boxFor(Product.class);

    /**
     * Read once when the activity is built; initState sends the user to login when it is empty,
     * and every request below sends this value.
     */
    private final String token = PreferenceUtils.getString("token");
    /**
     * The same singleton that addPendingOrder reaches through PendingOrderStore.getInstance().
     */
    private final PendingOrderStore pendingOrderManager = PendingOrderStore.getInstance();

    /**
     * The cart. The adapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged and a total update, or the screen shows stale rows.
     */
    private final List<Product> selectedProducts = new ArrayList<>();
    /**
     * The dialog fields stay set after dismissal, so onEventSwipeCard and onEventBarcode route by
     * isDialogShowing rather than by null checks alone.
     */
    private PayDialogFragment payDialog;
    private ReserveDialogFragment reserveDialog;
    private RefundDialogFragment refundDialog;
    private PendingOrderRecordsDialogFragment pendingOrderDialog;

    /**
     * Receives every non-back key from dispatchKeyEvent and from the refund dialog's key listener,
     * and hands each finished code to handleScanCode.
     */
    private BaseKeyManager scanKeyManager;

    private Random random = new Random();
    /**
     * Time of the last back press that only showed the toast; starting at 0 makes the first press
     * always warn instead of exit.
     */
    private long lastBackPressTime = 0;

    @Override
    public void initView() {

        // The layout must be inflated before ButterKnife.bind, which looks the bound views up in
        // it.
        setContentView(R.layout.activity_main);
        //绑定控件
        ButterKnife.bind(this);
        // The toolbar is not a bound field, so it is looked up by hand before its title is set.
        toolbar = findViewById(R.id.toolbar);

        //软件名称和版本号
        try {
            // Formatting failures are caught so the screen still opens without a title.
            toolbar.setTitle(String.format(getString(R.string.app_info),
                AppInfo.getInstance().name));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //软键盘扫码
        scanKeyManager = ScanKeyManagerFactory.create(ScanKeyManagerFactory.Type.NUMBER,
            this::handleScanCode);
    }

    @Override
    public void initListeners() {
        //结算清单
        payListView.setHasFixedSize(true);
        payListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the cart list itself, not a copy.
        productAdapter = new ProductCheckAdapter(this, selectedProducts);
        //产品item 删除 监听 更新总价
        productAdapter.setDeleteListener(product -> {
            // Runs after a row is deleted: an empty cart shows 0, otherwise the total is
            // recomputed from what remains.
            if (selectedProducts.isEmpty()) {
                updateTotalAmount(0.f);
            } else {
                updateTotalAmount(calculateTotal());
            }
        });
        payListView.setAdapter(productAdapter);

        //隐藏 回退按钮
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        //初始化 总价
        updateTotalAmount(0.f);
        //更新 挂单数
        updatePendingOrderCount();

        // Registers for printer connection callbacks; onDestroy removes the registration.
        PrinterHelper.getInstance().addListener(this);

    }

    @Override
    protected void initState() {
        //注册 事件订阅
        EventBusHelper.register(this);

        // The bus is registered before this check, so the unregister in onDestroy still has a
        // matching registration when the activity finishes early here.
        if (StringUtils.isEmpty(token)) {
            log.warn("token为空");
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
            return;
        }

        // Offline, the home request is skipped and the products already stored stay usable for
        // scanning.
        if (!NetworkChecker.isConnected()) {
            return;
        }

        HttpHelper.home(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResultObserver(MainActivity.this, "正在加载数据...") {
                @Override
                protected void onSuccess(Result result) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        if (jsonObject.containsKey("categorys")) {
                            List<Category> categories =
                                JSON.parseArray(jsonObject.getString("categorys"), Category.class);

                            // The box is wiped only when a non-empty category list arrives, so a
                            // missing or empty list keeps the old catalog; products are then put
                            // one category at a time.
                            if ((categories != null) && !categories.isEmpty()) {
                                productBox.removeAll();//删除
                                for (Category category : categories) {
                                    productBox.put(category.products);
                                }//添加产品
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged, and the stored products are left as they
                        // were.
                        log.error("首页数据解析失败！", e);
                    }
                }
            });
    }

    /**
     * 挂单
     */
    @OnClick(R.id.btn_add_pending_order)
    public void addPendingOrder() {
        // An empty cart is never parked.
        if (selectedProducts.isEmpty()) {
            ToastUtils.show("当前无待结账的商品");
        } else {
            //添加到挂单
            PendingOrderStore.getInstance().addOrder(selectedProducts);
            //清空待结账
            selectedProducts.clear();

            // Notifies after clearing, because the adapter shares the cleared list.
            productAdapter.notifyDataSetChanged();
            ToastUtils.show("挂单成功");
            updateTotalAmount(0.f);
            //更新挂单数
            updatePendingOrderCount();
        }
    }

    /**
     * 取消点购
     * 清空 待结账
     */
    @OnClick(R.id.btn_clear)
    public void clear() {
        selectedProducts.clear();
        productAdapter.notifyDataSetChanged();
        updateTotalAmount(0.f);
    }

    /**
     * Callers pass 0 for an empty cart and calculateTotal otherwise.
     */
    private void updateTotalAmount(float totalPrice) {
        totalAmountView.setText(getString(R.string.total_amount, totalPrice));
    }

    /**
     * Only reached from onEventSwipeCard after reserveDialog was found showing, so reserveDialog
     * is set when onSuccess uses it.
     */
    private void queryReserve(String cardAddress) {
        HttpHelper.reserveFind(cardAddress, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResultObserver(this, "正在查询预订，请稍后...") {
                @Override
                protected void showError(Result result) {
                    // Keeps the default error display and adds a spoken failure notice.
                    super.showError(result);
                    TtsManager.getInstance().speak("查询预订失败，请确认卡片正确！");
                }

                @Override
                protected void onSuccess(Result result) {
                    TtsManager.getInstance().speak("查询预订成功！");
                    // Missing keys leave baby null and reserves empty, and the dialog is still
                    // shown with them.
                    Baby baby = null;
                    List<Reserve> reserves = new ArrayList<>();
                    try {
                        JSONObject jsonObject = JSON.parseObject(result.getData());

                        if (jsonObject.containsKey("baby")) {
                            baby = JSON.parseObject(jsonObject.getString("baby"), Baby.class);
                        }
                        if (jsonObject.containsKey("reserves")) {
                            reserves = JSON.parseArray(
                                jsonObject.getString("reserves"), Reserve.class);
                        }
                        //显示 预订信息
                        reserveDialog.showReserveInfo(reserves, baby);
                    } catch (Exception e) {
                        log.error("查询预订结果解析异常：", e);
                    }
                }
            });
    }

    /**
     * Three outcomes: onSuccess and showError both parse the response data as a Baby and let the
     * dialog show the result, while onError shows a plain failure.
     */
    private void submitPayment(Buy buy) {
        HttpHelper.buy(token, buy)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResultObserver(this, "正在付款，请稍后...") {
                @Override
                protected void showError(Result result) {
                    super.showError(result);

                    try {
                        // An error response can still carry account data, so it is parsed the same
                        // way as a success.
                        Baby babyInfo = JSON.parseObject(result.getData(), Baby.class);
                        payDialog.showPayResult(babyInfo, result);
                    } catch (Exception e) {
                        log.error("Pay result parser exception: ", e);
                    }
                }

                @Override
                protected void onSuccess(Result result) {
                    try {
                        Baby babyInfo = JSON.parseObject(result.getData(), Baby.class);
                        payDialog.showPayResult(babyInfo, result);

                        // Printing depends on the same App.printerSwitchOn flag that gates the printer
                        // subtitles. The receipt is built from selectedProducts, so the paid items
                        // must still be in it here.
                        if (App.printerSwitchOn) {
                            PrinterHelper.getInstance().print(
                                ReceiptFormatter.formatReceipt(selectedProducts, babyInfo));
                        }
                    } catch (Exception e) {
                        log.error("Pay result parser exception: ", e);
                    }
                }

                // Covers failures where there is no Result, so only the failed state can be shown.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    payDialog.showPayFailed();
                }
            });
    }

    /**
     * 统计 总价
     */
    private float calculateTotal() {
        // Sums count times price as a float. Example: counts 2 and 1 at prices 3.5 and 1.2 give
        // 7.0 + 1.2 = 8.2.
        float total = 0.f;

        for (Product product : selectedProducts) {
            total += product.count * product.price;
        }

        return total;
    }

    /**
     * Concatenates epoch seconds and six random decimal digits, so a 10-digit seconds value yields
     * a 16-character id. Two ids from the same second differ only if the random digits do.
     */
    private String generateBuyId() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis() / 1000);
        for (int i = 0; i < 6; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 处理 扫码结果
     */
    private void handleScanCode(String code) {
        // Posts an event rather than acting directly, so onEventBarcode routes the code on the
        // main thread to refund or to the cart.
        logger.debug(">>>>>扫码结果:" + code);
        //发出 条码事件 退货/消费
        EventBusHelper.post(new TextHolder(code));
    }

    private void onPayStateChanged(PayState state) {

        // Only PAYED clears the cart; every other state leaves it for a retry.
        if (state == PayState.PAYED) {
            clear();//清单
        }
    }

    private void updatePendingOrderCount() {
        // Updates the button label with the current count, so it is called after every park,
        // restore or removal.
        int orderCount = pendingOrderManager.getOrderCount();
        btn_see_pending_order.setText(String.format(
            getString(R.string.format_button_see_pending_order), orderCount));
    }

    @Override
    public void onConnecting() {
        // Each printer callback changes the subtitle only when printing is switched on; otherwise
        // the subtitle set in onResume stays.
        if (App.printerSwitchOn) {
            toolbar.setSubtitle(R.string.printer_connecting);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        logger.debug(">>>>>keyEvent: " + event.getKeyCode());

        // Back passes through so that onBackPressed's double-press exit works. Every other key is
        // consumed by the scanner and never reaches focused views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        } else {
            scanKeyManager.onKeyEvent(event);
            return true;
        }
    }

    @Override
    public void onDisconnected() {
        if (App.printerSwitchOn) {
            toolbar.setSubtitle(R.string.printer_disconnect);
        }
    }

    @Override
    public void onBluetoothConnected(PrinterDevice printerDevice) {
        if (App.printerSwitchOn) {
            toolbar.setSubtitle(R.string.printer_connected);
        }
    }

    @Override
    public void onUsbConnected(PrinterDevice printerDevice) {
        if (App.printerSwitchOn) {
            toolbar.setSubtitle(R.string.printer_connected);
        }
    }

    /**
     * 手动输入
     */
    @OnClick(R.id.btn_input)
    public void manualInput() {
        ManualInputDialogFragment.newInstance()
            .show(getSupportFragmentManager(), "ManualInputDialogFragment");
    }

    /**
     * 手动 散柜 退货
     */
    @OnClick(R.id.btn_sporadic_refund)
    public void manualSporadicRefund() {

        // A fresh dialog is made on each click. Its key listener feeds the same scanner, because
        // keys pressed while the dialog has focus do not pass through this activity's
        // dispatchKeyEvent.
        refundDialog = RefundDialogFragment.newInstance();
        refundDialog.setKeyListener((v, keyCode, event) -> {
            scanKeyManager.onKeyEvent(event);
            return true;
        });

        refundDialog.show(getSupportFragmentManager(), "RefundDialogFragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // A second press within 2000 ms exits and kills the process; a slower press restarts the
        // window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show("再按一次退出应用");
        } else {
            super.onBackPressed();
            //exit app
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the list's layout manager to lay out again after the configuration change.
        if (payListView.getLayoutManager() != null) {
            payListView.getLayoutManager().requestLayout();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);

        // Dismisses the pending-order dialog only if it is still showing.
        if (pendingOrderDialog != null && pendingOrderDialog.isDialogShowing()) {
            pendingOrderDialog.dismiss();
        }

        PrinterHelper.getInstance().removeListener(this);
        // Leaving the main screen also drops the printer connection.
        PrinterHelper.getInstance().disconnect();

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBarcode(TextHolder holder) {
        //扫码 --商品查询
        String barcode = holder.getText();
        // While the refund dialog is showing, barcodes go to it instead of the cart.
        if (refundDialog != null && refundDialog.isDialogShowing()) {//退货
            refundDialog.addRefundGoodsByBarcode(barcode);
        } else {//扫码 消费
            //查询商品并加入待结账
            addProductByBarcode(barcode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventProduct(EventBuyProduct event) {
        //计算 待结账 总价
        float totalPrice = 0;
        // Gives the same sum as calculateTotal, recomputed whenever an EventBuyProduct is posted.
        for (Product product : selectedProducts) {
            totalPrice += product.count * product.price;
        }
        updateTotalAmount(totalPrice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwipeCard(CardEvent event) {
        //刷卡事件
        String cardAddress = event.getCardNumber();

        // Priority is pay, then reserve, then refund. Payment needs a dialog that is showing and
        // not yet paid, and a swipe with none of these dialogs showing is ignored.
        if ((payDialog != null) && !payDialog.isPaid() && payDialog.isDialogShowing()) {
            //处理 支付
            payDialog.setPayState(PayState.PAYING);

            // One Goods entry per cart row, carrying product id and count, under a new buy id.
            Buy buy = new Buy();
            buy.card = cardAddress;
            buy.buy_id = generateBuyId();
            buy.goods = new ArrayList<>();

            for (Product product : selectedProducts) {
                Goods goods = new Goods();
                goods.productId = product.id;
                goods.number = product.count;
                // isDraw is 1 for products not marked as booking and 0 for booked ones.
                goods.isDraw = !product.isBooking ? 1 : 0;
                buy.goods.add(goods);
            }
            //提交订单
            submitPayment(buy);
        } else if (reserveDialog != null && reserveDialog.isDialogShowing()) {
            //处理 预订
            queryReserve(cardAddress);
        } else if (refundDialog != null && refundDialog.isDialogShowing()) {
            //处理 散柜退货
            refundDialog.processCard(token, cardAddress);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_logout) {
            // Clearing the stored token makes the next launch go to login through initState.
            PreferenceUtils.put("token", "");
            startActivity(new Intent(this, LoginActivity.class));
            this.finish();
        } else if (id == R.id.menu_student_reserve) {//单个查询
            // A new reserve dialog replaces the field, which onEventSwipeCard then checks.
            reserveDialog = ReserveDialogFragment.newInstance();
            reserveDialog.show(getSupportFragmentManager(), "ReserveDialogFragment");
        } else if (id == R.id.menu_total_reserve) {
            ReserveTotalDialogFragment.newInstance().show(getSupportFragmentManager(), "ReserveTotalDialogFragment");
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Every menu item counts as handled, including unknown ids.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The subtitle is rebuilt from the live state on resume, since callbacks may have fired
        // while the screen was away; an unlisted state leaves the subtitle unchanged.
        if (!App.printerSwitchOn) {
            toolbar.setSubtitle(R.string.printer_switch_unopen);
        } else {
            ConnectState state = PrinterHelper.getInstance().getConnectState();

            if (state == ConnectState.DISCONNECT) {
                toolbar.setSubtitle(getString(R.string.printer_disconnect));
            } else if (state == ConnectState.CONNECTED) {
                toolbar.setSubtitle(getString(R.string.printer_connected));
            } else if (state == ConnectState.CONNECTING) {
                toolbar.setSubtitle(getString(R.string.printer_connecting));
            }
        }
    }

    /**
     * 点击 结账
     */
    @OnClick(R.id.btn_pay)
    public void pay() {
        // Refuses to open payment for an empty cart, with both a toast and speech.
        if (selectedProducts.isEmpty()) {
            ToastUtils.show("请先选购商品");
            TtsManager.getInstance().speak("请先选购商品");
        } else {
            payDialog = PayDialogFragment.newInstanceFromProducts(selectedProducts,
                PayDialogFragment.UsageScene.CONSUMER);
            // Through this listener a PAYED state clears the cart.
            payDialog.setPayStateListener(this::onPayStateChanged);
            // showNow adds the dialog at once, so isDialogShowing is already true for the next
            // card swipe.
            payDialog.showNow(getSupportFragmentManager(), "PayDialogFragment");
        }
    }

    /**
     * 加入 待结账
     */
    public void addProduct(Product product) {
        // Matching uses the list's indexOf, so whether a rescan raises a count or adds a row
        // depends on Product's equality. New rows go to the top, at index 0.
        int index = selectedProducts.indexOf(product);
        if (index > -1) {
            //产品已存在 count+1
            selectedProducts.get(index).count++;
        } else {
            //不存在 就添加
            selectedProducts.add(0, product);
        }
        productAdapter.notifyDataSetChanged();
        updateTotalAmount(calculateTotal());
    }

    /**
     * 扫码 到达 商品库查询
     */
    public void addProductByBarcode(String barcode) {
        // Empty or missing barcodes are rejected before the query.
        if (StringUtils.isEmpty(barcode)) {
            ToastUtils.show("商品编码不能为空");
            log.warn("barcode is empty!");
            return;
        }

        // Exact match on barcode; if several products share it, the first found is used.
        QueryBuilder<Product> builder = productBox.query();
        builder.equal(Product_.barcode, barcode);
        Product product = builder.build().findFirst();

        // An unknown barcode leaves the cart untouched and warns by toast, speech and log.
        if (product == null) {
            ToastUtils.show("找不到商品:" + barcode);
            TtsManager.getInstance().speak("商品未入库，请先入库");
            log.warn("Product is null for barcode: " + barcode);
        } else {
            addProduct(product);
        }
    }


    /**
     * 点击 查看挂单
     */
    @OnClick(R.id.btn_see_pending_order)
    public void seePendingOrder() {

        // A new dialog on each click; the listener below is what keeps the cart and the count in
        // sync.
        pendingOrderDialog = PendingOrderRecordsDialogFragment.newInstance();
        pendingOrderDialog.setListener(new PendingOrderRecordsDialogFragment.OrderListener() {
            //选择并复用挂单
            @Override
            public void onOrderSelected(List<Product> orderProducts, int index) {
                //选择 挂单列表 并从挂单中删除
                pendingOrderDialog.dismiss();

                //从挂单中删除 当前
                pendingOrderManager.removeOrder(index);

                //如果 待结算列表不为空，就加入挂单
                if (!selectedProducts.isEmpty()) {
                    // A non-empty current cart is parked as a new pending order before the chosen
                    // one replaces it, so no items are lost.
                    pendingOrderManager.addOrder(selectedProducts);
                    selectedProducts.clear();
                }
                //选的列表 新增到 待结账
                selectedProducts.addAll(orderProducts);

                //通知更新
                productAdapter.notifyDataSetChanged();
                updateTotalAmount(calculateTotal());
                updatePendingOrderCount();
            }

            //删除某个挂单，用于更新数字
            @Override
            public void onOrderRemoved() {
                // Called when an order is deleted in the dialog, so only the count needs
                // refreshing.
                updatePendingOrderCount();
            }
        });
        pendingOrderDialog.show(getSupportFragmentManager(), "pendingOrderRecordsDialog");
    }
}
