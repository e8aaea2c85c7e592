// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: hands each text on to Android's own
// TextToSpeech, with the volume, speed and pitch set by setParam (levels 0-15, 5 normal), and calls
// the listener back on start, finish and error. It neither needs nor checks the app id and keys;
// the mode and the offline model files are taken and not used.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private int utteranceId;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        // Only vol, spd and pit are ever read back, and spd and pit only once, in initTts; per,
        // which picks the voice in the SDK, has no effect here.
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        tts = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) {
                listener.onError(null, new SpeechError(status, "TextToSpeech init failed"));
            }
        });
        tts.setSpeechRate(level(PARAM_SPEED) / 5f);
        tts.setPitch(level(PARAM_PITCH) / 5f);
        // Unlike the SDK, this stub never calls onSynthesizeDataArrived or
        // onSpeechProgressChanged, and it reports synthesis and speech start, and then finish,
        // together.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                listener.onSynthesizeStart(id);
                listener.onSpeechStart(id);
            }

            @Override
            public void onDone(String id) {
                listener.onSynthesizeFinish(id);
                listener.onSpeechFinish(id);
            }

            @Override
            public void onError(String id) {
                listener.onError(id, new SpeechError(TextToSpeech.ERROR, "TextToSpeech speak failed"));
            }
        });
        return 0;
    }

    /** 0 when the text was queued, -1 (TextToSpeech.ERROR) otherwise. */
    public int speak(String text) {
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, level(PARAM_VOLUME) / 15f);
        return tts.speak(text, TextToSpeech.QUEUE_ADD, bundle, String.valueOf(utteranceId++));
    }

    private float level(String key) {
        String value = params.get(key);
        return value == null ? 5 : Float.parseFloat(value);
    }
}
