import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build helper for build/aapt.sh (run as `java GenR.java ...`).
 * pins R.txt OUTDIR TABLE.java...: public.xml (and ids.xml) pinning every constant of the id tables whose
 * resource the build holds, so that the numbers in the code keep their meaning.
 * lib APP_R.txt GENDIR AAR_DIR...: R.java for each library in AAR_DIR with its own symbols and the app's values.
 */
public class GenR {
    /** Type bytes of the tables. anim (0x01) is not pinned: aapt v1 aborts unless attr is the first type. */
    private static final Map<String, String> TYPES = Map.of("08", "drawable", "0a", "id",
            "0e", "menu", "10", "navigation", "13", "string");

    public static void main(String[] args) throws IOException {
        if (args[0].equals("pins")) {
            pins(Path.of(args[1]), Path.of(args[2]), List.of(args).subList(3, args.length));
        } else {
            for (String aar : List.of(args).subList(3, args.length)) {
                lib(Path.of(args[1]), Path.of(aar), Path.of(args[2]));
            }
        }
    }

    /** "type name" -> the whole R.txt line. */
    private static Map<String, String> symbols(Path rTxt) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                out.put(parts[1] + " " + parts[2], line);
            }
        }
        return out;
    }

    private static void pins(Path rTxt, Path outDir, List<String> tables) throws IOException {
        Map<String, String> held = symbols(rTxt);
        Pattern constant = Pattern.compile("public static final int (\\w+) = (\\d+);");
        Map<String, String> pins = new TreeMap<>();
        for (String table : tables) {
            Matcher m = constant.matcher(Files.readString(Path.of(table)));
            while (m.find()) {
                String hex = String.format("0x%08x", Long.parseLong(m.group(2)));
                String type = TYPES.get(hex.substring(4, 6));
                if (type != null && hex.startsWith("0x7f") && held.containsKey(type + " " + m.group(1))) {
                    pins.put(type + " " + m.group(1), hex);
                }
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> pin : pins.entrySet()) {
            String[] key = pin.getKey().split(" ");
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", key[0], key[1], pin.getValue()));
            if (key[0].equals("id")) {
                ids.append(String.format("  <item type=\"id\" name=\"%s\"/>\n", key[1]));
            }
        }
        Files.writeString(outDir.resolve("public.xml"), pub + "</resources>\n");
        Files.writeString(outDir.resolve("ids.xml"), ids + "</resources>\n");
    }

    private static void lib(Path appRTxt, Path aarDir, Path genDir) throws IOException {
        if (!Files.exists(aarDir.resolve("R.txt"))) {
            return;
        }
        Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aarDir.resolve("AndroidManifest.xml")));
        if (!pkg.find()) {
            return;
        }
        Map<String, String> app = symbols(appRTxt);
        Map<String, List<String>> byType = new TreeMap<>();
        for (String key : symbols(aarDir.resolve("R.txt")).keySet()) {
            String line = app.get(key);
            if (line == null) {
                continue;
            }
            String[] parts = line.split(" ", 4);
            String value = parts[0].equals("int[]") ? "new int[]" + parts[3] : parts[3];
            byType.computeIfAbsent(parts[1], t -> new ArrayList<>())
                    .add("    public static " + parts[0] + " " + parts[2] + " = " + value + ";");
        }
        StringBuilder src = new StringBuilder("package " + pkg.group(1) + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> type : byType.entrySet()) {
            src.append("  public static final class ").append(type.getKey()).append(" {\n")
                    .append(String.join("\n", type.getValue())).append("\n  }\n");
        }
        Path file = genDir.resolve(pkg.group(1).replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src + "}\n");
    }
}
