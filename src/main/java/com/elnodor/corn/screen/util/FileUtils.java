/*
 * Static helpers for the local file system and media store: size and duration formatting, copying,
 * moving, creating and deleting files and directories, extension-based classification, and
 * timestamp strings. copyDirectory and moveFile build on copyFile, and deleteDirectory recurses
 * through deleteFileSafely, so a change to the single-file methods also changes the tree-level
 * ones. getFileTypeCode and getDocTypeCode return plain int codes, and getFileIconRes maps
 * extensions to drawable resources. queryLocalVideos reads the device video table through the
 * content resolver of the App instance.
 */
package com.elnodor.corn.screen.util;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.entity.LocalVideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    /**
     * Pads 0 through 9 to two digits, so 7 becomes "07". Values of 10 and above are returned
     * unchanged, so 125 stays "125". A negative number yields an empty string.
     */
    private static String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {
            return "0" + num;
        }
        return num >= 10 ? "" + num : "";
    }

    /**
     * Picks the largest binary unit the size reaches (1024, 1024², 1024³) and prints it with
     * pattern "#.00", which always shows two decimals. For example, 1536 gives 1536 / 1024 = 1.5,
     * printed "1.50KB", and 500 gives "500.00B". Zero is special-cased to "0B", and a negative
     * size falls into the byte branch.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize == 0) {
            fileSizeString = "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Copy file
     *
     * @param srcFilePath  source file path
     * @param destFilePath dest file path
     * @return whether the file was copied
     */

    public static boolean copyFile(String srcFilePath, String destFilePath) {
        // Returns false without throwing when the source is missing, is not a regular file or
        // can't be read. Any exception during the copy is printed and also mapped to false.
        try {
            File srcFile = new File(srcFilePath);
            if (srcFile.exists()) {
                if (srcFile.isFile()) {
                    if (srcFile.canRead()) {
                        int read = 0;
                        // An existing destination is truncated, and its parent directory must
                        // already exist. Both streams are closed on every path.
                        try (FileInputStream fileInputStream = new FileInputStream(srcFilePath);
                             FileOutputStream fileOutputStream = new FileOutputStream(destFilePath)) {
                            // Copies in 1024-byte chunks and writes only the count actually read,
                            // so the last partial chunk is not padded.
                            byte[] buffer = new byte[1024];
                            while ((read = fileInputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.flush();
                        }
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copy dir.
     *
     * @param srcDirPath  source dir path
     * @param destDirPath dir file path: you should add the dir name for dest file path , such as srcDir: demo1/test, desDirPath:demo2, you should set desDirPath: demo2/test
     * @return whether the whole directory was copied
     */
    public static boolean copyDirectory(String srcDirPath, String destDirPath) {
        // Creates the destination and any missing parents before reading the source, so a failed
        // mkdirs stops the copy at once with false.
        try {
            File destDir = new File(destDirPath);
            if (!destDir.exists()) {
                boolean createDestSuccess = destDir.mkdirs();
                if (!createDestSuccess) return false;
            }
            File sourceFile = new File(srcDirPath);
            // list() returns null when the source is not a directory or can't be listed; that case
            // skips the loop and reports success with an empty destination.
            String[] filePathList = sourceFile.list();
            if (filePathList != null) {
                for (String path : filePathList) {
                    File file = null;
                    // Adds File.separator only when the source path lacks a trailing one, so both
                    // "a/b" and "a/b/" resolve a child as "a/b/child".
                    if (srcDirPath.endsWith(File.separator)) {
                        file = new File(srcDirPath + path);
                    } else {
                        file = new File(srcDirPath + File.separator + path);
                    }
                    // Subdirectories recurse with the same destination naming. The first failing
                    // file or subdirectory ends the whole copy with false, and whatever was copied
                    // before stays in place.
                    if (file.isDirectory()) {
                        //copy子文件夹
                        boolean copySubDirSuccess = copyDirectory(srcDirPath + "/" + path, destDirPath + "/" + path);
                        if (!copySubDirSuccess) return false;
                    } else {
                        boolean copFileSuccess = copyFile(file.getAbsolutePath(), destDirPath + "/" + file.getName());
                        if (!copFileSuccess) return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建指定路径的文件; null when it can't be created
     */
    public static File createFile(String path) {
        // An existing file at the path is deleted first so the result starts empty; the delete
        // outcome is only printed. An exception from createNewFile, such as one for a missing
        // parent directory, yields null, while a false result still returns the File object.
        File file = new File(path);
        if (file.exists()) {
            boolean delete = file.delete();
            System.out.println("createFile: exists-delete=" + delete);
        }
        try {
            boolean create = file.createNewFile();
            System.out.println("createFile: create=" + create);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file ;
    }

    /**
     *  创建文件目录
     */
    public static boolean makeDirs( String path){
        // Returns true only when mkdirs creates the path during this call. An existing directory
        // gives false, so false alone does not mean the directory is absent.
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        } else if (file.isFile()){
            return file.mkdirs() ;
        }
        return false ;
    }

    /**
     * Delete file safely.
     */
    public static boolean deleteFileSafely(String filePath) {
        // Null or empty paths and paths that don't exist count as success; false comes only from a
        // failed delete.
        if (TextUtils.isEmpty(filePath)) return true;
        File file = new File(filePath);
        if (file.exists()) return file.delete();
        return true;
    }

    /**
     * file exists and delete it.
     */
    public static boolean deleteFileIfExists(String filePath) {
        // Unlike deleteFileSafely, a missing file gives false here, so false can mean either that
        // the file is absent or that it could not be deleted.
        File file = new File(filePath);
        if (file.exists()) return file.delete();
        return false;
    }


    /**
     * Delete dir.
     */
    public static boolean deleteDirectory(String dirPath) {
        // A trailing separator is appended before the checks. A missing path or a non-directory is
        // printed and reported as false.
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + dirPath + "不存在！");
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括目录)
        File[] files = dirFile.listFiles();
        // Children are removed first because File.delete fails on a non-empty directory. The first
        // failure stops the walk, leaves the remaining entries in place and skips deleting this
        // directory. A null listing is treated as empty.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    //删除单个文件
                    flag = deleteFileSafely(file.getAbsolutePath());
                    if (!flag) break;
                } else if (file.isDirectory()) {
                    //递归删除目录中的子目录
                    flag = deleteDirectory(file.getAbsolutePath());
                    if (!flag) break;
                }
            }
        }
        if (!flag) return false;
        return dirFile.delete();
    }

    /**
     * 获取文件iconId
     */
    public static int getFileIconRes(String filePath) {
        int iconId = -1;
        // Matching uses the lowercased path, so "Report.DOCX" gets the Word icon. Any unlisted
        // extension gets the unknown-file icon, so the initial -1 is always overwritten.
        filePath = filePath.toLowerCase();
        if (filePath.endsWith(".txt")) {
            iconId = R.mipmap.ic_file_text ;
        } else if (filePath.endsWith(".doc") || filePath.endsWith(".docx")) {
            iconId = R.mipmap.ic_file_word ;
        } else if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
            iconId = R.mipmap.ic_file_excel ;
        } else if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
            iconId = R.mipmap.ic_file_ppt ;
        } else if (filePath.endsWith(".pdf")) {
            iconId = R.mipmap.ic_file_pdf ;
        } else if( filePath.endsWith(".zip") || filePath.endsWith(".7z") ||
                filePath.endsWith(".tar") || filePath.endsWith(".xz") ||
                filePath.endsWith(".bzip2") || filePath.endsWith(".gzip") ) {
            iconId = R.mipmap.ic_iswj ;
        } else {
            iconId = R.mipmap.ic_file_unknown ;
        }
        return iconId ;
    }

    /**
     * 根据文件后缀进行分类：
     * 0 文档（doc、docx、xls、xlsx、ppt、pptx、pdf、txt），1 apk，
     * 2 压缩包（zip、rar、tar、gz、7z），-1 其他
     * @return type
     */
    public static int getFileTypeCode(String filePath) {
        int type = -1;
        // The suffix match ignores case and only the final suffix counts, so "a.tar.gz" matches
        // .gz and yields 2. The archive suffixes here (.zip, .rar, .tar, .gz, .7z) are not the
        // same set getFileIconRes checks, so each list has to be edited on its own.
        filePath = filePath.toLowerCase() ;
        if (filePath.endsWith(".doc") || filePath.endsWith(".docx") ||
                filePath.endsWith(".xls") || filePath.endsWith(".xlsx") ||
                filePath.endsWith(".ppt") || filePath.endsWith(".pptx") ||
                filePath.endsWith(".pdf") || filePath.endsWith(".txt")) {
            type = 0 ;
        } else if(filePath.endsWith(".apk")) {
            type = 1 ;
        } else if(filePath.endsWith(".zip") || filePath.endsWith(".rar") ||
                filePath.endsWith(".tar") || filePath.endsWith(".gz") ||
                filePath.endsWith(".7z") ) {
            type = 2 ;
        }
        return type;
    }

    /**
     * 根据文件类型进行分类，其中type为：
     * doc、docx、xls、xlsx、ppt、pptx, pdf, txt
     * @return type
     */
    public static int getDocTypeCode(String filePath) {
        int type = -1;
        // Returns 3 to 7, which don't overlap the 0 to 2 codes of getFileTypeCode. Everything
        // else, including .apk files and archives, is -1. For example, "notes.TXT" lowercases to
        // "notes.txt" and yields 7.
        filePath = filePath.toLowerCase() ;
        if (filePath.endsWith(".doc") || filePath.endsWith(".docx")) {
            type = 3 ;
        } else if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
            type = 4;
        } else if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
            type = 5 ;
        } else if (filePath.endsWith(".pdf")) {
            type = 6 ;
        } else if (filePath.endsWith(".txt")) {
            type = 7 ;
        }
        return type;
    }

    /**
     * 获取文件最后一次修改的时间
     */
    public static String getFileModifiedTime(File file){
        Calendar cal = Calendar.getInstance();
        // lastModified is 0 for a missing file, so such a file formats as the epoch instant in the
        // device's default time zone instead of failing.
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }


    /**
     * 根据文件路径获取文件最后一次修改的时间
     */
    public static String getFileModifiedTimeByPath(String filePath){
        return getFileModifiedTime(new File(filePath));
    }

    public static String getTimestampFileName(){
        return formatTimestamp("yyyyMMdd_HHmmss") ;
    }

    public static String formatTimestamp(String pattern) {
        // A null or empty pattern falls back to "yyyyMMdd". The suffix is nextDouble() in [0, 1)
        // times 90000, truncated to 0..89999 and shifted by 10000, so it always has five digits.
        // getTimestampFileName therefore yields strings shaped like yyyyMMdd_HHmmss_NNNNN.
        String format = TextUtils.isEmpty(pattern) ? "yyyyMMdd" : pattern;
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        String timestampStr = formatter.format(Calendar.getInstance().getTime());
        Random random = new Random();
        double randomCode = random.nextDouble();//存放随机数
        int randCode = (int) (randomCode * 90000) + 10000;//用于存放5位随机数
        return timestampStr+"_"+randCode;
    }

    /**
     * 格式化播放时间
     *
     * @param playTime 播放时间（毫秒）
     * @return 格式化后的时长，不大于 0 时返回 null
     */
    public static String formatDuration(long playTime) {
        // Non-positive input returns null, not a string, so callers must check for it. For
        // example, 3,725,000 ms is 3725 s, which gives seconds 5, totalMinutes 62, minutes 2 and
        // hours 1, formatted "01:02:05". Likewise, 65,000 ms gives "01:05", and 999 ms truncates
        // to 0 s and gives "00:00".
        if (playTime <= 0) {
            return null;
        }
        long totalSeconds = playTime / 1000;//总秒数

        int seconds = (int) totalSeconds % 60;
        int minutes = 0;
        long totalMinutes = totalSeconds / 60;
        int hours = 0;
        if (totalMinutes > 0) {
            minutes = (int) totalMinutes % 60;
            hours = (int) totalMinutes / 60;
        }
        // Hours appear only when nonzero. A value under one minute still gets the "00:" prefix, so
        // the output always has at least two fields, and hours of 100 or more print in full
        // because padTwoDigits only pads values below 10.
        if (hours > 0) {
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        } else if (minutes > 0) {
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        } else {
            return "00:" + padTwoDigits(seconds);
        }
    }

    public static boolean fileExists(String filePath){
        return new File(filePath).exists() ;
    }

    /**
     * On API 26 and later the move is a single Files.move with ATOMIC_MOVE. That call throws, and
     * the method returns false, when the file system can't move atomically, for example across
     * storage volumes. Earlier versions delegate to copyFile for a regular file and to
     * copyDirectory for anything else, using the recipient path as the destination.
     */
    public static boolean moveFile(File sourceFile, String recipient){
        File recipientFile = new File(recipient);
        //判断是否是API26以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path sourcePath = sourceFile.toPath();
            Path recipientPath = recipientFile.toPath();
            try {
                //移动文件
                Files.move(sourcePath, recipientPath, StandardCopyOption.ATOMIC_MOVE);
                return true ;
            } catch (Exception e) {
                e.printStackTrace();
                return false ;
            }
        } else{
            boolean sourceFileIsFile = sourceFile.isFile() ;
            String sourceFilePath = sourceFile.getAbsolutePath();
            if (sourceFileIsFile) {
                return copyFile(sourceFilePath, recipient) ;
            } else {
                return copyDirectory(sourceFilePath, recipient) ;
            }
        }
    }

    /**
     * 本地文件
     * 查询本地SD卡中所有的视频
     */
    public static List<LocalVideoInfo> queryLocalVideos() {
        // Queries the external video table with no projection, selection or sort order, so every
        // column of every row comes back. A null cursor gives null rather than an empty list, and
        // getColumnIndexOrThrow throws if a column is absent.
        Cursor cursor = App.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            List<LocalVideoInfo> videoInfoList = new ArrayList<>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // Each bean takes the title as its name and the DATA path as its URL. Rows with a
                // size of 0 or less are dropped.
                LocalVideoInfo info = new LocalVideoInfo();
                info.setName(title);
                info.setSize(size);
                info.setUrl(path);
                info.setDuration(duration);
                if (size > 0) videoInfoList.add(info);
            }
            cursor.close();
            return videoInfoList;
        }
        return null;
    }

}
