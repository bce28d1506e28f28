/*
 * Wraps java.io.File and Android storage calls: existence checks, creating and deleting files and
 * folders, reading and writing text, storage sizes in MB, picking a cache folder and splitting
 * comma lists. Most methods report failure by returning false, null, 0 or an empty result, and
 * print IOException stack traces instead of throwing. The two size methods are instance methods;
 * all the others are static.
 */
package com.veldalio.so.basecomponent.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 关于目录文件的操作
 */

public class FileUtils {

    /**
     * 判断是否挂载了SD卡
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        String externalStorageDirectory = null;
        externalStorageDirectory = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        if (externalStorageDirectory.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 查看指定路径的文件(目录)是否存在
     *
     * @param dirPath
     * @return true:已经存在        false:不存在
     */
    public static boolean fileExists(String dirPath) {
        File file = new File(dirPath);
        return file.exists() ? true : false;
    }

    /**
     * 创建目录
     *
     * @param dirPath 绝对路径
     * @return
     */
    public static boolean createDirectory(String dirPath) {
        File file = new File(dirPath);
        // mkdir creates only the last folder, so it returns false when a parent is missing or the
        // folder already exists.
        return file.mkdir();
    }

    /**
     * 创建文件
     *
     * @param path     绝对路径
     * @param fileName 文件名（包含类型）
     * @return
     */
    public static boolean createFile(String path, String fileName) {
        // An existing file returns false, so true means this call created the file.
        File file = new File(path + File.separator + fileName);
        if (file.exists()) {
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 删除文件
     *
     * @param path
     * @param fileName
     * @return
     */
    public static boolean deleteFile(String path, String fileName) {
        // false both when the file is missing and when delete fails.
        File file = new File(path + File.separator + fileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 递归删除目录下的所有文件及目录
     *
     * @param dir
     * @return
     */
    public static boolean deleteDirectory(File dir) {
        // Depth-first: a folder's contents are removed before the folder itself, since only an
        // empty folder can be deleted. Returns true whenever dir exists and is not a file, even if
        // some deletes failed.
        if (dir != null && dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error, which is treated here as an empty folder.
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirectory(file);
                }
            }
            dir.delete();
            return true;
        }
        return false;
    }

    /**
     * Creates missing parent folders and the file, then writes str in the platform default
     * charset, appending when append is true and overwriting otherwise.
     */
    public static void writeStringToFile(String str, String loc, boolean append) {
        try {
            File f = new File(loc);
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fout = new FileOutputStream(loc, append);
            try {
                fout.write(str.getBytes());
            } finally {
                fout.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件
     *
     * @param loc
     * @return
     */
    public static String readFile(String loc) {

        // Returns null for an empty path or a missing file. Otherwise it returns the text in the
        // default charset with line breaks dropped and the ends trimmed, e.g. lines "a" and "b"
        // give "ab".
        if (TextUtils.isEmpty(loc)) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        File f = new File(loc);
        if (!f.exists()) {
            return null;
        }

        String line;
        FileInputStream fis = null;
        BufferedReader fReader = null;
        try {
            fis = new FileInputStream(f);
            fReader = new BufferedReader(new InputStreamReader(fis));
            while ((line = fReader.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fReader != null) {
                    fReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString().trim();
    }


    /**
     * 获取SDCard文件信息
     *
     * @param dir
     * @return 以MB为单位的总容量
     */
    public long getTotalSpaceMb(String dir) {
        if (dir != null && !dir.equals("")) {
            StatFs stat = new StatFs(dir);
            long availBlocks = stat.getBlockCount();//获取块数量
            long blockSize = stat.getBlockSize();//获取块的大小byte
            // Block count and size are held as longs so the product does not overflow an int; e.g.
            // 1000000 blocks of 4096 bytes gives 4096000000 / 1024 / 1024 = 3906 MB.
            return ((availBlocks * blockSize) / 1024 / 1024);
        }
        return 0;
    }

    /**
     * 获取SDCard文件信息
     *
     * @param dir
     * @return 以MB为单位的剩余容量
     */
    public long getAvailableSpaceMb(String dir) {
        if (dir != null && !dir.equals("")) {
            StatFs stat = new StatFs(dir);
            // Available blocks count only space usable by apps, which can be less than the free
            // space.
            long availBlocks = stat.getAvailableBlocks();//获取可用块数量
            long blockSize = stat.getBlockSize();//获取块的大小byte
            return ((availBlocks * blockSize) / 1024 / 1024);
        }
        return 0;
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath;

        // The external cache is used when storage is mounted or not removable; otherwise, or when
        // the external cache is unavailable, the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Null or empty input gives an empty array. Otherwise the text is split on commas with no
     * trimming and trailing empty parts dropped, e.g. "a,,b," gives a, an empty string and b.
     */
    public static String[] splitByComma(String apps) {
        String[] split = new String[]{};
        if (!TextUtils.isEmpty(apps)) {
            split = apps.split(",");
        }
        return split;
    }
}
