/*
 * Shows a payment dialog that asks for a card swipe, then displays the payer, the result and the
 * balance. Callers build it with newInstance or newInstanceFromProducts, which store the amount,
 * item count and scene in the arguments. setupListeners decodes these into fields that initViews
 * and initData read, so it must have run before them. In the canteen scene the dialog sends the
 * amount, each result's balance and finally "0" through SerialCommander, and the Escape and Enter
 * keys close it. The caller moves the state through setPayState, showPayResult and showPayFailed,
 * and the close button reports that state to the listener.
 */
package com.quavivex.pay.common.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import core.toolkit.common.util.StringUtils;
import core.toolkit.common.util.ToastUtils;
import app.sound.SoundPlayer;
import app.resource.DrawableIds;
import com.quavivex.app.consumer.R;
import app.serial.SerialCommander;

import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.http.Result;
import com.quavivex.lib.imageloader.ImageLoader;
import com.quavivex.pay.common.constant.PayState;
import com.quavivex.pay.common.database.model.Product;
import com.quavivex.pay.common.model.Baby;

import java.util.List;
import java.util.Locale;

public class PayDialogFragment extends BaseDialogFragment {

    private ImageView headImage;
    private TextView nameView;
    private TextView classView;
    private TextView amountView;
    private TextView balanceView;
    private TextView resultView;
    private TextView closeButton;

    private PayStateListener payStateListener;
    private DialogInterface.OnDismissListener dismissListener;

    // 支付数值
    private float totalAmount = 0.0F;
    private int totalCount = 0;

    // 支付状态
    private UsageScene usageScene = UsageScene.NONE;
    private PayState payState = PayState.UNPAY;

    /**
     * Dismisses first, then reports the state held at close time: PAYED after a success, UNPAY
     * after a failure.
     */
    private void handleCloseClick(View v) {
        dismiss();
        if (payStateListener != null) {
            payStateListener.onPayStateChanged(payState);
        }
    }

