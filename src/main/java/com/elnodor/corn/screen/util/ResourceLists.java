/*
 * Holds fixed lookup tables for the UI: translation language names with their codes, a palette of
 * colour ints, and two sets of twenty drawable ids. Each getter fills its static list on the first
 * call, when the list is empty, and then returns that same list object on every call, so anything
 * a caller adds or removes is seen by all later callers. getLanguagesWithAuto builds on
 * getLanguages, so calling it first also fills the plain language list. externalDir is read once,
 * when the class is first loaded.
 */
package com.elnodor.corn.screen.util;

import android.graphics.Color;
import android.os.Environment;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.entity.LanguageModel;

import java.io.File;
import java.util.ArrayList;

public class ResourceLists {
    public final static String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final ArrayList<Integer> iconIds = new ArrayList<>();
    private static final ArrayList<Integer> coverIds = new ArrayList<>();
    private static final ArrayList<Integer> colors = new ArrayList<>();
    private static final ArrayList<File> files = new ArrayList<>();
    private static final ArrayList<LanguageModel> languagesWithAuto = new ArrayList<>();
    private static final ArrayList<LanguageModel> languages = new ArrayList<>();

    /**
     * Nothing in this class adds to this list; it is handed out as the shared instance.
     */
    public static ArrayList<File> getFiles() {
        return files;
    }

    public static ArrayList<LanguageModel> getLanguagesWithAuto() {
        ArrayList<LanguageModel> list = languagesWithAuto;
        // The isEmpty check is the only guard, so if a caller empties the returned list, the next
        // call rebuilds it. With 20 languages the result has 21 entries, and index i in
        // getLanguages sits at i + 1 here, after the auto entry.
        if (list.isEmpty()) {
            list.add(new LanguageModel("自动检测","auto"));
            list.addAll(getLanguages());
        }
        return list;
    }


    public static ArrayList<LanguageModel> getLanguages() {
        ArrayList<LanguageModel> list = languages;
        if (list.isEmpty()) {
            // The order here sets the indices callers see across 20 entries. The codes mix
            // two-letter and three-letter forms (zh, kor, fra), so they are kept exactly as
            // written.
            list.add(new LanguageModel( "中文", "zh"));
            list.add(new LanguageModel( "英语", "en"));
            list.add(new LanguageModel("日语",  "jp"));
            list.add(new LanguageModel("韩语",  "kor"));
            list.add(new LanguageModel("法语",  "fra"));
            list.add(new LanguageModel("西班牙语",  "spa"));
            list.add(new LanguageModel("俄语",  "ru"));
            list.add(new LanguageModel("葡萄牙语",  "pt"));
            list.add(new LanguageModel("德语",  "de"));
            list.add(new LanguageModel("意大利语",  "it"));
            list.add(new LanguageModel("丹麦语",  "dan"));
            list.add(new LanguageModel("荷兰语",  "nl"));
            list.add(new LanguageModel("马来语",  "may"));
            list.add(new LanguageModel("瑞典语",  "swe"));
            list.add(new LanguageModel("印尼语",  "id"));
            list.add(new LanguageModel("波兰语",  "pl"));
            list.add(new LanguageModel("罗马尼亚语",  "rom"));
            list.add(new LanguageModel("土耳其语",  "tr"));
            list.add(new LanguageModel("希腊语",  "el"));
            list.add(new LanguageModel("匈牙利语",  "hu"));
        }
        return list;
    }


    public static ArrayList<Integer> getColors() {
        ArrayList<Integer> list = colors;
        if (list.isEmpty()) {
            // Black comes first, then nine colours parsed from #RRGGBB strings, which parseColor
            // gives full opacity; 10 entries in all.
            list.add(Color.BLACK);
            list.add(Color.parseColor("#E02020"));
            list.add(Color.parseColor("#FA6400"));
            list.add(Color.parseColor("#F7B500"));
            list.add(Color.parseColor("#6DD400"));
            list.add(Color.parseColor("#44D7B6"));
            list.add(Color.parseColor("#32C5FF"));
            list.add(Color.parseColor("#0091FF"));
            list.add(Color.parseColor("#6236FF"));
            list.add(Color.parseColor("#B620E0"));

        }
        return list;
    }

    public static ArrayList<Integer> getIconIds() {
        ArrayList<Integer> list = iconIds;
        if (list.isEmpty()) {
            // Twenty ids in numbered order: xiao01 at index 0 through xiao20 at index 19.
            list.add(R.mipmap.xiao01);
            list.add(R.mipmap.xiao02);
            list.add(R.mipmap.xiao03);
            list.add(R.mipmap.xiao04);
            list.add(R.mipmap.xiao05);

            list.add(R.mipmap.xiao06);
            list.add(R.mipmap.xiao07);
            list.add(R.mipmap.xiao08);
            list.add(R.mipmap.xiao09);
            list.add(R.mipmap.xiao10);

            list.add(R.mipmap.xiao11);
            list.add(R.mipmap.xiao12);
            list.add(R.mipmap.xiao13);
            list.add(R.mipmap.xiao14);
            list.add(R.mipmap.xiao15);
            list.add(R.mipmap.xiao16);
            list.add(R.mipmap.xiao17);
            list.add(R.mipmap.xiao18);
            list.add(R.mipmap.xiao19);
            list.add(R.mipmap.xiao20);

        }
        return list;
    }

    public static ArrayList<Integer> getCoverIds() {
        ArrayList<Integer> list = coverIds;
        if (list.isEmpty()) {
            // Same layout as getIconIds, with da01 at index 0 through da20 at index 19, so both
            // lists have 20 entries with matching numbering.
            list.add(R.mipmap.da01);
            list.add(R.mipmap.da02);
            list.add(R.mipmap.da03);
            list.add(R.mipmap.da04);
            list.add(R.mipmap.da05);

            list.add(R.mipmap.da06);
            list.add(R.mipmap.da07);
            list.add(R.mipmap.da08);
            list.add(R.mipmap.da09);
            list.add(R.mipmap.da10);

            list.add(R.mipmap.da11);
            list.add(R.mipmap.da12);
            list.add(R.mipmap.da13);
            list.add(R.mipmap.da14);
            list.add(R.mipmap.da15);
            list.add(R.mipmap.da16);
            list.add(R.mipmap.da17);
            list.add(R.mipmap.da18);
            list.add(R.mipmap.da19);
            list.add(R.mipmap.da20);
        }

        return list;
    }


}
