/*
 * Carries the credentials, mode, extra parameter map and listener from TtsManager.init to the
 * synthesizer. The fields are assigned only in the constructor and there are no setters. The map
 * and listener are kept by reference, not copied.
 */
package app.speech.params;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * <h>TTS 初始化所需要的参数</h>
 */
public class TtsParams {
    //  应用信息
    private String appId;
    private String appKey;
    private String secretKey;
    //  朗读模式
    private TtsMode mode;
    //  其他参数
    private Map<String, String> params;
    //  创建语音合成器时的监听器
    private SpeechSynthesizerListener listener;

    /**
     * Stores each argument as given, without null checks.
     */
    public TtsParams(String appId, String appKey, String secretKey, TtsMode mode,
                     Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.mode = mode;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }

    /**
     * Returns the same map that was passed in, so changes made through it show up in this object.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getMode() {
        return mode;
    }
}
