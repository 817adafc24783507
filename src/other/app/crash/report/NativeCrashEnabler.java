package app.crash.report;

import com.tencent.bugly.crashreport.crash.jni.NativeCrashHandler;

public final class NativeCrashEnabler implements Runnable {
    @Override
    public final void run() {
        // getClass() throws if h() returned null, before b(21, "true") is called.
        NativeCrashHandler h = NativeCrashHandler.h();
        h.getClass();
        h.b(21, "true");
    }
}
