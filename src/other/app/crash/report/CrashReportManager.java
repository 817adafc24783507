/*
 * Builds the process-wide crash reporting objects once and hands them out as a singleton. The
 * constructor passes the strategy and upload singletons into a new CrashStorage, touches the
 * LocalDatabase singleton, creates a CrashReporter, reuses or creates the NativeCrashHandler and
 * CrashCore singletons, and links the native handler into the CrashContext. getInstance returns
 * null until initialize has run.
 */
package app.crash.report;

import android.content.Context;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public final class CrashReportManager {

    public static int sdkVersion;
    public static boolean enabled = true;
    public static CrashReportManager instance;

    public final Context context;
    public final CrashCore crashCore;
    public final CrashStorage store;
    public final CrashReporter reporter;
    public final NativeCrashHandler nativeHandler;

    public CrashReportManager(Context context, TaskHandler taskHandler) {
        sdkVersion = 1004;
        this.context = FileUtil.getAppContext(context);
        StrategyManager strategyManager = StrategyManager.getInstance();
        UploadManager uploadManager = UploadManager.getInstance();
        LocalDatabase.getInstance();
        store = new CrashStorage(this.context, uploadManager, strategyManager);
        CrashContext crashContext = CrashContext.getOrCreate(this.context);
        reporter = new CrashReporter(this.context, crashContext, strategyManager, store);
        NativeCrashHandler handler;
        // Checked and filled under the class lock, so concurrent creators end up sharing one
        // handler.
        synchronized (NativeCrashHandler.class) {
            if (NativeCrashHandler.j == null) {
                NativeCrashHandler.j = new NativeCrashHandler(this.context, crashContext, store, taskHandler);
            }
            handler = NativeCrashHandler.j;
        }
        nativeHandler = handler;
        crashContext.nativeCrashHandler = nativeHandler;
        // An existing CrashCore is reused as is, so the context, store and task handler passed
        // here only reach the first one created.
        if (CrashCore.instance == null) {
            CrashCore.instance = new CrashCore(this.context, crashContext, taskHandler, store);
        }
        crashCore = CrashCore.instance;
    }

    public synchronized static CrashReportManager initialize(Context context) {
        if (instance == null) {
            instance = new CrashReportManager(context, TaskHandler.getInstance());
        }
        return instance;
    }

    public synchronized static CrashReportManager getInstance() {
        return instance;
    }
}
