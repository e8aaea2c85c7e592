/*
 * Checks the shared UI library classes by using them from a small activity, Screen, opened through
 * Till. The nested classes subclass the library's activity, block and controller bases and record
 * what the bases call on them, so the tests can assert on it. Each test opens its own Screen and
 * exercises one part: the activity base's toolbar, screen flags and progress dialog, the loading
 * observer, custom views, blocks with their controllers, and a data-bound block.
 */
package com.quavivex.app.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.common.base.AutoCloseScreenActivity;
import com.quavivex.app.common.base.block.impl.LinearLayoutBlock;
import com.quavivex.app.common.base.block.impl.databinding.LinearLayoutDataBindingBlock;
import com.quavivex.app.common.base.controller.impl.BlockController;
import com.quavivex.app.common.base.page.impl.LinearLayoutPage;
import com.quavivex.app.common.view.HeadBar;
import com.quavivex.app.common.view.HideSoftwareEditText;
import com.quavivex.app.common.view.LoadingView;
import com.quavivex.http.observer.DialogObserver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The UI library parts, each used as a caller would (the data models and the date picker are in LibraryTest). */
public class UiPartsTest extends AppTestCase {

    /** A screen built on the library's activity bases: a bound layout holding a toolbar. */
    public static class Screen extends AutoCloseScreenActivity<ViewBinding> {
        /**
         * Set in provideBinding and returned by provideToolbar, so it stays null until the binding
         * has been provided.
         */
        Toolbar bar;

        @Override
        protected ViewBinding provideBinding() {
            LinearLayout root = new LinearLayout(this);
            bar = new Toolbar(this);
            root.addView(bar);
            // ViewBinding's single method is getRoot, so a lambda returning the built layout can
            // serve as the binding.
            return () -> root;
        }

        @Override
        public Toolbar provideToolbar() {
            return bar;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initListeners() {
        }

        /**
         * Expose the base's protected dialog calls to the tests.
         */
        void busy(String message) {
            showDialog(message);
        }

        void done() {
            dismissDialog();
        }
    }

    public static class CartController extends BlockController<CartBlock> {
        /**
         * Lifecycle calls in the order they were received.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onResume() {
            // Records whether the inherited block field was already set when the resume arrived.
            events.add("resume:" + (block != null));
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }
    }

    public static class CartBlock extends LinearLayoutBlock<CartController> {
        public CartBlock(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void readAttributes(Context context, AttributeSet attrs) {
            // Reads the attribute by the Android namespace and name, as put into the set the test
            // builds.
            setContentDescription(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "contentDescription"));
        }

        /**
         * Exposes the base's controller field, which is null before initController.
         */
        CartController controller() {
            return controller;
        }
    }

    public static class MessageBlock extends LinearLayoutDataBindingBlock<CartController, ViewDataBinding> {
        ViewDataBinding ready;

        public MessageBlock(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected int getContentLayoutId() {
            return R.layout.dialog_progress_1;
        }

        @Override
        protected void onBindingReady(Context context, AttributeSet attrs, ViewDataBinding binding) {
            // Keeps the binding the base passes, so the test can check its root and lifecycle
            // owner.
            ready = binding;
        }
    }

    @Test
    public void theBoundScreenSetsItsToolbarWakesTheScreenAndShowsOneProgressDialog() {
        till = Till.open(Screen.class);
        Screen screen = (Screen) till.activity;
        ActionBar actionBar = screen.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Reset first, so a later positive value proves that onUserInteraction stamped it.
        BaseApplication.lastInteractionTime = 0;
        WindowManager.LayoutParams params = screen.getWindow().getAttributes();
        params.screenBrightness = 0.5f;
        screen.getWindow().setAttributes(params);
        screen.onUserInteraction();
        assertTrue(BaseApplication.lastInteractionTime > 0);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);

