/*
 * Robolectric tests of the document screens. They cover the tabbed document list, which is built
 * from media-store rows, and each row's copy, move, delete and details actions. They also cover
 * the folder chooser that answers copy and move requests, the document viewer, and the file-cast
 * list, which scans the storage root itself. setUp builds a fresh storage root with Documents and
 * Backup folders, two real documents, and media-store rows for a picture and for a file missing
 * from disk, so that type filtering and existence checks are both exercised. Tests reach each
 * screen the way a user would, starting from the home screen. The private helpers turn taps,
 * activity results and adapter contents into plain name lists to compare.
 */
package com.elnodor.corn.screen.docs;

import static com.elnodor.corn.screen.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.FileTPActivity;
import com.elnodor.corn.screen.activity.SelectActivity;
import com.elnodor.corn.screen.activity.WjActivity;
import com.elnodor.corn.screen.adapter.FileListAdapter;
import com.elnodor.corn.screen.adapter.HomeFileAdapter;
import com.elnodor.corn.screen.entity.FileBean;
import com.elnodor.corn.screen.entity.HomeFileModel;
import com.elnodor.corn.screen.fragment.FileManagerFragment;
import com.elnodor.corn.screen.fragment.MediaFragment;
import com.elnodor.corn.screen.start.Screens;
import com.elnodor.corn.screen.util.FileUtils;
import com.elnodor.corn.screen.util.ResourceLists;
import com.elnodor.corn.screen.view.DetailsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * The storage root every test works in; word and pdf are the two documents that exist on disk
     * and also have media-store rows.
     */
    private File root;
    private File word;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        freshState();
        // Both storage permissions are granted up front, so every screen below takes its listing
        // path rather than asking for access.
        shadowOf(app()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // SelectActivity's root is read once per process: make it this test's (empty) storage root.
        root = new File(ResourceLists.externalDir);
        // The root directory outlives a single test, so whatever the previous test left in it is
        // wiped before it is recreated empty.
        FileUtils.deleteDirectory(root.getPath());
        root.mkdirs();
        // Points the platform's external storage at the same directory, so code asking either
        // source sees one tree.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        File docs = new File(root, "Documents");
        docs.mkdirs();
        // Backup starts empty and is the destination the copy and move test chooses.
        new File(root, "Backup").mkdirs();
        word = write(new File(docs, "report.docx"));
        pdf = write(new File(docs, "manual.pdf"));
        // The store is installed before the loop below inserts rows into it.
        installMediaStore();
        // A picture, and a document the media store still lists though it is gone from disk.
        for (File file : new File[]{word, pdf, write(new File(docs, "photo.jpg")), new File(docs, "gone.docx")}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Files.FileColumns.DATA, file.getPath());
            // gone.docx does not exist, and File.length() of a missing file is 0, so its row
            // records size 0.
            row.put(MediaStore.Files.FileColumns.SIZE, file.length());
            app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
        }
    }

    @Test
    public void eachDocumentIsOnTheAllTabAndOnlyOnItsOwnTab() {
        WjActivity wj = openFromHome();
        // Indexed by pager position. Both documents appear on 0 in the order their rows were
        // inserted, report.docx only on 1, manual.pdf only on 4, and 2, 3 and 5 stay empty.
        // photo.jpg never appears, and gone.docx is absent although it has a row, so the listing
        // checks the disk.
        List<List<String>> expected = List.of(List.of("report.docx", "manual.pdf"),
                List.of("report.docx"), List.of(), List.of(),
                List.of("manual.pdf"), List.of());
        for (int position = 0; position < 6; position++) {
            assertEquals("tab " + position, expected.get(position), names(tab(wj, position)));
        }
        // Back on the first tab, whose page view the pager dropped meanwhile.
        assertEquals(expected.get(0), names(tab(wj, 0)));
    }

    @Test
    public void copyKeepsTheRowAndMoveDropsItBothIntoTheFolderChosenInSelectActivity() {
        WjActivity wj = openFromHome();
        FileManagerFragment all = tab(wj, 0);
        RecyclerView rows = all.getView().findViewById(R.id.rv);

        // Ticks row 0 (report.docx) and taps the copy action; the returned intent is the folder
        // request, answered as if Backup were chosen.
        Intent request = rowAction(wj, rows, 0, R.id.qtv1);
        shadowOf(wj).receiveResult(request, Activity.RESULT_OK, chooseFolder(request, "Backup"));
        idle();
        assertEquals("copy成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Backup/report.docx").isFile());
        // A copy leaves the source and the list untouched, so row 1 below is still manual.pdf.
        assertTrue(word.isFile());
        assertEquals(List.of("report.docx", "manual.pdf"), names(all));

        request = rowAction(wj, rows, 1, R.id.qtv3);
        shadowOf(wj).receiveResult(request, Activity.RESULT_OK, chooseFolder(request, "Backup"));
        idle();
        assertEquals("移动成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Backup/manual.pdf").isFile());
        // A move removes the source file, and its row disappears from the list.
        assertFalse(pdf.exists());
        assertEquals(List.of("report.docx"), names(all));
    }

    @Test
    public void detailsShowTheFileAndDeleteRemovesItAfterConfirming() {
        WjActivity wj = openFromHome();
        FileManagerFragment all = tab(wj, 0);
        RecyclerView rows = all.getView().findViewById(R.id.rv);

        // The details action opens a dialog for the ticked row, showing its name and full path.
        rowAction(wj, rows, 0, R.id.qtv5);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof DetailsDialog);
        assertEquals("名称：report.docx", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("路径：" + word.getPath(), ((TextView) details.findViewById(R.id.tv_path)).getText().toString());
        details.dismiss();

        rowAction(wj, rows, 0, R.id.qtv4);
        // Delete only asks for confirmation; the file stays on disk until the dialog's button is
        // pressed.
        assertTrue(word.exists());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(word.exists());
        assertEquals(List.of("manual.pdf"), names(all));
    }

    @Test
    public void detailsOnATypeTabShowThatTabsFile() {
        WjActivity wj = openFromHome();
        // Row 0 of tab 4 is manual.pdf, while row 0 of the all tab is report.docx, so the dialog
        // must take its file from this tab's own list.
        rowAction(wj, tab(wj, 4).getView().findViewById(R.id.rv), 0, R.id.qtv5);
        assertEquals("名称：manual.pdf", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void documentViewerOpensTheTappedFile() {
        // Registers the extension so the type lookup for .pdf resolves to the type the viewer
        // intent is asserted to carry.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        WjActivity viewer = Robolectric.buildActivity(WjActivity.class,
                shadowOf(Screens.pick("文档查看")).getNextStartedActivity()).setup().get();
        // On this screen, tapping row 0 of tab 4 (manual.pdf) opens the file instead of ticking
        // it.
        tap(tab(viewer, 4).getView().findViewById(R.id.rv), 0);
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().toString().endsWith("/Documents/manual.pdf"));
    }

    @Test
    public void selectActivityListsFoldersOnlyGoesInAndBackAndWantsAChoice() {
        new File(root, "Android").mkdirs();
        new File(root, ".thumbs").mkdirs();
        new File(root, "Backup/Old").mkdirs();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        RecyclerView folders = select.findViewById(R.id.recycler_home);
        // Android and the dot-folder are left out, and plain files such as those in Documents
        // never appear; only Backup and Documents remain, in this order.
        assertEquals(List.of("Backup", "Documents"), folderNames(folders));

        select.findViewById(R.id.qtv_confirm).performClick();
        // Confirming with nothing ticked shows a toast and keeps the screen open.
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        tap(folders, 0);
        assertEquals(List.of("Old"), folderNames(folders));
        tap(folders, 0);
        // Entering Backup shows Old; entering Old shows nothing, and the empty view appears.
        assertEquals(List.of(), folderNames(folders));
        assertEquals(View.VISIBLE, select.findViewById(R.id.empty_view).getVisibility());
        // Goes up one level, to Backup rather than to the root, so Old is listed again.
        select.findViewById(R.id.tv_home_folder).performClick();
        idle();
        assertEquals(List.of("Old"), folderNames(folders));
    }

    @Test
    public void fileCastFindsDocumentsUnderTheRootFiltersByTabOpensDeletesAndCannotCast() {
        write(new File(root, "notes.txt"));
        // The files are nested two levels down, and the PDF has an upper-case extension and an
        // extra dot, to test how the scan walks folders and matches extensions.
        write(new File(root, "Work/deep/budget.xlsx"));
        write(new File(root, "Work/plan.v2.PDF"));
        write(new File(root, ".cache/hidden.pdf"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 starts the file-cast screen; the next started intent is used to build it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        FileTPActivity files = Robolectric.buildActivity(FileTPActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = files.findViewById(R.id.recyclerView);
        // The scan fills the list asynchronously. Five names are expected: the two media-store
        // documents plus notes.txt, budget.xlsx and plan.v2.PDF. hidden.pdf, inside a dot folder,
        // is skipped.
        waitFor(() -> fileNames(list).size() == 5);
        assertEquals(List.of("budget.xlsx", "manual.pdf", "notes.txt", "plan.v2.PDF", "report.docx"), fileNames(list));

        // Title tab 2 narrows the list to the two PDFs, whatever their case.
        tap(files.findViewById(R.id.recyclerViewTitle), 2);
        assertEquals(List.of("manual.pdf", "plan.v2.PDF"), fileNames(list));
        tap(list, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(files).getNextStartedActivity().getAction());
        tapChild(list, 0, R.id.iv_tp);
        String path = ((File) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getAbsolutePath();
        // The cast icon does not cast; it shows a toast that names the row's absolute path.
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "文件暂时无法投屏" + path));
        tapChild(list, 0, R.id.iv_delete);
        // Deleting one of the two filtered rows leaves one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Home button 文件管理, after the interstitial. */
    private static WjActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaFragment media = (MediaFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MediaFragment).findFirst().get();
        // Item 3 of the home media page's button list opens the document manager.
        tap(media.getView().findViewById(R.id.btnList), 3);
        Intent[] start = new Intent[1];
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        waitFor(() -> (start[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(WjActivity.class.getName(), start[0].getComponent().getClassName());
        return Robolectric.buildActivity(WjActivity.class, start[0]).setup().get();
    }

    private static FileManagerFragment tab(WjActivity wj, int position) {
        ViewPager pager = wj.findViewById(R.id.contentViewPager);
        // Selecting the page and idling lets the pager create that page's fragment before it is
        // looked up.
        pager.setCurrentItem(position);
        idle();
        // This is the tag FragmentPagerAdapter gives its pages: the pager id, then the position.
        FileManagerFragment page = (FileManagerFragment) wj.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.contentViewPager + ":" + position);
        // Waits until the page's adapter has its empty layout set; contents are read only after
        // that point.
        waitFor(() -> page.getAdapter().getEmptyLayout() != null);
        return page;
    }

    /** Ticks a row and taps one of its actions; the interstitial passes. Returns any screen asked for. */
    private static Intent rowAction(WjActivity wj, RecyclerView rows, int position, int action) {
        tapChild(rows, position, R.id.iv_item_home_file_check);
        tapChild(rows, position, action);
        ShadowActivity.IntentForResult started = shadowOf(wj).getNextStartedActivityForResult();
        // Null when the action starts no screen for a result, as with details and delete.
        return started == null ? null : started.intent;
    }

    /** Ticks the named folder in SelectActivity, confirms, and returns its answer. */
    private static Intent chooseFolder(Intent request, String name) {
        assertEquals(SelectActivity.class.getName(), request.getComponent().getClassName());
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, request).setup().get();
        RecyclerView folders = select.findViewById(R.id.recycler_home);
        // indexOf returns -1 for a folder that is not listed, so the tap there fails instead of
        // ticking the wrong row.
        tapChild(folders, folderNames(folders).indexOf(name), R.id.iv_item_home_file_check);
        select.findViewById(R.id.qtv_confirm).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // This intent is what the requesting screen receives as the chosen folder.
        return shadowOf(select).getResultIntent();
    }

    /** The rows the page's list shows. */
    private static List<String> names(FileManagerFragment page) {
        RecyclerView rows = page.getView().findViewById(R.id.rv);
        // Keeps the adapter's display order, unsorted, so assertions also check row order.
        return ((FileListAdapter) rows.getAdapter()).getData().stream().map(FileBean::getName).collect(Collectors.toList());
    }

    private static List<String> folderNames(RecyclerView folders) {
        return ((HomeFileAdapter) folders.getAdapter()).getData().stream().map(HomeFileModel::getFileName).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private static List<String> fileNames(RecyclerView list) {
        // Sorted by name, unlike names(), because the scan's order is not pinned.
        return ((BaseQuickAdapter<File, ?>) list.getAdapter()).getData().stream().map(File::getName).sorted().collect(Collectors.toList());
    }

    private static void tapChild(RecyclerView list, int position, int childId) {
        row(list, position).findViewById(childId).performClick();
        idle();
    }

    private static File write(File file) {
        // Parents are created so that nested paths like Work/deep work.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file's own name becomes its content, so every written file has a non-zero
            // length.
            out.write(file.getName().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Rethrown as AssertionError, so a failed write fails the test at this point.
            throw new AssertionError(e);
        }
        return file;
    }
}