    // Escape and enter keys close the dialog once released
    private boolean handleKeyEvent(DialogInterface dia, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Allows dismissal even after the state has been saved, where plain dismiss would
                // throw.
                dismissAllowingStateLoss();
            }
            // Returns true for these keys on both the down and the up event, so the dialog's
            // default handling never sees them; only the up event closes the dialog.
            return true;
        }
        return false;
    }

    /**
     * The amount is a boxed Float, so a null amount throws when it is unboxed for putFloat; scene
     * must also be non-null for its type to be read.
     */
    public static PayDialogFragment newInstance(Float amount, int count, UsageScene scene) {
        PayDialogFragment fragment = new PayDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("arg_total_amount", amount);
        args.putInt("arg_total_count", count);
        args.putInt("arg_usage_scene", scene.type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sums count × price over the list. For example, 2 items at 3.5 plus 1 at 4.0 give an amount
     * of 11.0 and a count of 3, and an empty list gives 0 and 0.
     */
    public static PayDialogFragment newInstanceFromProducts(List<Product> products, UsageScene scene) {
        float totalAmount = 0.0f;
        int totalCount = 0;

        for (Product product : products) {
            totalAmount += product.count * product.price;
            totalCount += product.count;
        }

        return newInstance(totalAmount, totalCount, scene);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any scene that decodes to no known type ends up NONE and reaches dismiss here.
        if (usageScene == UsageScene.NONE) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_pay;
    }

    @Override
    protected BaseDialogFragment.DialogSize getDialogSize(Point screenSize) {
        // Portrait uses 90% of the screen width and 76% of its height, landscape 80% and 90%. For
        // example, a 1080×1920 portrait screen gives 972×1459.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return new BaseDialogFragment.DialogSize((int) (screenSize.x * 0.9), (int) (screenSize.y * 0.76));
        }

        return new BaseDialogFragment.DialogSize((int) (screenSize.x * 0.8), (int) (screenSize.y * 0.9));
    }

    @Override
    protected void setupListeners() {
        Bundle args = getArguments();
        // Without arguments the scene stays NONE and the totals stay at zero, so onResume
        // dismisses the dialog.
        if (args == null) return;

        totalAmount = args.getFloat("arg_total_amount", 0.0f);
        totalCount = args.getInt("arg_total_count", 0);
        // A missing argument defaults to NONE's -1, and any value that matches no scene also falls
        // through to NONE.
        int scene = args.getInt("arg_usage_scene", UsageScene.NONE.type);

        if (scene == UsageScene.CANTEEN.type) {
            usageScene = UsageScene.CANTEEN;
        } else if (scene == UsageScene.CONSUMER.type) {
            usageScene = UsageScene.CONSUMER;
        } else if (scene == UsageScene.REVERSE.type) {
            usageScene = UsageScene.REVERSE;
        } else {
            usageScene = UsageScene.NONE;
        }
    }

    @Override
    protected void initData() {
        // Shows the amount with one decimal, so 11.0 and 3 give "消费总计:11.0元，共3件".
        amountView.setText(String.format(Locale.CHINESE, "消费总计:%.1f元，共%d件", totalAmount, totalCount));
        balanceView.setText("扣费后余额:");
        resultView.setText("请刷卡...");
        SoundPlayer.getInstance().playSwipeCard();

        if (usageScene == UsageScene.CANTEEN) {
            // The serial side receives the float's decimal string, so 11.0 is sent as "11.0".
            SerialCommander.getInstance().sendCommand(String.valueOf(totalAmount));
        }
    }

    @Override
    protected void initViews(View view) {
        headImage = view.findViewById(R.id.iv_head);
        nameView = view.findViewById(R.id.tv_name);
        classView = view.findViewById(R.id.tv_class);
        amountView = view.findViewById(R.id.tv_amount);
        balanceView = view.findViewById(R.id.tv_balance);
        resultView = view.findViewById(R.id.tv_result);
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this::handleCloseClick);

        // getDialog can be null when the fragment is not shown as a dialog, so the window feature
        // and key handler are added only when it exists.
        if (usageScene == UsageScene.CANTEEN && getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setOnKeyListener(this::handleKeyEvent);
        }
    }

    /**
     * Any state other than UNPAY counts as paid, so PAYING also returns true.
     */
    public boolean isPaid() {
        return payState != PayState.UNPAY;
    }

    public void setPayStateListener(PayStateListener dialogListener) {
        this.payStateListener = dialogListener;
    }

    /**
     * Writes to resultView, so it may only be called after initViews has set the views.
     */
    public void showPayFailed() {
        payState = PayState.UNPAY;
        SoundPlayer.getInstance().playPayFail();
        resultView.setText("付款失败,请重新支付");
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change during PAYING keeps the dialog; any other state reaches dismiss.
        if (payState == PayState.PAYING) return;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    /**
     * baby and result must be non-null. Success sets payState to PAYED; a failure sets it back to
     * UNPAY, ready for another swipe.
     */
    public void showPayResult(Baby baby, Result result) {
        resultView.setText(result.getMessage());
        nameView.setText(baby.name);
        classView.setText(baby.cname);

        // Both branches show the balance; success labels it as the balance after the charge,
        // failure as the card balance.
        if (result.isSuccess()) {
            payState = PayState.PAYED;
            balanceView.setText(String.format(Locale.CHINESE, "扣费后余额：%.1f元", baby.balance));
            SoundPlayer.getInstance().playPaySuccess();

            if (usageScene == UsageScene.CANTEEN) {
                SerialCommander.getInstance().sendCommand(String.valueOf(baby.balance));
            }
        } else {
            payState = PayState.UNPAY;
            balanceView.setText(String.format(Locale.CHINESE, "卡内余额：%.1f元", baby.balance));
            SoundPlayer.getInstance().playPayFail();
            // On failure a non-empty message is also raised as a toast, in addition to being shown
            // in resultView.
            if (!StringUtils.isEmpty(result.getMessage())) {
                ToastUtils.show(result.getMessage());
            }
            if (usageScene == UsageScene.CANTEEN) {
                SerialCommander.getInstance().sendCommand(String.valueOf(baby.balance));
            }
        }

        // The head image loads after either outcome and falls back to default_head.
        ImageLoader.load(this, baby.head, headImage, DrawableIds.default_head);
    }

    public void setPayState(PayState payState) {
        this.payState = payState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends "0" over serial when a canteen dialog is destroyed, following the amount and
        // balances sent earlier.
        if (usageScene == UsageScene.CANTEEN)
            SerialCommander.getInstance().sendCommand("0");
    }

    public interface PayStateListener {
        void onPayStateChanged(PayState payState);
    }

    /**
     * type is the int stored in the arguments and decoded again in setupListeners; NONE's -1 also
     * serves as the default for a missing argument.
     */
    public enum UsageScene {
        CANTEEN(1), // 食堂
        CONSUMER(2),
        REVERSE(3),
        NONE(-1);

        public int type;

        UsageScene(int type) {
            this.type = type;
        }
    }
}
