/*
 * A small text-file store in the app-private directory named by StoragePaths.getConfigDirName().
 * Files are created, overwritten with a string, and read back one first line at a time. Counter
 * files take two shapes, "date:count" and a plain "count". The init methods write a starting value
 * only when the first-line read returns null, and readSplitFields splits that line on ':' for
 * callers to parse. Failures are swallowed or printed, so callers see null or nothing rather than
 * an exception.
 */
package com.lannorix.lib.util;

import android.content.Context;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * 封装的文件相关操作
 */
public final class FileUtils2 {
    /**
     * 判断文件是否存在，不存在则创建
     * @param fileName 文件名
     */
    public static void createFileIfAbsent(String fileName) {
        // getDir creates the directory if it does not exist yet.
        File dirFile = LannoRixApplication.getInstance().getDir(
                StoragePaths.getConfigDirName(), Context.MODE_PRIVATE);
        if (dirFile == null) {
            return;
        }
        // Each method builds this same path from the file name, so they all address one file for a
        // given name.
        String fileFullName = dirFile.getAbsolutePath() + File.separator + fileName;
        File file = new File(fileFullName);
        
        // 如果文件不存在就创建该文件
        try {
            if (!file.exists()) {
                // The boolean result is not checked, and an IOException is swallowed, so callers
                // learn nothing if creation fails.
                file.createNewFile();
            }
        } catch (IOException e) {
            // 如果初始化文件失败就忽略
        }
    }
    
    /**
     * 写文本内容到app内部目录文件中（如果文件不存在会自动创建）
     * @param str 文本内容
     * @param fileName 文件名
     */
    public static void writeTextToFile(String str, String fileName) {
        // A null text or a null name does nothing instead of throwing.
        if (str != null && fileName != null) {
            
            File dirFile = LannoRixApplication.getInstance().getDir(
                    StoragePaths.getConfigDirName(), Context.MODE_PRIVATE);
            if (dirFile == null) {
                return;
            }
            // FileWriter is opened without the append flag, so each call replaces the whole file
            // content.
            String fileFullName = dirFile.getAbsolutePath() + File.separator + fileName;
            
            // 写入文件
            try (FileWriter fw = new FileWriter(fileFullName);
                 BufferedWriter bw = new BufferedWriter(fw)) {
                bw.write(str);
                bw.close();
                fw.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
    
    /**
     * 读取文件路径的第一行
     * @param pathname 文件完整路径
     * @return 第一行字符串; 如果读取失败返回null
     */
    public static String readFirstLine(String pathname) {
        String string = null;
        if (pathname != null) {
            try (FileReader fr = new FileReader(pathname);
                 BufferedReader br = new BufferedReader(fr)) {
                // Only the first line is returned. It is null both for a missing file (via the
                // caught exception) and for an empty file, because readLine returns null at the
                // end of the stream.
                string = br.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
        return string;
    }
    
    /**
     * 读取app内部目录文件的第一行
     * @param fileName 文件名
     * @return 第一行字符串; 如果读取失败返回null
     */
    public static String readAppDirFirstLine(String fileName) {
        String string = null;
        File dirFile = LannoRixApplication.getInstance().getDir(
                StoragePaths.getConfigDirName(), Context.MODE_PRIVATE);
        // This is the same config-directory path that writeTextToFile writes, so text written
        // there with a given name comes back here up to its first line break.
        String fileFullName = dirFile.getAbsolutePath() + File.separator + fileName;
        try (FileReader fr = new FileReader(fileFullName);
             BufferedReader br = new BufferedReader(fr)) {
            string = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }
    
    /**
     * 获取当前日期
     * @return 格式化后的当前日期
     */
    public static synchronized String getCurrentDate() {
        java.util.Date date = new Date();
        // getDateInstance uses the default locale's medium date style, so the text depends on the
        // device locale. The synchronized modifier makes calls run one at a time on the class.
        DateFormat dateFormat = DateFormat.getDateInstance();
        return dateFormat.format(date);
        
    }
    
    /**
     * 读取一行以":"分隔的字符串
     * @param fileName 文件名
     * @return 分隔后的字段; 如果读取失败返回null
     */
    public static String[] readSplitFields(String fileName) {
        String line = readAppDirFirstLine(fileName);
        if (line != null) {
            // For example, "abc:12" splits into {"abc", "12"}, and a line without ':' yields a
            // single-element array.
            String[] strings = line.split(":");
            return strings;
        }
        return null;
        
    }
    
    /**
     * 初始化以“时间：计数”结构的文件
     * @param statName 文件名
     */
    public static void initTimestampFile(String statName) {
        // Only a missing or empty file gets "<current date>:0". A file with any first line is left
        // untouched.
        if (readAppDirFirstLine(statName) == null) {
            writeTextToFile(getCurrentDate() + ":0", statName);
        }
        
    }
    
    /**
     * 初始化以计数为单位的文件
     * @param statName 文件名
     */
    public static void initZeroFile(String statName) {
        if (readAppDirFirstLine(statName) == null) {
            // Same rule as initTimestampFile, but the starting value is the bare count "0".
            writeTextToFile("0", statName);
        }
    }
}
