/*
 * Wraps a speech synthesizer behind a single shared instance: init builds the parameters and a
 * listener, and speak hands text to the synthesizer. init must run before speak, which otherwise
 * logs an error and returns. buildParams fixes speaker, volume, speed, pitch and mix mode, and
 * adds the model file paths only when copying them from assets succeeds. A nonzero result code
 * from speak is logged together with the method name.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.speech.listener.TtsListener;
import app.lib.tts.speech.model.ModelFiles;
import app.lib.tts.speech.params.Synthesizer;
import app.speech.params.TtsParams;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <h>语音合成接口</h>
 * 1. 传入待合成的文本并朗读.
 */
public class TtsManager {
    /**
     * Log4j.
     */
    private static final Logger logger = Logger.getLogger(TtsManager.class);
    /**
     * assets 中模型文件所在的目录.
     */
    private String assetDir = "F";
    /**
     * 语音播报模式.
     */
    private TtsMode mode = TtsMode.MIX;
    /**
     * 合成器.
     */
    private Synthesizer synthesizer;
    /**
     * 主线程的Handler，交给合成器使用.
     */
    private Handler handler;

    //  单例实例
    private static volatile TtsManager instance;

    //  Constructor
    private TtsManager() {
        // Bound to the main looper, so anything posted to it runs on the main thread whichever
        // thread first calls getInstance.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取TtsManager单例
     *
     * @return TtsManager单例
     */
    public static TtsManager getInstance() {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // other threads, and the inner check stops two threads from each creating one.
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * <h>初始化</h>.
     */
    @SuppressLint("HandlerLeak")
    public void init(Context context, String appId, String appKey, String secretKey) {
        // The application context is passed on instead of the caller's context, so the synthesizer
        // does not hold an Activity.
        Context applicationContext = context.getApplicationContext();
        TtsListener listener = new TtsListener();
        Map<String, String> params = buildParams(applicationContext);
        TtsParams ttsParams = new TtsParams(appId, appKey, secretKey, mode, params, listener);
        // Calling init again replaces the synthesizer reference with a new one built from fresh
        // parameters.
        synthesizer = new Synthesizer(applicationContext, ttsParams, handler);
    }

    /**
     * <h>语音朗读</h>.
     *
     * @param text 待朗读文字
     */
    public void speak(String text) {
        if (synthesizer == null) {
            logger.error("[ERROR], 初始化失败");
            return;
        }
        // Null or empty text is ignored without any log entry.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int result = synthesizer.speak(text);
        logError(result, "speak");
    }

    //  创建ModelFiles
    private ModelFiles createModelFiles(Context context, String assetDir) {
        // Stays null when copying from assets throws IOException; buildParams checks for that.
        ModelFiles modelFiles = null;
        try {
            modelFiles = new ModelFiles(context, assetDir);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("【error】:copy files from assets failed." + e.getMessage());
        }
        return modelFiles;
    }

    //  构建合成用的参数
    private Map<String, String> buildParams(Context context) {
        // 设置发音人
        Map<String, String> params = new HashMap<>();
        // Every value is given as a string because the parameter map is typed String to String.
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成的语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "6");
        // 设置合成的语调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        // The mix-mode parameter goes with the MIX value held in the mode field.
        params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
        // The model files come from the asset directory named by assetDir; their paths are passed
        // as the text and speech model parameters.
        // When the copy failed they are left out, and the engine starts without them.
        ModelFiles modelFiles = createModelFiles(context, assetDir);
        if (modelFiles != null) {
            // 文本模型文件路径
            params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, modelFiles.getTextModelFile());
            // 声学模型文件路径
            params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFiles.getSpeechModelFile());
        }
        return params;
    }

    //  记录错误信息
    private void logError(int code, String method) {
        // Zero means success and logs nothing; a code of -1 from speak logs "error code :-1
        // method:speak" followed by the reference text.
        if (code != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("error code :");
            sb.append(code);
            sb.append(" method:");
            sb.append(method);
            sb.append(", 错误码文档:");
            sb.append("http://yuyin.baidu.com/docs/tts/122 ");
            logger.error(sb.toString());
        }
    }
}
