/*
 * Lets the user type a barcode, shows matching products from the local ObjectBox store as the text
 * changes, and passes either a picked product or the typed barcode to MainActivity. initViews
 * wires queryResults into the adapter, and initData subscribes to text changes. Each debounced
 * text value goes through queryProducts, which refills queryResults in place. A non-empty OK or a
 * tap on a result calls into MainActivity and then closes the dialog, and onDestroy disposes the
 * text subscription.
 */
package com.quavivex.app.consumer.fragment;

import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.toolkit.common.db.DatabaseManager;
import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;
import app.speech.TtsManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;

import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.consumer.R;
import com.quavivex.app.consumer.activity.MainActivity;
import com.quavivex.app.consumer.adapter.QueryResultAdapter;
import com.quavivex.pay.common.database.model.Product;
import com.quavivex.pay.common.database.model.Product_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ManualInputDialogFragment extends BaseDialogFragment {

    @BindView(R.id.btn_cancel)
    Button cancelBtn;

    @BindView(R.id.btn_ok)
    Button okBtn;

    @BindView(R.id.et_barcode)
    EditText etBarCode;

    @BindView(R.id.recycler_query_result)
    RecyclerView recyclerQueryResult;

    /**
     * Created in initViews around queryResults, so initViews must run before any text event
     * reaches queryProducts.
     */
    private QueryResultAdapter adapter;
    /**
     * Shared with the adapter by reference: queryProducts clears and refills this same list
     * instead of replacing it, which is why notifyDataSetChanged alone is enough to refresh the
     * rows.
     */
    private List<Product> queryResults = new ArrayList<>();
    /**
     * Fetched once, when the fragment object is built; each query through it is a blocking find on
     * the main thread.
     */
    private final Box<Product> productBox = DatabaseManager.getInstance().boxFor(Product.class);

    private Disposable subscription;

    public static ManualInputDialogFragment newInstance() {
        return new ManualInputDialogFragment();
    }

    /**
     * Needs at least four characters: "123" clears the results, while "1234" runs a substring
     * match on the barcode field, so "1234" also finds a stored "991234". Any exception, including
     * one from the database, is only logged.
     */
    private void queryProducts(CharSequence barcode) {
        try {
            if (StringUtils.isEmpty(barcode) || barcode.length() < 4) {
                queryResults.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            QueryBuilder<Product> builder = productBox.query();
            builder.contains(Product_.barcode, barcode.toString());
            List<Product> products = builder.build().find();
            queryResults.clear();
            queryResults.addAll(products);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    @Override
    protected void setupListeners() {
    }

    /**
     * A query runs only after typing pauses for 200 ms, and it runs on the main thread so
     * queryProducts may touch the adapter. The subscription is kept so onDestroy() can dispose it.
     */
    @Override
    protected void initData() {
        // 条形码输入变化时防抖后查询商品
        subscription = RxTextView.textChanges(etBarCode).debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        queryProducts(charSequence);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the subscription, so after this toast later edits no
                        // longer trigger queries.
                        ToastUtils.show("异常:" + throwable.getMessage());
                        logger.error(throwable);
                    }
                });
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        // Closes without passing anything to MainActivity.
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void ok() {
        // Trimmed, so whitespace-only input counts as empty and is refused with a toast and a
        // spoken prompt. The cast below assumes getActivity() is a MainActivity.
        String barCode = etBarCode.getText().toString().trim();
        if (StringUtils.isEmpty(barCode)) {
            String message = "条形码不能为空";
            ToastUtils.show(message);
            TtsManager.getInstance().speak(message);
            return;
        }
        ((MainActivity) getActivity()).addProductByBarcode(barCode);
        dismiss();
    }

    @Override
    protected BaseDialogFragment.DialogSize getDialogSize(Point point) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_input;
    }

    @Override
    protected void initViews(View dialogView) {
        // Focus goes to the barcode field so typing starts there without a tap.
        etBarCode.requestFocus();
        recyclerQueryResult.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QueryResultAdapter(getContext(), queryResults);
        adapter.setListener(new QueryResultAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                // If the MainActivity callback throws, the error is logged and dismiss() is skipped.
                try {
                    ((MainActivity) getActivity()).addProduct(product);
                    dismiss();
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        });
        recyclerQueryResult.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy() running before initData assigned the subscription.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