        screen.busy("正在加载");
        // A second call while the dialog shows keeps the first message, so only one progress
        // dialog appears.
        screen.busy("别的");
        till.settle();
        assertEquals("正在加载", till.<TextView>view(R.id.tv_message).getText().toString());
        screen.done();
        till.settle();
        assertNull(till.dialog());
        // In an androidx Toolbar the up button is an ImageButton child, and clicking it finishes
        // the screen.
        for (int i = 0; i < screen.bar.getChildCount(); i++) {
            if (screen.bar.getChildAt(i) instanceof ImageButton) {
                screen.bar.getChildAt(i).performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDialogObserverShowsItsLoadingDialogUntilAnswerOrError() {
        till = Till.open(Screen.class);
        // Constructing the observer shows its loading dialog with the given message.
        DialogObserver<String> call = new DialogObserver<String>((Screen) till.activity, "请稍候") {
            @Override
            protected void onSuccess(String data) {
            }
        };
        till.settle();
        assertEquals("请稍候", till.<TextView>view(R.id.tv_message).getText().toString());
        // A ConnectException dismisses the dialog and shows the network toast.
        call.onError(new ConnectException());
        till.settle();
        assertNull(till.dialog());
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeadBarAndLoadingViewCallTheirListeners() {
        till = Till.open(Screen.class);
        HeadBar head = new HeadBar(till.activity);
        head.setTitle("退款");
        head.setMenuTitle("清空");
        List<View> hits = new ArrayList<>();
        // Both listeners receive the clicked view, and the list records them in order.
        head.setBackListener(hits::add);
        head.setMenuClickListener(hits::add);
        View back = head.findViewById(R.id.img_toolbar_back);
        View menu = head.findViewById(R.id.txt_menu_title);
        back.performClick();
        menu.performClick();
        assertEquals(Arrays.asList(back, menu), hits);
        assertEquals("退款", ((TextView) head.findViewById(R.id.txt_toolbar_title)).getText().toString());

        LoadingView loading = new LoadingView(till.activity);
        // Gone until a mode is set; SUCCESS hides it again.
        assertEquals(View.GONE, loading.getVisibility());
        loading.setEmptyMessage("暂无订单");
        loading.setMode(LoadingView.Mode.EMPTY);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.lay_empty).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.lay_fail).getVisibility());
        assertEquals("暂无订单", ((TextView) loading.findViewById(R.id.tv_empty)).getText().toString());
        int[] retries = {0};
        loading.setCallback(() -> retries[0]++);
        loading.setMode(LoadingView.Mode.FAIL);
        // In FAIL mode, a click on the fail layout calls the retry callback once.
        loading.findViewById(R.id.lay_fail).performClick();
        assertEquals(1, retries[0]);
        loading.setMode(LoadingView.Mode.SUCCESS);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void theSoftKeyboardHidesOnTouchAndSquareViewsFollowTheirWidth() throws Exception {
        till = Till.open(Screen.class);
        HideSoftwareEditText field = new HideSoftwareEditText(till.activity);
        ((Screen) till.activity).bar.addView(field);
        InputMethodManager keyboard = (InputMethodManager) till.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field, 0);
        long now = SystemClock.uptimeMillis();
        // A single down touch at (1,1) is enough for the field to hide the soft keyboard.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        LayoutInflater inflater = LayoutInflater.from(till.activity);
        for (String name : new String[]{"ImageView_1_1", "SquareLayout"}) {
            View square = inflater.createView(till.activity, "com.quavivex.app.common.view." + name, null,
                    Robolectric.buildAttributeSet().build());
            // The spec is exactly 200 wide and 50 high, yet both views measure 200 high, because
            // their height follows their width.
            square.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
            assertEquals(200, square.getMeasuredHeight());
        }
    }

    @Test
    public void aBlockGetsItsControllerThatFollowsTheScreensLifecycle() {
        till = Till.open(Screen.class);
        Screen screen = (Screen) till.activity;
        CartBlock block = new CartBlock(screen, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "购物车").build());
        assertEquals("购物车", block.getContentDescription());
        assertNull(block.controller());
        // The screen serves as both arguments; the asserts expect the controller to be made and
        // resumed at once, since the screen is already resumed.
        block.initController(screen, screen);
        CartController controller = block.controller();
        assertEquals(Arrays.asList("resume:true"), controller.events);
        // Closing destroys the screen, and the controller records it.
        till.close();
        assertEquals(Arrays.asList("resume:true", "destroy"), controller.events);

        List<AttributeSet> seen = new ArrayList<>();
        // Constructing the page calls initAttributes exactly once.
        new LinearLayoutPage(screen) {
            @Override
            public void initAttributes(Context context, AttributeSet attrs) {
                seen.add(attrs);
            }
        };
        assertEquals(1, seen.size());
    }

    @Test
    public void aDataBindingBlockInflatesItsLayoutAndBindsToTheScreen() throws Exception {
        // Reflection on DataBindingUtil's private static mapper, which merges every mapper added
        // to it.
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        mapper.setAccessible(true);
        // what the data binding compiler would write for dialog_progress_1
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                // Answers only for dialog_progress_1, with a binding whose methods do nothing; the
                // (Object) null cast picks the constructor overload that takes an Object.
                return layoutId != R.layout.dialog_progress_1 ? null : new ViewDataBinding((Object) null, view, 0) {
                    @Override
                    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                        return false;
                    }

                    @Override
                    public boolean setVariable(int variableId, Object value) {
                        return false;
                    }

                    @Override
                    protected void executeBindings() {
                    }

                    @Override
                    public void invalidateAll() {
                    }

                    @Override
                    public boolean hasPendingBindings() {
                        return false;
                    }
                };
            }

            // Multi-view lookups, tags and ids get no answer, so the mapper serves only the
            // single-view lookup.
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return null;
            }

            @Override
            public int getLayoutId(String tag) {
                return 0;
            }

            @Override
            public String convertBrIdToString(int id) {
                return null;
            }
        });
        till = Till.open(Screen.class);
        Screen screen = (Screen) till.activity;
        // With null attributes, the block inflates its content layout from getContentLayoutId
        // alone.
        MessageBlock block = new MessageBlock(screen, null);
        // The binding's root is the block's first child, so the layout was inflated into the
        // block.
        assertSame(block.getChildAt(0), block.ready.getRoot());
        assertTrue(block.findViewById(R.id.tv_message) instanceof TextView);
        block.initController(screen, screen);
        // initController makes the screen the binding's lifecycle owner.
        assertSame(screen, block.ready.getLifecycleOwner());
    }
}
