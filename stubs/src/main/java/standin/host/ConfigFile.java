/** Stand-in host: the loader's TOML config files (config/&lt;name&gt;.toml), in plain form. */
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigFile {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(ModConfigSpec spec, String fileName) {
        Path file = Path.of("config", fileName);
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, defaults(spec));
            }
            Map<String, Object> loaded = parse(Files.readAllLines(file));
            for (ModConfigSpec.ConfigValue value : spec.getValues()) {
                Object raw = loaded.get(String.join(".", value.getPath()));
                if (raw != null && value.test(raw)) {
                    value.set(raw);
                } else {
                    value.set(value.getDefault());
                    if (raw != null) {
                        Host.log("[config] " + String.join(".", value.getPath()) + " = " + raw + " is not allowed, using " + value.getDefault());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> parse(List<String> lines) {
        Map<String, Object> values = new HashMap<>();
        String section = "";
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                section = line.substring(1, line.indexOf(']')).strip() + ".";
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // Only true, false and whole numbers get a type here; a decimal, an array, or a value
            // followed by a # comment stays a plain string, unlike real TOML.
            String text = line.substring(eq + 1).strip();
            Object value;
            if (text.equals("true") || text.equals("false")) {
                value = Boolean.parseBoolean(text);
            } else if (text.matches("-?\\d+")) {
                value = Integer.parseInt(text);
            } else {
                value = text.replaceAll("^\"|\"$", "");
            }
            values.put(section + line.substring(0, eq).strip(), value);
        }
        return values;
    }

    private static String defaults(ModConfigSpec spec) {
        StringBuilder text = new StringBuilder();
        List<String> section = new ArrayList<>();
        for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
            List<String> path = value.getPath();
            List<String> parent = path.subList(0, path.size() - 1);
            if (!parent.equals(section)) {
                section = parent;
                text.append('\n').append('[').append(String.join(".", parent)).append("]\n");
            }
            for (String comment : value.getComment()) {
                text.append("\t#").append(comment).append('\n');
            }
            text.append('\t').append(path.get(path.size() - 1)).append(" = ").append(value.getDefault()).append('\n');
        }
        return text.toString().stripLeading();
    }
}
