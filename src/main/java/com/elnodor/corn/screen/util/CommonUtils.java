/*
 * Static helpers for screen metrics, dp-to-pixel conversion, bounded random integers and a fixed
 * list of display names. The metric helpers read the display metrics of the context's resources,
 * so their results are in physical pixels.
 */
package com.elnodor.corn.screen.util;

import android.content.Context;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class CommonUtils {

    /**
     * applyDimension multiplies by the display density and the cast truncates the result: at
     * density 2.75, 10dp is 27.5 and returns 27.
     */
    public static int dpToPx(Context context , float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The result lies in [min, max). For min 5 and max 10 it calls nextInt(5), which gives 0..4,
     * then adds 5 for 5..9. When max is not above min it returns 0, even if 0 lies outside the
     * range. A new Random is created on each call.
     */
    public static int randomInt(int min , int max) {
        if (max > min) {
            Random random = new Random();
            return random.nextInt(max - min) + min ;
        } else return 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels ;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels ;
    }

    /**
     * Builds a new mutable list on every call, always in the same order, so a caller may reorder
     * or trim its copy without affecting other callers.
     */
    public static List<String> getChineseNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("休·杰克曼") ;
        nameList.add("刘德华");
        nameList.add("基努·里维斯");
        nameList.add("汤姆·克鲁斯");
        nameList.add("周星驰");
        nameList.add("安妮·海瑟薇");
        nameList.add("刘亦菲");
        nameList.add("周润发");
        nameList.add("小罗伯特·唐尼");
        nameList.add("姜文");
        nameList.add("杰森·斯坦森");
        nameList.add("威尔·史密斯");
        nameList.add("周杰伦");
        nameList.add("斯嘉丽·约翰逊");
        nameList.add("杨幂");
        nameList.add("刘烨");
        nameList.add("丹尼尔·克雷格");
        nameList.add("尼古拉斯·凯奇");
        nameList.add("布拉德·皮特");
        nameList.add("张国荣");
        nameList.add("布鲁斯·威利斯");
        nameList.add("张译");
        nameList.add("布莱德利·库珀");
        nameList.add("张家辉");
        nameList.add("徐峥");
        nameList.add("彭于晏");
        nameList.add("成龙");
        nameList.add("张雨绮");
        nameList.add("扎克·埃夫隆");
        nameList.add("张震");
        nameList.add("本·斯蒂勒");
        nameList.add("李连杰");
        nameList.add("杨颖");
        nameList.add("杰克·吉伦哈尔");
        nameList.add("杰西·艾森伯格");
        nameList.add("杰拉德·巴特勒");
        nameList.add("柯林·法瑞尔");
        nameList.add("梁朝伟");
        nameList.add("河正宇");
        nameList.add("王宝强");
        nameList.add("丹尼尔·雷德克里夫");
        nameList.add("丹泽尔·华盛顿");
        nameList.add("乔治·克鲁尼");
        nameList.add("亚当·桑德勒");
        nameList.add("任达华");
        nameList.add("刘青云");
        nameList.add("周迅");
        nameList.add("孔侑");
        nameList.add("孙红雷");
        nameList.add("安东尼奥·班德拉斯");
        nameList.add("吴京");
        nameList.add("娜塔莉·波特曼");
        nameList.add("吴镇宇");
        nameList.add("安德鲁·加菲尔德");
        nameList.add("伊万·麦克格雷格,");
        nameList.add("伊桑·霍克");
        nameList.add("克里斯·埃文斯");
        nameList.add("克里斯·帕拉特");
        nameList.add("克里斯·派恩");
        nameList.add("克里斯·海姆斯沃斯");
        nameList.add("克里斯汀·斯图尔特");
        nameList.add("克里斯蒂安·贝尔");
        nameList.add("凯拉·奈特莉");
        nameList.add("凯文·科斯特纳");
        nameList.add("古天乐");
        nameList.add("史蒂夫·卡瑞尔");
        nameList.add("吴彦祖");
        nameList.add("宋康昊");
        return nameList ;
    }
}
