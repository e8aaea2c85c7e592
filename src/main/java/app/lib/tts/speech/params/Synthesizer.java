/*
 * Configures the SDK synthesizer from a TtsParams: context, listener, app id, key pair and every
 * extra parameter, and then starts it in the given mode. After that, speak passes text straight
 * through.
 */
package app.lib.tts.speech.params;

import android.content.Context;
import android.os.Handler;

import app.speech.params.TtsParams;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * <h>语音合成器</h>
 * 按 TtsParams 初始化 SDK，并朗读文本.
 */
public class Synthesizer {
    private SpeechSynthesizer speechSynthesizer = SpeechSynthesizer.getInstance();

    public Synthesizer(Context context, TtsParams ttsParams, Handler handler) {
        speechSynthesizer.setContext(context);
        speechSynthesizer.setSpeechSynthesizerListener(ttsParams.getListener());
        speechSynthesizer.setAppId(ttsParams.getAppId());
        speechSynthesizer.setApiKey(ttsParams.getAppKey(), ttsParams.getSecretKey());
        for (Map.Entry<String, String> param : ttsParams.getParams().entrySet()) {
            speechSynthesizer.setParam(param.getKey(), param.getValue());
        }
        // initTts comes last so that the engine starts with every setting above already applied.
        speechSynthesizer.initTts(ttsParams.getMode());
    }

    /**
     * @return SDK 的返回码，0 为成功
     */
    public int speak(String text) {
        return speechSynthesizer.speak(text);
    }
}
