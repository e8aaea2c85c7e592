/*
 * Sets the application up at startup. The base class hooks add text-to-speech setup, then printer,
 * account database and card reader setup, in that order. The printer switch is cached in a public
 * static field.
 */
package com.quavivex.app.consumer;

import android.content.SharedPreferences;

import app.speech.TtsManager;
import core.toolkit.common.db.DatabaseManager;
import core.toolkit.common.util.PreferenceUtils;
import core.toolkit.common.util.StringUtils;

import com.quavivex.app.common.BaseApplication;
import com.quavivex.lib.cardreader.device.CardReader;
import com.quavivex.lib.cardreader.device.DeviceType;
import com.quavivex.pay.common.database.model.MyObjectBox;
import com.quavivex.printer.PrinterHelper;

public class App extends BaseApplication {

    /**
     * Read from the sp_app preferences in initPrinter; it is false before that and when the key is
     * unset.
     */
    public static boolean printerSwitchOn;

    @Override
    protected String getAppName(){
       return getString(R.string.app_name);
    }

    @Override
    public String getAppId(){
        return "YOUR_APP_ID";
    }


    @Override
    public void initThirdPartySdk(){
        // The base setup runs first, so its SDKs are ready before text-to-speech is initialised.
        super.initThirdPartySdk();
        TtsManager.getInstance().init(this,"YOUR_TTS_APP_ID","YOUR_TTS_API_KEY","YOUR_TTS_SECRET_KEY");
    }

    @Override
    public void initComponents(){
        super.initComponents();

        initPrinter();
        initAccount();


        /*初始化卡设备*/
        CardReader.getInstance().initDefault(this,DeviceType.PAD);

    }


    private void  initAccount(){

        String token = PreferenceUtils.getString("token");
        String account= PreferenceUtils.getString("account");

        // The database is opened under the account name only when both stored values are
        // non-empty, so with no stored login no database is set up here.
        if(!StringUtils.isEmpty(token) && !StringUtils.isEmpty(account)){
            DatabaseManager.getInstance().init(getApplicationContext(),account, MyObjectBox.builder());
        }
    }


    private void initPrinter() {
        PrinterHelper.getInstance().init(this);
        SharedPreferences sharedPreferences = getSharedPreferences("sp_app", MODE_PRIVATE);
        printerSwitchOn = sharedPreferences.getBoolean("key_switch_printer", false);
        // init runs on every start, but reconnect is only tried when the switch was stored as on.
        if (printerSwitchOn) {
            PrinterHelper.getInstance().reconnect();
        }
    }
}
