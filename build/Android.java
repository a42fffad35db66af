import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven before javac (java build/Android.java target-dir base-dir).
 * Maven puts no AAR on a class path, so this unpacks the AARs that the dependency plugin copied
 * into target/aars: their classes go into target/classes (AndroidX last, so its copies win), and
 * their res/ go with src/main/res to one aapt run, which writes R for the app, the ad library and
 * every library package, plus the resources apk that Robolectric reads.
 */
public class Android {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String[] OWN_EXTRA = {"th.co.fensalia.online.android.mdd.libs"};

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath(), base = Paths.get(args[1]).toAbsolutePath();
        Path aars = target.resolve("aars"), unpacked = target.resolve("aar"), classes = target.resolve("classes");
        List<Path> list = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            for (Path p : ds) list.add(p);
        }
        // Support library first, AndroidX last: later copies overwrite earlier ones.
        list.sort(Comparator.comparing((Path p) -> p.getFileName().toString().startsWith("androidx.") ? 1 : 0)
                .thenComparing(p -> p.getFileName().toString()));
        Path stamp = unpacked.resolve("done");
        String names = list.toString();
        if (!Files.exists(stamp) || !new String(Files.readAllBytes(stamp)).equals(names)) {
            Files.createDirectories(classes);
            Set<String> seenAttrs = new HashSet<>();
            for (Path aar : list) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = unpacked.resolve(name);
                unzip(aar, dir);
                if (name.startsWith("com.android.support.versionedparcelable")) continue;
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path j : ds) unzip(j, classes);
                    }
                }
                dropRepeatedAttrs(dir.resolve("res"), seenAttrs);
            }
            Files.write(stamp, names.getBytes());
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        Set<String> extra = new LinkedHashSet<>(Arrays.asList(OWN_EXTRA));
        // aapt reads the last -S first: listed in reverse, the definitions kept above come first.
        List<Path> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        for (Path aar : reversed) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
            Path rtxt = dir.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml"))));
                if (m.find()) extra.add(m.group(1));
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        cmd.addAll(Arrays.asList("-I", FRAMEWORK, "-J", gen.toString(),
                "--extra-packages", String.join(":", extra), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=com.rallafen.morningnews"));
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * aapt v1 refuses a second definition of an enum or flag attr even when it is identical
     * (androidx.core beside support-compat, the two coordinatorlayouts): the first one stays,
     * later ones become plain references inside a declare-styleable and go at top level.
     */
    static void dropRepeatedAttrs(Path res, Set<String> seen) throws IOException {
        if (!Files.isDirectory(res)) return;
        Pattern attr = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(?<!/)>(.*?)</attr>", Pattern.DOTALL);
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path d : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
                    for (Path f : files) {
                        String xml = new String(Files.readAllBytes(f), "UTF-8");
                        Matcher m = attr.matcher(xml);
                        StringBuffer sb = new StringBuffer();
                        boolean changed = false;
                        while (m.find()) {
                            String body = m.group(2);
                            if (!body.contains("<enum") && !body.contains("<flag")) {
                                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                                continue;
                            }
                            if (seen.add(m.group(1))) {
                                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                                continue;
                            }
                            String before = xml.substring(0, m.start());
                            boolean inStyleable = before.lastIndexOf("<declare-styleable") > before.lastIndexOf("</declare-styleable>");
                            m.appendReplacement(sb, inStyleable ? "<attr name=\"" + m.group(1) + "\"/>" : "");
                            changed = true;
                        }
                        m.appendTail(sb);
                        if (changed) Files.write(f, sb.toString().getBytes("UTF-8"));
                    }
                }
            }
        }
    }
}
