/*
 * Copies the two offline synthesis model files out of an assets folder into the app's files
 * directory and keeps their absolute paths. The constructor does both copies at once and throws if
 * either fails, so the getters only return paths of files that already existed or were just
 * written.
 */
package app.lib.tts.speech.model;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <h>离线合成模型文件</h>
 * 第一次使用时从 assets 目录复制到应用的 files 目录，之后直接使用已复制的文件.
 */
public class ModelFiles {
    private String textModelFile;
    private String speechModelFile;

    public ModelFiles(Context context, String assetDir) throws IOException {
        textModelFile = copyFromAssets(context, assetDir, "text_model.dat");
        speechModelFile = copyFromAssets(context, assetDir, "speech_model.dat");
    }

    //  复制单个文件，返回其路径
    private static String copyFromAssets(Context context, String assetDir, String name) throws IOException {
        // The target is the bare file name under getFilesDir, so a second ModelFiles with another
        // assetDir reuses whatever an earlier one copied.
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(assetDir + "/" + name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        }
        return file.getAbsolutePath();
    }

    public String getTextModelFile() {
        return textModelFile;
    }

    public String getSpeechModelFile() {
        return speechModelFile;
    }
}
