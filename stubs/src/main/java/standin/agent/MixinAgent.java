/** Stand-in host: Java agent that applies the mod's mixins with the real Mixin library. */
package standin.agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "org/junit/", "org/apache/maven/", "org/opentest4j/", "standin/agent/"
    };

    public static void premain(String args, Instrumentation inst) throws Exception {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            configs.addAll(mixinConfigs(url));
        }
        if (configs.isEmpty()) {
            System.err.println("[stand-in mixin agent] no mixin configs in META-INF/neoforge.mods.toml, nothing installed");
            return;
        }
        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        // Needs MixinBootstrap.init to have set both HostMixinService statics, or this throws
        // NullPointerException; the side is fixed to CLIENT.
        HostMixinService.phaseConsumer.accept(Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(Side.CLIENT);
        IMixinTransformer transformer = HostMixinService.transformerFactory.createTransformer();
        // The agent defines the classes Mixin generates (below), through ClassLoader.defineClass.
        inst.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        inst.addTransformer(new Transformer(transformer));
        System.err.println("[stand-in mixin agent] mixin configs " + configs);
    }

    /** Reads {@code config = "..."} from each {@code [[mixins]]} table. */
    private static List<String> mixinConfigs(URL url) throws Exception {
        List<String> configs = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            boolean inMixins = false;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A line opening with a bracket starts a section; in [[mixins]], config = "a.json"
                // yields a.json, the text between the first and last quote.
                if (line.startsWith("[")) {
                    inMixins = line.equals("[[mixins]]");
                } else if (inMixins && line.startsWith("config")) {
                    int start = line.indexOf('"');
                    int end = line.lastIndexOf('"');
                    if (start >= 0 && end > start) {
                        configs.add(line.substring(start + 1, end));
                    }
                }
            }
        }
        return configs;
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;
        private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

        Transformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                ProtectionDomain domain, byte[] bytes) {
            // Null keeps the bytes: redefinitions, nameless classes and loads made while this
            // thread is transforming pass through.
            if (classBeingRedefined != null || className == null || busy.get()) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            busy.set(true);
            try {
                String dotted = className.replace('/', '.');
                byte[] transformed = transformer.transformClassBytes(dotted, dotted, bytes);
                defineGenerated(loader, transformed);
                return transformed;
            } catch (Throwable t) {
                System.err.println("[stand-in mixin agent] transforming " + className + " failed, stopping");
                t.printStackTrace();
                System.err.flush();
                Runtime.getRuntime().halt(1);
                return null;
            } finally {
                busy.set(false);
            }
        }

        /** Defines the {@code Target$Anonymous$<id>} classes Mixin generates for the transformed class. */
        private void defineGenerated(ClassLoader loader, byte[] bytes) throws ReflectiveOperationException {
            ClassReader reader = new ClassReader(bytes);
            char[] buffer = new char[reader.getMaxStringLength()];
            for (int i = 1; i < reader.getItemCount(); i++) {
                int offset = reader.getItem(i);
                // Tag 7: a class constant
                String name = offset > 0 && bytes[offset - 1] == 7 ? reader.readUTF8(offset, buffer) : null;
                if (name != null && name.contains("$Anonymous$")) {
                    byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
                    if (generated != null) {
                        Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
                        define.setAccessible(true);
                        define.invoke(loader, name.replace('/', '.'), generated, 0, generated.length);
                    }
                }
            }
        }
    }
}
