/*
 * Loads an asset file as UTF-8 JSON and converts it through VideoModel.arrayJson into a list of
 * videos. The whole file is read into one buffer sized by available(). An IOException from opening
 * or reading is printed and becomes an empty list.
 */
package com.elnodor.corn.screen.util;

import android.content.Context;

import com.elnodor.corn.screen.entity.VideoModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class AssetVideoLoader {

    public static List<VideoModel> loadVideosFromAssets(Context context, String fileName){
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, Charset.forName("UTF-8"));
            return VideoModel.arrayJson(json) ;
        } catch (IOException ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }
}
