/*
 * Checks library pieces the app builds on, each test standing alone: a message crypt round trip
 * and its error codes, image loading through Glide into a view and its disk cache, the scanner key
 * managers turning key events into codes, product copying and pay-time text, ObjectBox keeping
 * list and JSON fields, and the date picker with a category's per-date products. The image and
 * picker tests open an activity through Till and keep it in the inherited till field. The store
 * test builds its own BoxStore in a temp directory and closes it in finally. Small helpers at the
 * end build products, format days, read radio labels and turn an AesException into its code.
 */
package com.quavivex.app.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.quavivex.app.consumer.glide.GlideRequestManager;
import com.quavivex.lib.encrypt.aes.AesException;
import com.quavivex.lib.encrypt.aes.AesMessageCrypt;
import com.quavivex.lib.imageloader.ImageLoader;
import com.quavivex.lib.utils.keymananger.BaseKeyManager;
import com.quavivex.lib.utils.keymananger.ScanKeyManagerFactory;
import com.quavivex.pay.common.database.model.Card;
import com.quavivex.pay.common.database.model.Category;
import com.quavivex.pay.common.database.model.MyObjectBox;
import com.quavivex.pay.common.database.model.PayRecordBean;
import com.quavivex.pay.common.database.model.Product;
import com.quavivex.pay.common.model.Baby;
import com.quavivex.pay.common.views.datepick.DateInfo;
import com.quavivex.pay.common.views.datepick.DatePickView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.objectbox.BoxStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Message crypt, image loading, the scanner key managers, the date picker, data models and ObjectBox converters. */
public class LibraryTest extends AppTestCase {
    /**
     * Forty-three characters long; the error-code test drops the first one to get a 42-character
     * key the constructor must refuse.
     */
    private static final String KEY = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFG";

    @Test
    public void aMessageIsEncryptedSignedAndDecryptedBack() throws Exception {
        // The crypt is built from a token, this key and an app id; the error-code test shows the
        // app id is checked again when decrypting.
        AesMessageCrypt crypt = new AesMessageCrypt("shop-token", KEY, "app-1");
        // encryptMsg returns an array: index 0 is the encrypted text, and indexes 2 and 3 echo the
        // timestamp and nonce passed in.
        String[] sent = crypt.encryptMsg("<xml>订单 42</xml>", "1700000000", "n0nce");
        assertEquals(Arrays.asList("1700000000", "n0nce"), Arrays.asList(sent[2], sent[3]));
        assertNotEquals("<xml>订单 42</xml>", sent[0]);
        // decryptMsg takes the parts in the order 1, 2, 3, 0 and must give back the exact plain
        // text, Chinese characters included.
        assertEquals("<xml>订单 42</xml>", crypt.decryptMsg(sent[1], sent[2], sent[3], sent[0]));
        // The round trip works with an empty timestamp because decryptMsg is handed now[2],
        // whatever encryptMsg put there, and not the empty string.
        String[] now = crypt.encryptMsg("hi", "", "n");
        assertEquals("hi", crypt.decryptMsg(now[1], now[2], now[3], now[0]));
    }

    @Test
    public void theMessageCryptFailsWithItsErrorCodes() throws Exception {
        AesMessageCrypt crypt = new AesMessageCrypt("shop-token", KEY, "app-1");
        String[] sent = crypt.encryptMsg("pay", "1", "n");
        // The first character of sent[1] is switched between 0 and 1 so it surely differs, and the
        // crypt must report -40001.
        assertEquals(-40001, code(() -> crypt.decryptMsg((sent[1].startsWith("0") ? "1" : "0") + sent[1].substring(1), sent[2], sent[3], sent[0])));
        assertEquals(-40004, code(() -> new AesMessageCrypt("shop-token", KEY.substring(1), "app-1")));
        AesMessageCrypt other = new AesMessageCrypt("shop-token", KEY, "app-2");
        // Same token and key but app id app-2, so decrypting what app-1 sent must fail with
        // -40005.
        assertEquals(-40005, code(() -> other.decryptMsg(sent[1], sent[2], sent[3], sent[0])));
    }

    @Test
    public void imagesShowThePlaceholderOrLoadThroughGlideIntoTheDiskCache() throws Exception {
        // Drops the Glide singleton so the next Glide.with builds a fresh one for this test's
        // activity and cache directory.
        Glide.tearDown();
        till = Till.open(FragmentActivity.class);
        FragmentActivity activity = (FragmentActivity) till.activity;
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so ImageLoader can use it on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "head").commitNow();
        ImageView head = new ImageView(activity);
        // A fixed 40x40 size gives Glide a known target, which the scale checks below depend on.
        head.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        ImageLoader.load(fragment, "", head, R.mipmap.default_head);
        // An empty address shows the placeholder straight away, with no load to wait for.
        assertEquals(R.mipmap.default_head, shadowOf(head.getDrawable()).getCreatedFromResId());

