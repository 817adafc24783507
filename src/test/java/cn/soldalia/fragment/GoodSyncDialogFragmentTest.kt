/*
 * Robolectric tests for backup export and import from the sync sheet on the main screen. Export
 * writes a zip of notes and pictures into a SoldaLia folder under Documents, through a test
 * ContentProvider registered under the MediaStore authority. The success dialog then shares the
 * zip as a FileProvider Uri. Import goes through the document picker, whose result the test feeds
 * back. Export and import run as jobs held by GoodNoteExport, and waitFor polls them while idling
 * the main looper. Each opened screen is destroyed after its test. setUp clears FileProvider's
 * path cache and SPUtils, so nothing from an earlier test's application carries over.
 */
package cn.soldalia.fragment

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Button
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import cn.soldalia.activity.GoodIndexActivity
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.dao.GoodNoteCache
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.dao.GoodNoteExport
import cn.soldalia.dialog.ExportSuccessDialog
import cn.soldalia.notes.R
import com.blankj.utilcode.util.SPUtils
import dramero.github.io.baselib.utils.FileUtils
import kotlinx.coroutines.Job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class GoodSyncDialogFragmentTest {
    /**
     * Read on each use, since Robolectric gives each test a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The device's MediaStore, which Robolectric lacks: files land under external storage at RELATIVE_PATH. */
    open class MediaStoreProvider : ContentProvider() {
        // Maps each Uri handed out by insert to the real file behind it, so openFile, update and
        // delete work on that file.
        private val files = mutableMapOf<Uri, File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            // Puts the file under the external storage root plus the RELATIVE_PATH value. A
            // missing ContentValues fails at once through the !!.
            val dir = File(Environment.getExternalStorageDirectory(), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            // Item Uris count up from the map size: the first insert gives the collection Uri with
            // /1 appended, and the next gives /2.
            val item = Uri.withAppendedPath(uri, "${files.size + 1}")
            files[item] = File(dir.apply { mkdirs() }, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            return item
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri], ParcelFileDescriptor.parseMode(mode))
        // Reports one changed row only for a Uri that this provider handed out.
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = if (uri in files) 1 else 0
        // Counts a row only when the Uri was known and deleting its file succeeded.
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = if (files.remove(uri)?.delete() == true) 1 else 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
    }

    /** A MediaStore that takes no new file, as when storage is full: the export hands the zip back for a picker. */
    class RefusingMediaStoreProvider : MediaStoreProvider() {
        /**
         * A null from insert is how a MediaStore provider reports that it created no item.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    }

    @Before
    fun setUp() {
        // Granted so that code checking storage permissions goes on instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registering the provider under the MediaStore authority routes content resolver calls on
        // media Uris to it.
        Robolectric.buildContentProvider(MediaStoreProvider::class.java).create(MediaStore.AUTHORITY)
        // One storage volume, as on a device: Documents lies under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(documentsDir.parentFile!!.parentFile!!.toPath())
        // Both keep what an earlier test's application held (its folders, its preferences).
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        SPUtils.getInstance().clear()
    }

    /**
     * Its grandparent is the external storage root. setUp sets that same root from this path, so
     * Documents and the RELATIVE_PATH files resolve under one volume.
     */
    private val documentsDir get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "SoldaLia")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each time so
     * results posted back to it run. It stops once the job is null or no longer active, then idles
     * once more for the last posted work. The job is read through a lambda because it exists only
     * after the click.
     */
    private fun waitFor(job: () -> Job?) {
        for (i in 0 until 250) {
            idle()
            if (job()?.isActive != true) break
            Thread.sleep(20)
        }
        idle()
    }

    /**
     * Controllers of every opened main screen, kept so tearDown can destroy them.
     */
    private val screens = mutableListOf<ActivityController<GoodIndexActivity>>()

    // Destroyed screens leave the event bus, which outlives each test.
    @After
    fun tearDown() = screens.forEach { it.destroy() }

    /**
     * Idles after setup so that work the screen posted while loading has run.
     */
    private fun open(): GoodIndexActivity =
        Robolectric.buildActivity(GoodIndexActivity::class.java).setup().also { screens += it }.get().also { idle() }

    private fun openSheet(activity: GoodIndexActivity) =
        GoodSyncDialogFragment().also { it.show(activity.supportFragmentManager, "backup"); idle() }

    /**
     * Reads the text from the custom toast layout. It gives null when there is no toast or the
     * view is missing.
     */
    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    /** Exports from the sheet and shares the zip from the success dialog; gives the shared Uri. */
    private fun exportAndShare(activity: GoodIndexActivity): Uri {
        openSheet(activity).exportLayout.performClick()
        waitFor { GoodNoteExport.job }
        (ShadowDialog.getLatestDialog() as ExportSuccessDialog).findViewById<Button>(R.id.shareButton).performClick()
        // Sharing starts a chooser. The share intent inside it carries the zip Uri as
        // EXTRA_STREAM.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    /** Import row, then the document picker answers with the zip. */
    private fun importThroughPicker(activity: GoodIndexActivity, zip: Uri) {
        openSheet(activity).importLayout.performClick()
        // The import row starts the picker for a result. Feeding back RESULT_OK with the zip as
        // data plays the user's choice.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(zip))
        waitFor { GoodNoteExport.importJob }
    }

    @Test
    fun exportThenImportIntoAnEmptyStoreGivesBackNotesAndPictures() {
        // One picture under the note image folder, so the export has a file to pack and the import
        // has one to write back.
        val picture = File(FileUtils.getNoteImageDir(), "p1.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val note = GoodNoteDao.createNote("a kind neighbour", 1_700_000_000_000L, listOf(picture.absolutePath))
        val first = open()
        val zip = exportAndShare(first)
        // The shared Uri comes from the app's FileProvider authority, not from the MediaStore
        // provider.
        assertEquals("cn.soldalia.notes.provider", zip.authority)
        // Exactly one zip lands in the SoldaLia folder under Documents.
        assertTrue(documentsDir.listFiles()!!.single().name.endsWith(".zip"))
        // the notes on screen keep their full picture paths
        assertEquals(listOf(picture.absolutePath), GoodNoteCache.SharedGoodNoteList.single().pictures)

        // removeAt takes the first screen out of the list before destroying it, so tearDown does
        // not destroy it a second time. Clearing the database and the picture then leaves the
        // import an empty store.
        screens.removeAt(0).destroy()
        GoodNoteDao.clearDB()
        picture.delete()
        val second = open()
        importThroughPicker(second, zip)

        val restored = GoodNoteDao.fetchAllNote().single()
        assertEquals(note.noteId, restored.noteId)
        assertEquals("a kind neighbour", restored.content)
        assertEquals(1_700_000_000_000L, restored.date)
        // The picture path comes back unchanged, and the bytes from the zip are written to it
        // again.
        assertEquals(listOf(picture.absolutePath), restored.pictures)
        assertArrayEquals(byteArrayOf(1, 2, 3), picture.readBytes())
        assertEquals("导入成功", toastText())
        assertEquals(1, second.findViewById<RecyclerView>(R.id.goodNoteListView).adapter!!.itemCount)

        // A zip that is no backup fails, whatever an earlier import left behind.
        GoodNoteDao.clearDB()
        // A valid zip whose only entry has no relation to a backup.
        val other = File(app.cacheDir, "other.zip")
        ZipOutputStream(other.outputStream()).use { it.putNextEntry(ZipEntry("readme.txt")); it.write(byteArrayOf(1)) }
        importThroughPicker(second, FileProvider.getUriForFile(app, "cn.soldalia.notes.provider", other))
        assertEquals("导入失败", toastText())
        assertTrue(GoodNoteDao.fetchAllNote().isEmpty())

        // So does a backup whose note file is cut short.
        ShadowToast.reset()
        // The toast was reset just before, so the check below reads this import's toast and not
        // the identical one left by the previous failure. The zip's note.json stops partway
        // through its first object.
        val cut = File(app.cacheDir, "cut.zip")
        ZipOutputStream(cut.outputStream()).use { it.putNextEntry(ZipEntry("backup/note.json")); it.write("[{\"noteId\":".toByteArray()) }
        importThroughPicker(second, FileProvider.getUriForFile(app, "cn.soldalia.notes.provider", cut))
        assertEquals("导入失败", toastText())
        assertTrue(GoodNoteDao.fetchAllNote().isEmpty())
    }

    /** A note, then its export from the sheet while MediaStore refuses the zip; gives the screen and the sheet. */
    private fun startExportThatMediaStoreRefuses(): Pair<GoodIndexActivity, GoodSyncDialogFragment> {
        // Registering this provider under the same authority replaces the one from setUp for this
        // test.
        Robolectric.buildContentProvider(RefusingMediaStoreProvider::class.java).create(MediaStore.AUTHORITY)
        GoodNoteDao.createNote("kept", 1_700_000_000_000L, emptyList())
        val activity = open()
        val sheet = openSheet(activity)
        sheet.exportLayout.performClick()
        return activity to sheet
    }

    @Test
    fun aDocumentThatCannotBeWrittenIsNoExport() {
        val (activity, sheet) = startExportThatMediaStoreRefuses()
        waitFor { GoodNoteExport.job }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        // the chosen document's provider is gone
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gone/backup.zip")))
        // Waits on the sheet's newest job, the one that writes to the picked document.
        waitFor { sheet.jobList.last() }

        assertEquals("导出失败", toastText())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A failed write stores no last-export time.
        assertFalse(SPUtils.getInstance().contains("backup_last_export_time"))
    }

    @Test
    fun closingTheSheetDuringAnExportOpensNoPicker() {
        val (activity, sheet) = startExportThatMediaStoreRefuses()
        // Dismissing and running the pending transactions removes the sheet while its export job
        // may still be running.
        sheet.dismiss()
        activity.supportFragmentManager.executePendingTransactions()
        waitFor { GoodNoteExport.job }
        // Null means the export, finishing with its sheet gone, started no document picker.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anOlderCopyDoesNotOverwriteANewerNote() {
        val note = GoodNoteDao.createNote("as backed up", 1_700_000_000_000L, emptyList())
        val activity = open()
        val zip = exportAndShare(activity)
        // Editing after the export makes the local note newer than its copy in the zip.
        note.content = "edited later"
        note.save()

        importThroughPicker(activity, zip)
        // The import keeps the local edit, because the zip's copy is older.
        assertEquals("edited later", GoodNoteDao.fetchAllNote().single().content)

        // A copy newer than the local note overwrites that note, in its own row.
        LitePal.updateAll(GoodNoteBean::class.java, ContentValues().apply { put("update_date", 1L) }, "noteId = ?", note.noteId)
        // With the local update_date set to 1 just above, the zip's copy is newer and replaces the
        // note's content.
        importThroughPicker(activity, zip)
        assertEquals("as backed up", GoodNoteDao.fetchAllNote().single().content)
    }

    @Test
    fun exportWithNoNotesShowsTheMessage() {
        val activity = open()
        openSheet(activity).exportLayout.performClick()
        assertEquals("请记录好事后再来导出~", toastText())
        // isNullOrEmpty passes both for a folder that was never created and for an empty one.
        assertTrue(File(FileUtils.getExportDir()).listFiles().isNullOrEmpty())
    }

    @Test
    fun aZipEntryThatEscapesTheFolderIsRefused() {
        // The picture path and a zip entry both use .. segments to point outside the import
        // folder.
        val json = """[{"noteId":"n1","content":"from afar","date":1,"update_date":1,"trash":0,"pictures":["../../escape.jpg"]}]"""
        val zip = File(app.cacheDir, "backup.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("backup/note.json")); it.write(json.toByteArray())
            it.putNextEntry(ZipEntry("../escape.jpg")); it.write(byteArrayOf(9))
        }
        val activity = open()
        importThroughPicker(activity, FileProvider.getUriForFile(app, "cn.soldalia.notes.provider", zip))

        // The entry named ../escape.jpg is not written beside the import folder.
        assertFalse(File(File(FileUtils.getImportDir()).parentFile, "escape.jpg").exists())
        val note = GoodNoteDao.getNoteById("n1")!!
        assertEquals("from afar", note.content)
        // The note is still imported, but its picture path comes back as an empty string.
        assertEquals(listOf(""), note.pictures)
    }

    @Test
    fun backupListShowsTheZipsAndPickingOneImportsIt() {
        GoodNoteDao.createNote("listed", 1_700_000_000_000L, emptyList())
        val activity = open()
        exportAndShare(activity)
        GoodNoteDao.clearDB()

        // The list sheet shows the one zip written by the export. Clicking its row starts an
        // import of that zip.
        val sheet = GoodBackupListDialogFragment().also { it.show(activity.supportFragmentManager, ""); idle() }
        val list = sheet.backListView
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { GoodNoteExport.importJob }
        assertEquals("listed", GoodNoteDao.fetchAllNote().single().content)
    }
}
