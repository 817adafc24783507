/*
 * Small working replacement for AndroidUtilCode's bus Gradle plugin, which no Maven build has: the
 * plugin reads every method annotated with @BusUtils.Bus (a class-file annotation) at build time and
 * registers it with BusUtils; this reads the same annotations from the given classes' class files
 * at start-up.
 */
package com.blankj.utilcode.util;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public final class BusPlugin {

    private static final String BUS = Type.getDescriptor(BusUtils.Bus.class);
    private static final Set<String> registered = new HashSet<>();

    private BusPlugin() {
    }

    public static synchronized void register(Class<?>... receivers) {
        for (Class<?> receiver : receivers) {
            // Each receiver is read only once, however often it is passed. Unlike the Gradle
            // plugin, which covers every class in the build, a class never passed here has none of
            // its @Bus methods registered.
            if (!registered.add(receiver.getName())) continue;
            String resource = receiver.getName().replace('.', '/') + ".class";
            try (InputStream in = receiver.getClassLoader().getResourceAsStream(resource)) {
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                        return new MethodVisitor(Opcodes.ASM9) {
                            @Override
                            public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                                if (!BUS.equals(annotation)) return null;
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    String tag = "";
                                    boolean sticky;
                                    String threadMode = "POSTING";
                                    int priority;

                                    @Override
                                    public void visit(String key, Object value) {
                                        if ("tag".equals(key)) tag = (String) value;
                                        else if ("sticky".equals(key)) sticky = (Boolean) value;
                                        else if ("priority".equals(key)) priority = (Integer) value;
                                    }

                                    @Override
                                    public void visitEnum(String key, String descriptor, String value) {
                                        if ("threadMode".equals(key)) threadMode = value;
                                    }

                                    @Override
                                    public void visitEnd() {
                                        Type[] params = Type.getArgumentTypes(descriptor);
                                        BusUtils.registerBus4Test(tag, receiver.getName(), name,
                                                params.length == 0 ? "" : params[0].getClassName(),
                                                params.length == 0 ? "" : "param", sticky, threadMode, priority);
                                    }
                                };
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + resource, e);
            }
        }
    }
}
