/*
 * Describes one file entry in a listing and sorts it into a category by extension. setFlagAndIcon
 * reads fileName, so it must be called after setFileName. It takes the text from the last dot and
 * checks it, ignoring case, against archive, document, video, audio, text and image groups in a
 * fixed order, then stores a numeric flag and a drawable id. The four extension lists are static
 * and shared by every instance; each is filled the first time its check runs and reused
 * afterwards.
 */
package com.elnodor.corn.screen.entity;

import android.text.TextUtils;

import com.binyhe.osihbi.aog.R;

import java.io.File;
import java.util.ArrayList;

public class HomeFileModel {

    /**
     * The lists start empty and are filled by the first call of the matching is... method; being
     * static, every later instance reuses the same entries.
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
    private static final ArrayList<String> VIDEO = new ArrayList<>();
    private static final ArrayList<String> MUSIC = new ArrayList<>();
    private static final ArrayList<String> PICTURE = new ArrayList<>();
    private File file;
    private String folderPath;
    private String fileName;
    private String time;
    private String count;
    /**
     * Category set by setFlagAndIcon: 1 for an archive or an empty name, 2 PDF, 3 Word, 4
     * PowerPoint, 5 Excel, 6 video, 7 audio, 8 plain text, 9 image, and 10 for anything else.
     */
    private int flag;
    private int icon;

    private boolean isMusic(String lastName) {
        // The list is filled only while it is empty, so later calls go straight to the scan.
        if (MUSIC.isEmpty()) {
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String item : MUSIC) {
            // equalsIgnoreCase lets the extension of "song.MP3" match the ".mp3" entry.
            if (item.equalsIgnoreCase(lastName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPicture(String lastName) {
        if (PICTURE.isEmpty()) {
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String item : PICTURE) {
            if (item.equalsIgnoreCase(lastName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideo(String lastName) {
        if (VIDEO.isEmpty()) {
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String item : VIDEO) {
            if (item.equalsIgnoreCase(lastName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isZip(String lastName) {
        if (ZIP.isEmpty()) {
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".tar");
            ZIP.add("7z");
            ZIP.add(".xz");
            ZIP.add(".bzip2");
            ZIP.add(".gzip");
            ZIP.add(".rar");
        }
        for (String item : ZIP) {
            if (item.equalsIgnoreCase(lastName)) {
                return true;
            }
        }
        return false;
    }

    public String getCount() {
        return count;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFlag() {
        return flag;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public int getIcon() {
        return icon;
    }

    public String getTime() {
        return time;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFile(File f) {
        file = f;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlagAndIcon() {
        // A null or empty name has no extension to read, so it takes flag 1 with the unknown icon.
        if (TextUtils.isEmpty(fileName)) {
            setFlag(1);
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }

        String lastName;
        // lastIndexOf picks the final extension, so "a.tar.gz" yields ".gz", which is in no group
        // and falls through to flag 10.
        int dotIndex = fileName.lastIndexOf(".");
        // dotIndex > 0 rules out a leading dot, so ".bashrc", like a name with no dot at all,
        // skips every check and ends as flag 10.
        if (dotIndex > 0) {
            lastName = fileName.substring(dotIndex);
            // Groups are tried in this order and the first hit returns; no extension appears in
            // two groups, so each extension maps to exactly one flag.
            if (isZip(lastName)) {
                setFlag(1);
                setIcon(R.mipmap.ic_iswj);
                return;
            } else if (lastName.equalsIgnoreCase(".PDF")) {
                setFlag(2);
                setIcon(R.mipmap.ic_file_pdf);
                return;
            } else if (lastName.equalsIgnoreCase(".doc") || lastName.equalsIgnoreCase(".docx")) {
                setFlag(3);
                setIcon(R.mipmap.ic_file_word);
                return;
            } else if (lastName.equalsIgnoreCase(".ppt") || lastName.equalsIgnoreCase(".pptx")) {
                setFlag(4);
                setIcon(R.mipmap.ic_file_ppt);
                return;
            } else if (lastName.equalsIgnoreCase(".xls") || lastName.equalsIgnoreCase(".xlsx")) {
                setFlag(5);
                setIcon(R.mipmap.ic_file_excel);
                return;
            } else if (isVideo(lastName)) {
                setFlag(6);
                setIcon(R.mipmap.ic_file_video);
                return;
            } else if (isMusic(lastName)) {
                setFlag(7);
                setIcon(R.mipmap.ic_file_music);
                return;
            } else if (lastName.equalsIgnoreCase(".txt")) {
                setFlag(8);
                setIcon(R.mipmap.ic_file_text);
                return;

            } else if (isPicture(lastName)) {
                // Images get flag 9 but return before any setIcon call, so icon keeps the value it
                // had before this call, which is 0 on a fresh instance.
                setFlag(9);
                return;
            }
        }
        // Reached when there is no usable dot or the extension matched no group.
        setFlag(10);
        setIcon(R.mipmap.ic_file_unknown);

    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
