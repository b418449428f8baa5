/** Stand-in host: the loader's scan of a mod's classes for its annotations (with ASM). */
package standin.host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModScanner {
    final Path root;
    String modClass;
    final List<String> gameBusSubscribers = new ArrayList<>();
    final List<String> modBusSubscribers = new ArrayList<>();
    final List<String> jeiPlugins = new ArrayList<>();

    private ModScanner(Path root) {
        this.root = root;
    }

    /** The first class-path root holding META-INF/neoforge.mods.toml. */
    static ModScanner scan() throws IOException {
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        if (!tomls.hasMoreElements()) {
            throw new IllegalStateException("No mod on the class path (META-INF/neoforge.mods.toml not found)");
        }
        Path root;
        try {
            root = Path.of(tomls.nextElement().toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        ModScanner scanner = new ModScanner(root);
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                scanner.read(Files.readAllBytes(file));
            }
        }
        return scanner;
    }

    private void read(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                switch (descriptor) {
                    // Only one mod class is kept, so a later @Mod class replaces an earlier one.
                    // The real loader keeps one mod class per mod id.
                    case "Lnet/neoforged/fml/common/Mod;" -> modClass = name;
                    case "Lmezz/jei/api/JeiPlugin;" -> jeiPlugins.add(name);
                    case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> {
                        gameBusSubscribers.add(name);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String key, String enumDescriptor, String value) {
                                if (key.equals("bus") && value.equals("MOD")) {
                                    gameBusSubscribers.remove(name);
                                    modBusSubscribers.add(name);
                                }
                            }
                        };
                    }
                    default -> {
                    }
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }
}