        // Glide.with yields GlideRequestManager, so the app's own Glide setup is in use.
        assertTrue(Glide.with(activity) instanceof GlideRequestManager);
        File png = new File(activity.getFilesDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Every pixel is red, so a red pixel at (0, 0) can only come from decoding this file,
            // never from the placeholder.
            Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader.load(fragment, Uri.fromFile(png).toString(), head, R.mipmap.default_head);
        File cache = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "glide");
        assertTrue(till.await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED, 5000));
        // A journal plus at least one more file means the loaded image was written to the disk
        // cache, not only kept in memory.
        assertTrue(Arrays.asList(cache.list()).contains("journal") && cache.list().length > 1);

        // a 4x2 picture in the 40x40 view: cropped to fill it, or left whole inside it
        File wide = new File(activity.getFilesDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader.loadScaled(fragment, Uri.fromFile(wide).toString(), head, R.mipmap.default_head, ImageLoader.ScaleType.CENTER_CROP);
        // CENTER_CROP scales the 4x2 picture up until it covers the view, so the bitmap comes out
        // at the view's 40x40.
        assertTrue(till.await(() -> shown(head).equals("40x40"), 5000));
        ImageLoader.loadScaled(fragment, Uri.fromFile(wide).toString(), head, R.mipmap.default_head, ImageLoader.ScaleType.CENTER_INSIDE);
        // CENTER_INSIDE does not enlarge a picture that already fits, so the bitmap keeps its 4x2
        // size.
        assertTrue(till.await(() -> shown(head).equals("4x2"), 5000));
    }

    /**
     * Returns "" while the view holds no bitmap, so the waits above keep polling instead of
     * failing on the placeholder.
     */
    private static String shown(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return "";
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void theScannerKeyManagersFlushTheirCodes() {
        List<String> codes = new ArrayList<>();
        // Each finished code goes to codes::add.
        BaseKeyManager numbers = ScanKeyManagerFactory.create(ScanKeyManagerFactory.Type.NUMBER, codes::add);
        press(numbers, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_ENTER);
        // In NUMBER mode the period ends a code just as Enter does, so the six keys give "12" and
        // then "34".
        assertEquals(Arrays.asList("12", "34"), codes);

        codes.clear();
        BaseKeyManager all = ScanKeyManagerFactory.create(ScanKeyManagerFactory.Type.ALL, codes::add);
        // Holding Shift around the A key makes it an upper-case letter.
        all.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        press(all, KeyEvent.KEYCODE_A);
        all.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
        press(all, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_SPACE);
        // In ALL mode the period, digit and space end nothing, so no code is flushed yet.
        assertTrue(codes.isEmpty());
        press(all, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_ENTER);
        // Only Enter flushes the code; the space does not appear in it, which gives "Ab.1-".
        assertEquals(Arrays.asList("Ab.1-"), codes);
    }

    /** Each key pressed and let go, as a scanner gun sends them. */
    private static void press(BaseKeyManager keys, int... keyCodes) {
        // Sends both halves of each press, so a manager sees every key whichever half it acts on.
        for (int keyCode : keyCodes) {
            keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    @Test
    public void productCopiesAndPayTimes() {
        Product cola = product(7);
        cola.title = "可乐";
        cola.barcode = "6901234567890";
        cola.price = 3.5f;
        cola.count = 4;
        Product copy = cola.copy();
        // The copy keeps id, title and price, but its count starts at 1 instead of 4 and the
        // barcode is not carried over.
        assertEquals(Arrays.asList(7L, "可乐", 3.5f, 1, null), Arrays.asList(copy.id, copy.title, copy.price, copy.count, copy.barcode));

        Calendar at = Calendar.getInstance();
        // Calendar.set keeps the current milliseconds, which do not matter because the pay time is
        // shown only to the second.
        at.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        PayRecordBean record = new PayRecordBean();
        record.time = at.getTimeInMillis();
        // Local month-day and hour:minute:second, so 5 March 14:07:09 becomes "03-05 14:07:09".
        assertEquals("03-05 14:07:09", record.getPayTime());
    }

    @Test
    public void theStoreKeepsACategorysProductsAndACardsPupilThroughTheConverters() throws Exception {
        Till.assumeStore();
        File dir = Files.createTempDirectory("box").toFile();
        // A separate store named "parts" in a temp directory, so the app's own DatabaseManager
        // store is not touched.
        BoxStore store = MyObjectBox.builder().baseDirectory(dir).name("parts").build();
        try {
            Category drinks = new Category();
            drinks.name = "饮料";
            drinks.products = Arrays.asList(product(1), product(2));
            long id = store.boxFor(Category.class).put(drinks);
            // The product list goes through a converter and back; List.equals compares the
            // read-back products with the originals through Product.equals.
            assertEquals(drinks.products, store.boxFor(Category.class).get(id).products);

            Card card = new Card();
            card.baby = JSON.parseObject("{\"name\":\"张小明\",\"balance\":100}", Baby.class);
            Card empty = new Card();
            // put assigns ids to both cards, and they are read back by those ids.
            store.boxFor(Card.class).put(card, empty);
            assertEquals("张小明", store.boxFor(Card.class).get(card.id).baby.name);
            // A card without a baby reads back with null, not an empty object.
            assertNull(store.boxFor(Card.class).get(empty.id).baby);
        } finally {
            store.close();
        }
    }

    @Test
    public void theDatePickerListsTheDaysAndKeepsEachCategorysProductsPerDate() {
        till = Till.open(FragmentActivity.class);
        DatePickView picker = new DatePickView(till.activity);
        RadioGroup group = picker.findViewById(R.id.rgDateGroup);
        // By default the picker offers seven days, each as a radio button.
        assertEquals(7, group.getChildCount());
        // The first two buttons read as today and tomorrow; later days show as month-day, here two
        // days ahead.
        assertEquals(Arrays.asList("今天", "明天", day(2, "MM-dd")), Arrays.asList(text(group, 0), text(group, 1), text(group, 2)));
        List<DateInfo> picked = new ArrayList<>();
        picker.setOnDateChangedListener(picked::add);
        group.getChildAt(2).performClick();
        // The listener's first entry is today's date key and the second is the clicked day, two
        // days ahead.
        assertEquals(Arrays.asList(day(0, "yyyyMMdd"), day(2, "yyyyMMdd")), Arrays.asList(picked.get(0).dateKey, picked.get(1).dateKey));
        DatePickView later = new DatePickView(till.activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skipToday, "true").addAttribute(R.attr.maxDayCount, "3").build());
        // With skipToday and maxDayCount 3 there are three buttons, and the checked one is
        // tomorrow.
        assertEquals(3, ((RadioGroup) later.findViewById(R.id.rgDateGroup)).getChildCount());
        assertEquals(day(1, "yyyyMMdd"), later.getCheckedDate().dateKey);

        DateInfo date = picked.get(1);
        Category drinks = new Category();
        drinks.addProduct(product(1), date);
        drinks.addProduct(product(1), date);
        drinks.addProduct(product(2), date);
        // Adding product 1 twice for the same date counts it once, so three adds give 2.
        assertEquals(2, drinks._getCheckedProductCount(date));
        // A date with no products added has no list at all, so the result is null rather than
        // empty.
        assertNull(drinks.getCheckedProducts(picked.get(0)));
        // The picker's map gets its own copy of the category's list for that date.
        picker.getDateCheckedProducts().put(date, new ArrayList<>(drinks.getCheckedProducts(date)));
        // Clearing the date through the picker empties the category's list and also the picker's
        // copy.
        drinks.removeDateAllProduct(picker, date);
        assertFalse(drinks.hasProductChecked(date));
        assertTrue(picker.getDateCheckedProducts().get(date).isEmpty());
    }

    private static Product product(long id) {
        Product product = new Product();
        product.id = id;
        return product;
    }

    /**
     * A date shifted by ahead days from today, formatted in the China locale as the picker labels
     * and keys are compared.
     */
    private static String day(int ahead, String pattern) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.DATE, ahead);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    private static String text(RadioGroup group, int i) {
        return ((RadioButton) group.getChildAt(i)).getText().toString();
    }

    private interface Crypt {
        void run() throws AesException;
    }

    /**
     * Returns the code of the AesException the lambda throws; fail throws when none comes, so the
     * closing return 0 only satisfies the compiler.
     */
    private static int code(Crypt crypt) {
        try {
            crypt.run();
        } catch (AesException e) {
            return e.getCode();
        }
        fail("no AesException");
        return 0;
    }
}
