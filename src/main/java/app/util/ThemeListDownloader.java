/*
 * Fetches the theme list JSON from the configured URL on an OkHttp worker thread and writes it
 * into the local theme file, replacing its earlier contents.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThemeListDownloader {

    /**
     * Downloads the theme list at most once. The json_down_ok flag is set only after the file is
     * written, so a failed download or an error status is retried on the next call. onFailure does
     * nothing.
     */
    public static void downloadThemeList(Context context){
        // The flag is read before the request starts, so two calls made before the first download
        // finishes both start a download, and the later write replaces the earlier one.
        boolean downloaded = ConfigPrefs.getBoolean("json_down_ok", false);
        if(!downloaded){
            new OkHttpClient().newCall(new Request.Builder().url(ConfigPrefs.getThemeListUrl()).build()).enqueue(new Callback() {

                private FileOutputStream outputStream;

                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    String json = response.body().string();
                    Log.e("OkHttpUtils1", "json:" + json);
                    File localThemeFile = LocalThemeFile.getLocalThemeFile();
                    // Opening the stream creates the file or truncates an existing one.
                    outputStream = new FileOutputStream(localThemeFile);
                    if (!localThemeFile.exists()) {
                        localThemeFile.createNewFile();
                    }
                    try {
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                    } finally {
                        // If writing throws, the stream still closes, the exception goes back to
                        // OkHttp, and the flag stays false.
                        outputStream.close();
                    }
                    ConfigPrefs.putBoolean("json_down_ok", true);
                }
            });
        }
    }
}
