/*
 * Lists a single folder level without recursion, and skips subfolders.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import com.dorvivo.ipss_home.classes.genneral.model.FilesBean;

import java.io.File;
import java.util.ArrayList;

public class FileScanUtils {

    /** Plain files directly in the folder (name and size); null when the folder does not exist. */
    public static ArrayList<FilesBean> getContentFileList(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a missing path, a path that is not a folder, or a read error,
        // so callers must handle null as well as an empty list.
        if (files == null) {
            return null;
        }
        ArrayList<FilesBean> list = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                list.add(new FilesBean(file.getName(), file.length()));
            }
        }
        return list;
    }
}
