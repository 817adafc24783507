/*
 * Small working replacement for AndroidUtilCode's bus Gradle plugin, which no Maven build has: the
 * plugin registers every method annotated with @BusUtils.Bus at build time; this does the same at
 * start-up for the classes it is given.
 */
package com.blankj.utilcode.util;

import java.lang.reflect.Method;

public final class BusPlugin {

    private BusPlugin() {
    }

    public static void register(Class<?>... receivers) {
        for (Class<?> receiver : receivers) {
            for (Method method : receiver.getDeclaredMethods()) {
                BusUtils.Bus bus = method.getAnnotation(BusUtils.Bus.class);
                if (bus == null) continue;
                Class<?>[] params = method.getParameterTypes();
                BusUtils.registerBus4Test(bus.tag(), receiver.getName(), method.getName(),
                        params.length == 0 ? "" : params[0].getName(), params.length == 0 ? "" : "param",
                        bus.sticky(), bus.threadMode().name(), bus.priority());
            }
        }
    }
}
