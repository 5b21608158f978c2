/*
 * Creates directories and checks whether a file exists, treating a null File as false in both.
 */
package com.pelroria.utillibrary.util.file;

import java.io.File;

/**
 * 文件工具.
 */
public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("不能初始化FileUtils");
    }

    /**
     * 目录不存在时创建(含上级目录), 返回目录是否存在
     */
    public static boolean createFolder(File folder) {
        if (folder == null) {
            return false;
        }
        // isDirectory goes first because mkdirs gives false for a folder that already exists; a
        // plain file at that path makes both false.
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
