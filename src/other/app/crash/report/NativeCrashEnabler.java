package app.crash.report;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public final class NativeCrashEnabler implements Runnable {
    @Override
    public final void run() {
        // getClass() throws if getInstance() returned null, before b(21, "true") is called.
        NativeCrashHandler handler = NativeCrashHandler.getInstance();
        handler.getClass();
        handler.b(21, "true");
    }
}
