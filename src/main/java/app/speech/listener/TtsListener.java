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
     * Only messages flagged as errors reach the logger; logInfo calls, such as start and finish
     * callbacks, produce no output.
     */
    protected void log(String message, boolean isError) {
        if (isError) {
            logger.error(message);
        }
    }

    @Override
    public void onError(String s, SpeechError error) {
        // The sequence number s identifies which utterance failed, alongside the error description
        // and code.
        logErrorMessage("错误发生：" + error.description + "，错误编码：" + error.code + "，序列号:" + s);
    }

    @Override
    public void onSpeechFinish(String s) {
        logInfo("播放结束回调, 序列号:" + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
    }

    @Override
    public void onSpeechStart(String s) {
        logInfo("播放开始回调, 序列号:" + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        logInfo("合成结束回调, 序列号:" + s);
    }

    @Override
    public void onSynthesizeStart(String s) {
        logInfo("准备开始合成,序列号:" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }
}
