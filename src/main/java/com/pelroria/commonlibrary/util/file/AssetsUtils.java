/*
 * Reads a named file from the app's assets through the configured Application and returns its text
 * as a single string.
 */
package com.pelroria.commonlibrary.util.file;

import com.pelroria.commonlibrary.ModelDrivenConfigure;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtils {
    /**
     * 获取assets 下的内容
     */
    public static String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(ModelDrivenConfigure.getInstance().getApplication()
                    .getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line endings and nothing is added back, so a file with lines "a"
                // and "b" gives "ab".
                result += line;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a missing asset, prints the stack trace and returns null.
        return null;
    }
}
