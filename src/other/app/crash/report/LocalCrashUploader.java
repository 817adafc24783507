/*
 * Runs once on its own thread to clean up and resend locally stored crash data under a file lock.
 * It first loads SLA rows, deletes those past a seven-day cutoff and reports the rest. Then, only
 * if a remote strategy has been synced and its c flag is set, it triages stored crash records,
 * reports expired ones as events, deletes stale records and records from other app versions, and
 * passes at most 20 crash details to the manager's CrashStorage for upload. The lock is released
 * at the end of a normal run.
 */
package app.crash.report;

import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kotlinx.coroutines.internal.m_2;

public final class LocalCrashUploader extends Thread {

    public final CrashReportManager manager;

    public LocalCrashUploader(CrashReportManager crashReportManager) {
        this.manager = crashReportManager;
    }

    @Override
    public final void run() {
        // If the lock cannot be taken the run ends at once, and unlock is not called on this path.
        if (!FileUtil.tryLock(this.manager.context, "local_crash_lock")) {
            m_2.b(1, "Failed to lock file for uploading local crash.");
            return;
        }
        String[] columns = {"_id", "_tm", "_dt"};
        Cursor cursor = LocalDatabase.getInstance().query("t_sla", columns, null, "_tm", "30");
        ArrayList<CrashRecordDao.SlaRecord> data = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                data = new ArrayList<>();
                // A failure while reading rows is logged, and the records read before it are still
                // processed.
                try {
                    while (cursor.moveToNext()) {
                        CrashRecordDao.SlaRecord record = new CrashRecordDao.SlaRecord();
                        record.id = cursor.getString(cursor.getColumnIndex("_id"));
                        record.time = cursor.getLong(cursor.getColumnIndex("_tm"));
                        record.data = cursor.getString(cursor.getColumnIndex("_dt"));
                        m_2.b(1, record.toString());
                        data.add(record);
                    }
                } catch (Throwable throwable) {
                    m_2.c(3, throwable);
                } finally {
                    cursor.close();
                }
            } else {
                cursor.close();
            }
        }
        if (data != null && !data.isEmpty()) {
            m_2.b(1, "sla load local data list size:%s", Integer.valueOf(data.size()));
            Iterator<CrashRecordDao.SlaRecord> it = data.iterator();
            ArrayList<CrashRecordDao.SlaRecord> expiredData = new ArrayList<>();
            while (it.hasNext()) {
                CrashRecordDao.SlaRecord record = it.next();
                // records older than seven days are dropped
                if (record.time < FileUtil.getDayStart() - 604800000L) {
                    m_2.b(1, "sla local data is expired:%s", record.data);
                    expiredData.add(record);
                    it.remove();
                }
            }
            CrashRecordDao.deleteRecords(expiredData);
            // On the main looper the remaining records go to TaskHandler as a LocalSlaTask instead
            // of being reported inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskHandler.getInstance().post(new LocalSlaTask(data));
            } else {
                CrashRecordDao.reportRecords(data);
            }
        } else {
            m_2.b(1, "sla local data is null");
        }
        ArrayList<CrashDetailBean> uploadList = null;
        StrategyBean strategy = StrategyManager.getInstance().getStrategy();
        // Without a synced strategy, or with its c flag false, no crash records are examined and
        // uploadList stays null, so nothing is uploaded.
        if (strategy == null) {
            m_2.b(2, "have not synced remote!");
        } else if (!strategy.c) {
            m_2.b(2, "Crashreport remote closed, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            m_2.b(5, "[init] WARNING! Crashreport closed by server, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
        } else {
            long now = System.currentTimeMillis();
            long dayStart = FileUtil.getDayStart();
            ArrayList<CrashRecord> records = CrashStorage.loadCrashRecords();
            m_2.b(1, "Size of crash list loaded from DB: %s", records.size());
            if (records.size() > 0) {
                ArrayList<CrashRecord> deleteList = new ArrayList<>();
                ArrayList<CrashRecord> expiredList = new ArrayList<>();
                // Records picked by findRecordsToDelete leave the working list first, so the loop
                // below triages only the rest.
                deleteList.addAll(CrashStorage.findRecordsToDelete(records));
                records.removeAll(deleteList);
                Iterator<CrashRecord> it2 = records.iterator();
                // Each record is kept for upload, dropped from this run only, or removed and added
                // to deleteList. Examples: one from eight days before today's start goes to
                // expiredList and is also deleted; one uploaded two hours ago is skipped but stays
                // stored; one uploaded two days ago stays only if retained; one not uploaded, two
                // days old with uploadCount 3 is deleted, while uploadCount 2 keeps it.
                while (it2.hasNext()) {
                    CrashRecord crashRecord = it2.next();
                    long time = crashRecord.time;
                    // older than seven days
                    if (time < dayStart - 604800000L) {
                        expiredList.add(crashRecord);
                    } else if (crashRecord.uploaded) {
                        // uploaded within the last day
                        if (time >= now - 86400000L) {
                            it2.remove();
                            continue;
                        }
                        if (crashRecord.retained) {
                            continue;
                        }
                    } else if (crashRecord.uploadCount < 3L || time >= now - 86400000L) {
                        continue;
                    }
                    it2.remove();
                    deleteList.add(crashRecord);
                }
                // Expired records are loaded before deleteRecords runs, and each whose b value has
                // a non-empty entry in CrashStorage.eventTypes is reported as an "expired" event.
                ArrayList<CrashDetailBean> details = CrashStorage.loadDetails(expiredList);
                if (details != null && !details.isEmpty()) {
                    ArrayList<CrashRecordDao.CrashEventRecord> events = new ArrayList<>();
                    for (CrashDetailBean detail : details) {
                        String eventType = CrashStorage.eventTypes.get(detail.b);
                        if (!TextUtils.isEmpty(eventType)) {
                            m_2.b(1, "find expired data,crashId:%s eventType:%s", detail.c, eventType);
                            events.add(new CrashRecordDao.CrashEventRecord(detail.c, eventType, detail.v, false, 0L, "expired", null));
                        }
                    }
                    CrashRecordDao.CrashRecordWriter.instance.reportEvents(events);
                }
                if (deleteList.size() > 0) {
                    CrashStorage.deleteRecords(deleteList);
                }
                ArrayList<CrashDetailBean> wrongVersion = new ArrayList<>();
                // Any surviving detail whose f value differs from the current app version is moved
                // from uploadList to wrongVersion.
                uploadList = CrashStorage.loadDetails(records);
                if (uploadList != null && uploadList.size() > 0) {
                    String curVersion = CrashContext.getInstance().appVersion;
                    Iterator<CrashDetailBean> i = uploadList.iterator();
                    while (i.hasNext()) {
                        CrashDetailBean detail = i.next();
                        if (!curVersion.equals(detail.f)) {
                            i.remove();
                            wrongVersion.add(detail);
                        }
                    }
                }
                if (wrongVersion.size() > 0) {
                    try {
                        if (wrongVersion.size() != 0) {
                            // Each bean's a value is used as an _id; for 5 and 9 the text " or _id
                            // = 5 or _id = 9" loses its first four characters to become "_id = 5
                            // or _id = 9".
                            StringBuilder builder = new StringBuilder();
                            for (CrashDetailBean detail : wrongVersion) {
                                builder.append(" or _id = ");
                                builder.append(detail.a);
                            }
                            String joined = builder.toString();
                            String where = joined.length() > 0 ? joined.substring(4) : joined;
                            builder.setLength(0);
                            int count = LocalDatabase.getInstance().delete("t_cr", where);
                            m_2.b(1, "deleted %s data %d", "t_cr", count);
                        }
                    } catch (Throwable throwable) {
                        // Deletion errors are only logged, or printed when m_2.c returns false, so
                        // the upload below still proceeds.
                        if (!m_2.c(2, throwable)) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        }
        if (uploadList != null && uploadList.size() > 0) {
            m_2.b(1, "Size of crash list: %s", uploadList.size());
            int size = uploadList.size();
            ArrayList<CrashDetailBean> toUpload;
            // only the newest 20 crashes are uploaded
            if (size > 20L) {
                toUpload = new ArrayList<>();
                // The last 20 of the sorted list are taken from the end; with 25 items j picks
                // indices 24 down to 5, so toUpload is in reverse sorted order.
                Collections.sort(uploadList);
                for (int j = 0; j < 20L; j++) {
                    toUpload.add(uploadList.get(size - 1 - j));
                }
            } else {
                toUpload = uploadList;
            }
            this.manager.store.upload(toUpload, 0L, false, false, false);
        } else {
            m_2.b(1, "no crash need to be uploaded at this start");
        }
        // Held across both the SLA and crash passes.
        FileUtil.unlock(this.manager.context, "local_crash_lock");
    }
}
