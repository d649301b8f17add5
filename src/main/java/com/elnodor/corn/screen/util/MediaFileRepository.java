/*
 * Lists files from the device's external media store that match an extension-based category and
 * returns them as FileBean items. A lazily created singleton keeps the ContentResolver in a static
 * field, and both query methods read that field, so getInstance must run before either of them.
 * getFilesByType filters by the codes of FileUtils.getFileTypeCode and getDocumentFilesByType by
 * those of FileUtils.getDocTypeCode; otherwise the two scans match. Each scan queries every row,
 * classifies each path, skips entries missing on disk or lacking a parent, and fills a bean with
 * path, icon, formatted size, parent directory and name.
 */
package com.elnodor.corn.screen.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.elnodor.corn.screen.entity.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileRepository {
    /**
     * volatile makes the fully built instance visible to threads that take the unlocked fast path
     * of the double-checked locking in getInstance.
     */
    private static volatile MediaFileRepository instance  ;
    private static ContentResolver contentResolver ;
    /**
     * Guards only the creation step; once the instance exists, getInstance reads it without
     * locking.
     */
    private static Object lock = new Object() ;

    /**
     * Only the first caller's context supplies the resolver; contexts passed on later calls are
     * ignored.
     */
    public static MediaFileRepository getInstance(Context context){
        if (instance == null) {
            synchronized (lock) {
                if (null == instance) {
                    // The static resolver stays null until getInstance has run, so the query
                    // methods depend on it being called first. It is set before the instance is
                    // published, so a caller that sees the instance also sees the resolver.
                    contentResolver = context.getContentResolver() ;
                    instance = new MediaFileRepository() ;
                }
            }
        }
        return instance;
    }

    /**
     * fileType is compared with getFileTypeCode results: 0 documents, 1 apk, 2 archives, and -1
     * matches every other file. Filtering happens in Java after the query, so each call walks
     * every row of the external files table.
     */
    public List<FileBean> getFilesByType(int fileType){
        List<FileBean> beans = new ArrayList<>();
        String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
        };
        Cursor cursor = null;
        try {
            // No selection or sort order is passed, so the provider returns all rows in its own
            // order, and the result list keeps that order.
            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                                projection,
                                null,
                                null,
                                null);
            if (cursor != null) {
                int columnData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int columnSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                while (cursor.moveToNext()) {
                    //数据data
                    String data = cursor.getString(columnData);
                    //文件分类：0 文档，1 安装包，2 压缩包，-1 其他
                    int type = FileUtils.getFileTypeCode(data);
                    if (type ==  fileType) {
                        Log.i("8899", "path: " + data) ;
                        Log.i("8899", "getFilesByType: " + fileType) ;
                        Log.i("8899", "getFilesByType: " + FileUtils.getFileTypeCode(data)) ;
                        // Rows whose path is not on disk, or whose path has no parent directory,
                        // are skipped instead of producing a bean.
                        if (!FileUtils.fileExists(data)) continue;
                        //大小size
                        long dataSize = cursor.getLong(columnSize);
                        File parentFile = new File(data).getParentFile();
                        if (null == parentFile) continue;
                        String path = parentFile.getAbsolutePath() ;
                        // The size is stored as formatFileSize text such as "1.50KB", not as the
                        // byte count.
                        FileBean bean = new FileBean(data, FileUtils.getFileIconRes(data));
                        bean.setSize(FileUtils.formatFileSize(dataSize));
                        bean.setDir(path);
                        bean.setName(new File(data).getName());
                        beans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan and is only printed. The beans gathered so far are still
            // returned, and finally closes the cursor on both paths.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return beans;
    }

    /**
     * Same scan as getFilesByType but keyed on getDocTypeCode: 3 Word, 4 Excel, 5 PPT, 6 PDF, 7
     * text. Passing -1 selects every file that is not one of those documents.
     */
    public List<FileBean> getDocumentFilesByType(int type){
        List<FileBean> beans = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
        };
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    projection,
                    null,
                    null,
                    null);
            if (cursor != null) {
                int columnData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int columnSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                while (cursor.moveToNext()) {
                    //数据data
                    String data = cursor.getString(columnData);
                    //文档类型：3 Word，4 Excel，5 PPT，6 PDF，7 文本，-1 其他
                    int docType = FileUtils.getDocTypeCode(data);
                    if (docType ==  type) {
                        Log.i("8899", "path: " + data) ;
                        Log.i("8899", "getFilesByTypejt: " + type) ;
                        Log.i("8899", "getFilesByTypejt: " + FileUtils.getDocTypeCode(data)) ;

                        // As in getFilesByType, paths absent on disk or without a parent directory
                        // are skipped.
                        if (!FileUtils.fileExists(data)) continue;
                        //大小size
                        long dataSize = cursor.getLong(columnSize);
                        File parentFile = new File(data).getParentFile();
                        if (null == parentFile) continue;
                        String path = parentFile.getAbsolutePath() ;
                        FileBean bean = new FileBean(data, FileUtils.getFileIconRes(data));
                        bean.setSize(FileUtils.formatFileSize(dataSize));
                        bean.setDir(path);
                        bean.setName(new File(data).getName());
                        beans.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the scan early but the partial list is still returned, and the
            // cursor is closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return beans;
    }

}
