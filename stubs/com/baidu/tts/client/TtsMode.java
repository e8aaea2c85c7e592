// Stand-in for the Baidu TTS SDK's TtsMode: the synthesis mode (mixed online and offline).
package com.baidu.tts.client;

public enum TtsMode {
    /**
     * The SDK also has ONLINE; this stub defines only MIX.
     */
    MIX
}
