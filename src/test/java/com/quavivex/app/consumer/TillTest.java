/*
 * Acceptance tests of the till screen, each driving the app through Till from login and checking
 * what a cashier sees: totals, list rows, toasts, spoken prompts, dialogs and the printed receipt.
 * The product codes and the two card numbers must match the data the app gets from its backend.
 * Helpers at the end read text from the open dialog or inside a list row, and click parts of rows
 * directly.
 */
package com.quavivex.app.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.consumer.activity.MainActivity;
import com.quavivex.app.consumer.fragment.ManualInputDialogFragment;
import com.quavivex.app.consumer.order.PendingOrderStore;
import com.quavivex.pay.common.dialog.PayDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Scan, manual input, cart editing, held orders, pay, printer status, receipt. */
public class TillTest extends AppTestCase {

    @Test
    public void scansAddProductsAndASecondScanRaisesTheCount() {
        till = Till.loggedIn();
        till.keys("6901234567890");
        till.keys("6901234567893");
        till.keys("6901234567890");
        // Worked total: code ...890 twice at 6.50 plus ...893 once at 3.00 gives 16.00. There are
        // only two rows because a repeat scan raises the count instead of adding a row.
        assertEquals("合计：16.00元", text(R.id.tv_total));
        assertEquals(2, list(R.id.rlv_checklist).getAdapter().getItemCount());
        // The newest product sits at row 0, so the product scanned twice is row 1.
        assertEquals("2", text(till.rowView(R.id.rlv_checklist, 1), R.id.tv_count));

        till.keys("123");
        assertEquals("找不到商品:123", ShadowToast.getTextOfLatestToast());
        assertEquals("商品未入库，请先入库", spoken());
        // keys("") sends Enter alone, which tests an empty code.
        till.keys("");
        assertEquals("商品编码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("合计：16.00元", text(R.id.tv_total));
    }

    @Test
    public void manualInputListsMatchesFromFourCharactersAndAddsThePickOrTheTypedCode() {
        till = Till.loggedIn();
        till.click(R.id.btn_input);
        assertTrue(till.dialog() instanceof ManualInputDialogFragment);
        till.type(R.id.et_barcode, "7893");
        // Matches arrive after typing, so the count is polled with await instead of being read
        // once; four characters give one match and three give none.
        assertTrue(till.await(() -> list(R.id.recycler_query_result).getAdapter().getItemCount() == 1, 2000));
        till.type(R.id.et_barcode, "789");
        assertTrue(till.await(() -> list(R.id.recycler_query_result).getAdapter().getItemCount() == 0, 2000));
        till.type(R.id.et_barcode, "7893");
        assertTrue(till.await(() -> list(R.id.recycler_query_result).getAdapter().getItemCount() == 1, 2000));
        assertEquals("纯牛奶", text(till.rowView(R.id.recycler_query_result, 0), R.id.tv_name));
        till.row(R.id.recycler_query_result, 0);
        // Picking a row closes the dialog and adds that product at 3.00.
        assertEquals(null, till.dialog());
        assertEquals("合计：3.00元", text(R.id.tv_total));

        till.click(R.id.btn_input);
        till.type(R.id.et_barcode, "6901234567890");
        till.click(R.id.btn_ok);
        // 3.00 plus 6.50 for the typed code.
        assertEquals("合计：9.50元", text(R.id.tv_total));

        till.click(R.id.btn_input);
        till.click(R.id.btn_ok);
        assertEquals("条形码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("条形码不能为空", spoken());
        // An empty code keeps the dialog open.
        assertTrue(till.dialog() instanceof ManualInputDialogFragment);
    }

    @Test
    public void rowButtonsChangeCountsAndTotalAndClearEmptiesTheCart() {
        till = Till.loggedIn();
        till.keys("6901234567890");
        till.keys("6901234567893");
        // This helper presses a view inside a row directly, not through the search Till.row does.
        click(R.id.rlv_checklist, 1, R.id.iv_add);
        assertEquals("2", text(till.rowView(R.id.rlv_checklist, 1), R.id.tv_count));
        // Row 1 is ...890 with a count of 2, and 2 × 6.50 = 13.0.
        assertEquals("￥13.0", text(till.rowView(R.id.rlv_checklist, 1), R.id.tv_total_price));
        assertEquals("合计：16.00元", text(R.id.tv_total));
        click(R.id.rlv_checklist, 1, R.id.iv_minus);
        assertEquals("合计：9.50元", text(R.id.tv_total));
        click(R.id.rlv_checklist, 0, R.id.iv_delete);
        assertEquals(1, list(R.id.rlv_checklist).getAdapter().getItemCount());
        assertEquals("合计：6.50元", text(R.id.tv_total));
        // Two minus presses from a count of 1 end at 0 with the row kept, so the count stops at
        // zero.
        click(R.id.rlv_checklist, 0, R.id.iv_minus);
        click(R.id.rlv_checklist, 0, R.id.iv_minus);
        assertEquals("0", text(till.rowView(R.id.rlv_checklist, 0), R.id.tv_count));
        assertEquals("合计：0.00元", text(R.id.tv_total));

        till.keys("6901234567893");
        till.click(R.id.btn_clear);
        assertEquals(0, list(R.id.rlv_checklist).getAdapter().getItemCount());
        assertEquals("合计：0.00元", text(R.id.tv_total));
    }

    @Test
    public void heldOrdersAreCountedRestoredAndDeletedByTheirCurrentRow() {
        // The held-order store is a singleton that outlives a single test, so it is emptied first.
        PendingOrderStore.getInstance().getOrders().clear();
        till = Till.loggedIn();
        till.click(R.id.btn_add_pending_order);
        assertEquals("当前无待结账的商品", ShadowToast.getTextOfLatestToast());
        for (String code : new String[]{"6901234567890", "6901234567891", "6901234567892"}) {
            till.keys(code);
            till.click(R.id.btn_add_pending_order);
        }
        assertEquals("挂单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("查看挂单(3)", text(R.id.btn_see_pending_order));
        // Holding an order moves the cart into the store and empties it.
        assertEquals("合计：0.00元", text(R.id.tv_total));
        till.keys("6901234567893");

        till.click(R.id.btn_see_pending_order);
        assertEquals(3, list(R.id.recyclerView).getAdapter().getItemCount());
        // The newest held order is listed first.
        assertEquals("乐事薯片(1件)", text(till.rowView(R.id.recyclerView, 0), R.id.tv_content));
        click(R.id.recyclerView, 0, R.id.btn_delete);
        // the last row, once third, now second: deleting it must remove 旺旺雪饼
        click(R.id.recyclerView, 1, R.id.btn_delete);
        assertEquals("查看挂单(1)", text(R.id.btn_see_pending_order));
        assertEquals("奥利奥饼干(1件)", text(till.rowView(R.id.recyclerView, 0), R.id.tv_content));

        // The asserts expect a swap: the cart with the milk becomes the held order, so the count
        // stays at 1 and the restored order's 8.00 fills the cart.
        click(R.id.recyclerView, 0, R.id.item_layout);
        assertEquals(null, till.dialog());
        assertEquals("合计：8.00元", text(R.id.tv_total));
        assertEquals("查看挂单(1)", text(R.id.btn_see_pending_order));
        assertEquals("纯牛奶", PendingOrderStore.getInstance().getOrders().get(0).get(0).title);
    }

    @Test
    public void payShowsTheTotalAndAfterADeclineOrAFailureAnotherSwipePays() throws Exception {
        till = Till.loggedIn();
        till.click(R.id.btn_pay);
        assertEquals("请先选购商品", ShadowToast.getTextOfLatestToast());
        assertEquals("请先选购商品", spoken());

        till.keys("6901234567890");
        till.click(R.id.btn_pay);
        assertTrue(till.dialog() instanceof PayDialogFragment);
        assertEquals("消费总计:6.5元，共1件", text(R.id.tv_amount));
        // Card ...679 is declined for a balance below the 6.5 total.
        till.swipe("0012345679");
        assertTrue(till.await(() -> text(R.id.tv_result).equals("余额不足"), 3000));
        assertEquals("李小红", text(R.id.tv_name));
        assertEquals("二年级(3)班", text(R.id.tv_class));
        assertEquals("卡内余额：5.0元", text(R.id.tv_balance));

        ConnectivityManager network = (ConnectivityManager) till.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the next payment fails and shows the network toast.
        shadowOf(network).setActiveNetworkInfo(null);
        till.swipe("0012345680");
        assertTrue(till.await(() -> text(R.id.tv_result).equals("付款失败,请重新支付"), 3000));
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
        // The saved network info is put back so the retry can go through.
        shadowOf(network).setActiveNetworkInfo(online);

        till.swipe("0012345680");
        assertTrue(till.await(() -> text(R.id.tv_result).equals("支付成功"), 3000));
        assertEquals("王小刚", text(R.id.tv_name));
        assertEquals("三年级(2)班", text(R.id.tv_class));
        assertTrue(text(R.id.tv_balance).startsWith("扣费后余额："));
        // The cart is cleared only when the dialog closes.
        assertEquals("合计：6.50元", text(R.id.tv_total));
        till.click(R.id.btn_close);
        assertEquals(null, till.dialog());
        assertEquals("合计：0.00元", text(R.id.tv_total));
    }

    @Test
    public void subtitleFollowsThePrinterAndAPaidReceiptIsPrinted() throws Exception {
        Till.pairPrinter();
        till = Till.loggedIn();
        // The subtitle goes through three states: printer off, on but not connected, and
        // connected.
        assertEquals("打印机未开启", subtitle());
        settings(() -> till.click(R.id.switchPrinter));
        assertTrue(till.activity instanceof MainActivity);
        assertEquals("打印机未连接", subtitle());
        pay("6901234567896");
        assertEquals("打印机未连接，请先连接打印机！", ShadowToast.getTextOfLatestToast());
        // Nothing is printed while no printer is connected.
        assertEquals("", Till.printed());

        settings(() -> {
            till.click(R.id.rbBluetooth);
            till.click(R.id.btnConnectPrinter);
            // The connect button starts a discovery; Till.discover answers it with the paired
            // printer, which row 0 then picks.
            till.row(R.id.recyclerView, 0);
        });
        assertEquals("打印机已连接", subtitle());
        pay("6901234567896");
        String out = Till.printed();
        assertTrue(out, out.startsWith("\u001b@"));
        assertTrue(out, out.contains("操作员：admin\n"));
        // The receipt line holds the code, quantity, unit price and line price of the one product.
        assertTrue(out, out.contains("铅笔\n6901234567896   1  1.50  1.50\n"));
        assertTrue(out, out.contains("总数量：1件，总价：1.50元\n卡内余额："));

        settings(() -> till.click(R.id.switchPrinter));
        assertEquals("打印机未开启", subtitle());
    }

    /** Opens Settings from the menu, does the steps there and goes back to the till. */
    private void settings(Runnable steps) {
        till.click(R.id.menu_settings);
        steps.run();
        // back finishes Settings, and Till.follow resumes the till screen.
        till.back();
    }

    /** Scans one product and pays it with the good card, then closes the pay dialog. */
    private void pay(String code) throws Exception {
        till.keys(code);
        till.click(R.id.btn_pay);
        till.swipe("0012345680");
        assertTrue(till.await(() -> text(R.id.tv_result).equals("支付成功"), 3000));
        till.click(R.id.btn_close);
    }

    private String subtitle() {
        // String.valueOf turns a missing subtitle into "null" instead of throwing.
        return String.valueOf(((Toolbar) till.activity.findViewById(R.id.toolbar)).getSubtitle());
    }

    private static String spoken() {
        // Reads from the last TextToSpeech instance created.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private String text(int id) {
        // Goes through Till.view, so the open dialog is searched first.
        return till.<TextView>view(id).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return till.view(id);
    }

    private void click(int listId, int n, int id) {
        till.rowView(listId, n).findViewById(id).performClick();
        // A direct performClick has no settle of its own, so it is called here.
        till.settle();
    }
}
