/*
 * Robolectric checks of plain helper classes. They cover file copy, move and delete in the app's
 * files directory; size and duration formatting; extension-based type codes and icons;
 * HomeFileModel flags; and small entity and utility rules. A final test checks that every
 * DataQuery call leaves its database closed. Each test builds its own files or values and pins
 * exact outputs, so the expected values here record the helpers' behaviour. No state is shared
 * between tests.
 */
package com.elnodor.corn.screen.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.entity.BusinessCardModel;
import com.elnodor.corn.screen.entity.ChannelIdConfig;
import com.elnodor.corn.screen.entity.HomeFileModel;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.entity.PickerMediaParameter;
import com.elnodor.corn.screen.entity.VideoModel;
import com.elnodor.corn.screen.util.CommonUtils;
import com.elnodor.corn.screen.util.DataQuery;
import com.elnodor.corn.screen.util.DecimalUtils;
import com.elnodor.corn.screen.util.FileUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {

    @Test
    public void fileUtilsCopiesMovesAndDeletesTrees() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tree");
        File sub = new File(root, "sub");
        assertTrue(sub.mkdirs());
        File a = new File(sub, "a.txt");
        Files.write(a.toPath(), "hello".getBytes());
        File copy = new File(root, "b.txt");
        assertTrue(FileUtils.copyFile(a.getPath(), copy.getPath()));
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(copy.toPath()));
        // copyFile reports false, rather than throwing, for a missing source and for a directory
        // source.
        assertFalse(FileUtils.copyFile(new File(root, "none").getPath(), copy.getPath()));
        assertFalse(FileUtils.copyFile(sub.getPath(), copy.getPath()));

        File moved = new File(root, "c.txt");
        assertTrue(FileUtils.moveFile(copy, moved.getPath()));
        assertFalse(copy.exists());
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(moved.toPath()));
        // A second move of the same source fails because the source is gone after the first.
        assertFalse(FileUtils.moveFile(copy, moved.getPath()));

        File clone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clone");
        // The source is passed with a trailing slash; the clone still keeps the sub/a.txt nesting.
        assertTrue(FileUtils.copyDirectory(root.getPath() + "/", clone.getPath()));
        assertTrue(new File(clone, "sub/a.txt").isFile());
        assertTrue(FileUtils.deleteDirectory(root.getPath()));
        assertFalse(root.exists());
        // Deleting a directory that no longer exists returns false.
        assertFalse(FileUtils.deleteDirectory(root.getPath()));
        // c.txt reaches the clone because the tree was copied after the move.
        assertTrue(FileUtils.deleteFileSafely(new File(clone, "c.txt").getPath()));
        assertTrue(FileUtils.deleteFileSafely(""));
        // Returns false because c.txt was deleted on the line before.
        assertFalse(FileUtils.deleteFileIfExists(new File(clone, "c.txt").getPath()));
    }

    @Test
    public void fileUtilsFormatsAndTypeCodes() {
        // Zero prints without decimals, other sizes with two. Units step by 1024: 1536 = 1.5 ×
        // 1024 gives 1.50KB, and 5 << 20 gives 5.00MB.
        assertEquals("0B", FileUtils.formatFileSize(0));
        assertEquals("512.00B", FileUtils.formatFileSize(512));
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("5.00MB", FileUtils.formatFileSize(5L << 20));
        assertEquals("2.00GB", FileUtils.formatFileSize(2L << 30));
        // Zero yields null. 7,900 ms prints 00:07, so milliseconds are truncated, not rounded.
        // 3,665,000 ms is 1 h 1 min 5 s, which adds the hour field.
        assertNull(FileUtils.formatDuration(0));
        assertEquals("00:07", FileUtils.formatDuration(7_900));
        assertEquals("01:05", FileUtils.formatDuration(65_000));
        assertEquals("01:01:05", FileUtils.formatDuration(3_665_000));
        // Eight digits, six digits and five digits, joined by underscores.
        assertTrue(FileUtils.getTimestampFileName().matches("\\d{8}_\\d{6}_\\d{5}"));

        // Matching ignores case, and extensions outside the known sets give -1.
        assertEquals(0, FileUtils.getFileTypeCode("A.PDF"));
        assertEquals(1, FileUtils.getFileTypeCode("x.apk"));
        assertEquals(2, FileUtils.getFileTypeCode("x.tar.gz"));
        assertEquals(-1, FileUtils.getFileTypeCode("x.mp3"));
        assertEquals(3, FileUtils.getDocTypeCode("x.DOCX"));
        assertEquals(4, FileUtils.getDocTypeCode("x.xls"));
        assertEquals(5, FileUtils.getDocTypeCode("x.pptx"));
        assertEquals(6, FileUtils.getDocTypeCode("x.pdf"));
        assertEquals(7, FileUtils.getDocTypeCode("x.txt"));
        assertEquals(-1, FileUtils.getDocTypeCode("x.apk"));
        // The icon lookup also ignores case; unmatched extensions get the unknown-file icon.
        assertEquals(R.mipmap.ic_file_excel, FileUtils.getFileIconRes("X.XLSX"));
        assertEquals(R.mipmap.ic_iswj, FileUtils.getFileIconRes("x.7z"));
        assertEquals(R.mipmap.ic_file_unknown, FileUtils.getFileIconRes("x.bin"));
    }

    /**
     * Builds a model holding only a name and reads back the flag that setFlagAndIcon derives from
     * it.
     */
    private static int flag(String name) {
        HomeFileModel model = new HomeFileModel();
        model.setFileName(name);
        model.setFlagAndIcon();
        return model.getFlag();
    }

    @Test
    public void homeFileModelFlagsByTheLastExtension() {
        assertEquals(1, flag(""));
        // Only the last extension counts: a.tar gets the archive flag, but a.tar.gz falls into the
        // default 10, as do a bare ".mp3" and a name with no dot.
        assertEquals(1, flag("a.tar"));
        assertEquals(1, flag("a.RAR"));
        assertEquals(2, flag("a.Pdf"));
        assertEquals(3, flag("a.docx"));
        assertEquals(4, flag("a.ppt"));
        assertEquals(5, flag("a.xlsx"));
        assertEquals(6, flag("a.MP4"));
        assertEquals(7, flag("a.m4a"));
        assertEquals(8, flag("a.txt"));
        assertEquals(9, flag("a.webp"));
        assertEquals(10, flag(".mp3"));
        assertEquals(10, flag("a.tar.gz"));
        assertEquals(10, flag("readme"));
        // The same call also sets the icon; 3gp counts as video.
        HomeFileModel video = new HomeFileModel();
        video.setFileName("v.3gp");
        video.setFlagAndIcon();
        assertEquals(R.mipmap.ic_file_video, video.getIcon());
    }

    @Test
    public void smallRules() {
        BusinessCardModel card = new Gson().fromJson("{\"words_result\":{\"TEL\":[\"1\",\"2\"],\"NAME\":[\"张三\"],"
                + "\"FAX\":[],\"URL\":[\"u\"]}}", BusinessCardModel.class);
        // Fields print in a fixed order that differs from the JSON order. Several values are
        // joined with a full-width comma, and the empty FAX list is skipped.
        assertEquals("姓名：张三\n电话：1，2\n网址：u\n", card.showContent());

        // 1/8 = 0.125 becomes 0.13, so a tie rounds up; dividing by zero throws instead of
        // returning a string.
        assertEquals("0.13", DecimalUtils.divideToDecimalString(1, 8, 2));
        assertEquals("0.667", DecimalUtils.divideToDecimalString(2, 3, 3));
        assertThrows(ArithmeticException.class, () -> DecimalUtils.divideToDecimalString(1, 0, 2));

        Set<Integer> seen = new HashSet<>();
        // 300 draws from randomInt(3, 6) produce exactly {3, 4, 5}, so the upper bound is
        // exclusive; equal bounds give 0, not the bound.
        for (int i = 0; i < 300; i++) seen.add(CommonUtils.randomInt(3, 6));
        assertEquals(Set.of(3, 4, 5), seen);
        assertEquals(0, CommonUtils.randomInt(5, 5));

        assertEquals(Integer.valueOf(11), ChannelIdConfig.getValue());

        // A missing field, such as url in the second entry, is allowed; blank input gives null,
        // not an empty list.
        List<VideoModel> videos = VideoModel.arrayJson("[{\"title\":\"t\",\"url\":\"u\"},{\"title\":\"s\"}]");
        assertEquals(2, videos.size());
        assertEquals("u", videos.get(0).url);
        assertEquals("s", videos.get(1).title);
        assertNull(VideoModel.arrayJson(""));

        Parcel parcel = Parcel.obtain();
        MediaModel picked = new MediaModel("/sdcard/a.mp4", "a.mp4", "00:04", "1 KB", "video/mp4", 320, 240, 1024, 4000, 2);
        new PickerMediaParameter().video().min(2).max(5).requestCode(7).pickerData(List.of(picked)).writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, because reading starts at the
        // current position.
        parcel.setDataPosition(0);
        PickerMediaParameter back = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        assertEquals(PickerMediaParameter.TYPE_VIDEO, back.getType());
        assertEquals(2, back.getMin());
        assertEquals(5, back.getMax());
        assertEquals(7, back.getRequestCode());
        // The picked list survives the round trip and compares equal entry by entry.
        assertEquals(List.of(picked), back.getPickerData());
        parcel.recycle();
    }

    @Test
    public void everyDataQueryClosesItsDatabase() throws Exception {
        // A non-empty movie list shows the bundled database was reached before the close checks.
        assertFalse(DataQuery.getMovieList().isEmpty());
        DataQuery.findMoviesByActor("演员");
        DataQuery.findActorsByLocation("");
        DataQuery.getStars();
        DataQuery.getQuotes();
        DataQuery.findQuotesByName("起风了", "");
        // getActiveDatabases is a hidden static method of SQLiteDatabase, so it is reached by
        // reflection. Any data.db still open after the queries above fails the test.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        for (Object db : (List<?>) active.invoke(null)) {
            assertFalse(((SQLiteDatabase) db).getPath().endsWith("data.db") && ((SQLiteDatabase) db).isOpen());
        }
    }
}
