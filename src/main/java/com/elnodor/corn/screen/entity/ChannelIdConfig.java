/*
 * Maps the app's channel string resource to a numeric channel id through a fixed lookup table.
 */
package com.elnodor.corn.screen.entity;

import com.elnodor.corn.screen.App;
import com.screencast.player.app.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE = new ChannelIdConfig();
    /**
     * The keys are compared exactly with the text of R.string.channel.
     */
    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(TuplesKt.to("huawei", 8)
            , TuplesKt.to("vivo", 9)
            , TuplesKt.to("xiaomi", 11)
            , TuplesKt.to("oppo", 12)
            , TuplesKt.to("tecent", 13)
            , TuplesKt.to("wandoujia", 14)
            , TuplesKt.to("three", 15)
            , TuplesKt.to("baidu", 16)
            , TuplesKt.to("meizu", 17));


    private ChannelIdConfig() {
    }

    /**
     * Returns null when the channel string is not a key in the table. Unboxing that result to an
     * int would throw NullPointerException.
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string.channel));
    }
}
