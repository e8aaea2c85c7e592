/*
 * Drives the reserve and refund dialogs from end to end: a swiped card loads a pupil's reserves,
 * each reserve can be drawn once, the full reserve list is shown, and bought goods are refunded
 * once a manager card confirms. Each test logs in through Till.loggedIn and reads the screen back:
 * rows() flattens every RecyclerView row into text, and spoken() gives what text-to-speech said
 * last. Server state carries across tests, so the draw test changes what allReservesAreListed
 * sees.
 */
package com.quavivex.app.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.consumer.fragment.RefundDialogFragment;
import com.quavivex.app.consumer.fragment.ReserveDialogFragment;
import com.quavivex.app.consumer.fragment.ReserveTotalDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Reserve lookup, all reserves, refund. Uses card 0012345678 (reserves 1, 2), manager 0099999999, product 6901234567896. */
public class ReserveRefundTest extends AppTestCase {

    /** The text of each row of a list, laid out as on screen. */
    private List<String> rows(int listId) {
        List<String> rows = new ArrayList<>();
        // Asks till for each row view by adapter position, up to the adapter's item count.
        for (int i = 0; i < till.<RecyclerView>view(listId).getAdapter().getItemCount(); i++) {
            rows.add(text(till.rowView(listId, i)));
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            // Non-breaking spaces become plain spaces, so expected rows can be written with
            // ordinary spaces.
            return ((TextView) view).getText().toString().replace('\u00a0', ' ');
        }
        // A view group's children are joined with "|" depth first, so a row of three text views
        // gives "a|b|c".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            sb.append(i == 0 ? "" : "|").append(text(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private String text(int id) {
        return till.<TextView>view(id).getText().toString();
    }

    private static String spoken() {
        // Reads the text-to-speech instance created last.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void aSwipeShowsThePupilsReservesAndDrawTakesThemOnce() throws Exception {
        till = Till.loggedIn();
        till.click(R.id.menu_student_reserve);
        assertTrue(till.dialog() instanceof ReserveDialogFragment);
        till.click(R.id.btn_draw);
        // Drawing before any card is swiped only brings up the no-reserve toast.
        assertEquals("没有预定可领！", ShadowToast.getTextOfLatestToast());

        till.swipe("0012345678");
        // The pupil's two reserves load after the swipe, so the wait is on the adapter count.
        assertTrue(till.await(() -> till.<RecyclerView>view(R.id.rlv_reserve).getAdapter().getItemCount() == 2, 3000));
        assertEquals("张小明", text(R.id.tv_name));
        assertEquals("一年级(1)班", text(R.id.tv_class));
        assertEquals("[2024-09-02  张小明  营养午餐 × 1  未领取, 2024-09-02  张小明  纯牛奶 × 2  未领取]", rows(R.id.rlv_reserve).toString());

        till.click(R.id.btn_draw);
        assertTrue(till.await(() -> "预定领取成功！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        till.click(R.id.btn_draw);
        // The second draw is refused at once, with no wait, because both reserves are already
        // taken.
        assertEquals("预定已被领取，不能重复领取！", ShadowToast.getTextOfLatestToast());

        // taken on the server: a new lookup finds none left
        till.click(R.id.btn_close);
        till.click(R.id.menu_student_reserve);
        till.swipe("0012345678");
        assertTrue(till.await(() -> "没有预定！".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("张小明", text(R.id.tv_name));
        // The pupil's name is still filled in although the list comes back empty.
        assertEquals(0, till.<RecyclerView>view(R.id.rlv_reserve).getAdapter().getItemCount());
    }

    @Test
    public void allReservesAreListed() {
        till = Till.loggedIn();
        till.click(R.id.menu_total_reserve);
        assertTrue(till.dialog() instanceof ReserveTotalDialogFragment);
        // Three reserves in all, one of them belonging to another pupil.
        assertTrue(till.await(() -> till.<RecyclerView>view(R.id.rlv_reserve).getAdapter().getItemCount() == 3, 3000));
        List<String> rows = rows(R.id.rlv_reserve);
        // reserves 1 and 2 may be taken by now (the draw test), so only their start is fixed
        assertTrue(rows.get(0), rows.get(0).startsWith("2024-09-02  张小明  营养午餐 × 1  "));
        assertTrue(rows.get(1), rows.get(1).startsWith("2024-09-02  张小明  纯牛奶 × 2  "));
        // This row's state is fixed as taken, unlike the first two.
        assertEquals("2024-09-02  王小刚  营养午餐 × 1  已领取", rows.get(2));
    }

    @Test
    public void boughtGoodsAreRefundedUpToTheBoughtNumberAgainstAManagerCard() throws Exception {
        till = Till.loggedIn();
        till.keys("6901234567896");
        till.keys("6901234567896");
        // Two of the same pencil at 1.5 each, which the refund row below confirms, are paid for
        // with the pupil's card.
        till.click(R.id.btn_pay);
        till.swipe("0012345678");
        assertTrue(till.await(() -> "支付成功".equals(text(R.id.tv_result)), 3000));
        // Strips everything but digits and the point, so the balance text's label and currency
        // sign are ignored.
        float balance = Float.parseFloat(text(R.id.tv_balance).replaceAll("[^0-9.]", ""));
        till.click(R.id.btn_close);

        till.click(R.id.btn_sporadic_refund);
        assertTrue(till.dialog() instanceof RefundDialogFragment);
        assertEquals("请先刷学生卡！", text(R.id.tip_refund));
        // ok before any order: the card only gets a prompt, and the next one looks the orders up
        till.click(R.id.btn_ok);
        till.swipe("0012345678");
        // The first swipe after this early ok only speaks the prompt to choose goods.
        assertTrue(till.await(() -> "请先选退货商品！".equals(spoken()), 3000));
        till.swipe("0012345678");
        assertTrue(till.await(() -> "张小明".equals(text(R.id.tv_name)), 3000));
        assertEquals("一年级(1)班", text(R.id.tv_class));

        till.keys("6901234567896");
        till.keys("6901234567896");
        till.keys("6901234567896");
        // Only two were bought, so the third scan is refused aloud and the row stays at 2.
        assertEquals("没有购买记录或退货数量超过！", spoken());
        List<String> rows = rows(R.id.rlv_refund);
        assertEquals(1, rows.size());
        // The row ends with name, barcode, unit price and two counts, both 2.
        assertTrue(rows.get(0), rows.get(0).endsWith("|铅笔|6901234567896|￥1.5|2|2"));

        till.click(R.id.btn_ok);
        // With goods chosen, ok now asks for the manager card.
        assertEquals("请先刷店长卡！", text(R.id.tip_refund));
        till.swipe("0099999999");
        // The old balance plus 2 × 1.5 in Java float text, so a balance of 94.0 gives "97.0".
        String refunded = "退货成功！\n卡内余额：" + (balance + 3.0f);
        assertTrue(till.await(() -> refunded.equals(text(R.id.tip_refund)), 3000));

        // a second manager card does not send the refund again
        till.swipe("0099999999");
        assertEquals("退货成功！", spoken());
        // Only the spoken success repeats; the tip and its balance stay as they were, so no second
        // refund went out.
        assertEquals(refunded, text(R.id.tip_refund));
    }
}
