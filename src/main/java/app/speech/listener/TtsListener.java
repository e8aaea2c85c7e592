/*
 * Receives synthesis and playback callbacks and logs only errors. The start and finish callbacks
 * build info messages, but they go to log with isError false, which does nothing there. The
 * progress and audio data callbacks are empty.
 */
package app.speech.listener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import org.apache.log4j.Logger;

/**
 * 合成状态的简单回调，只记录错误
 */
public class TtsListener implements SpeechSynthesizerListener {
    //  Log4j
    private static final Logger logger = Logger.getLogger(TtsListener.class);

    private void logErrorMessage(String message) {
        log(message, true);
    }

    private void logInfo(String message) {
        log(message, false);
    }

    /**
     * Protected, so a subclass can override it to act on info messages as well as errors.
     */
    protected void log(String message, boolean isError) {
        if (isError) {
            logger.error(message);
        }
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // The sequence number utteranceId identifies which utterance failed, alongside the error
        // description and code.
        logErrorMessage("错误发生：" + error.description + "，错误编码：" + error.code + "，序列号:" + utteranceId);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        logInfo("播放结束回调, 序列号:" + utteranceId);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        logInfo("播放开始回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        logInfo("合成结束回调, 序列号:" + utteranceId);
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        logInfo("准备开始合成,序列号:" + utteranceId);
    }

    /**
     * Synthesized audio data is ignored here.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
    }
}
