/*
 * Unpacks each library archive into class files and resource folders, then builds one aapt command
 * that grows as archives are found and runs it once at the end. Scopes are walked in the order
 * compile, runtime, test, and archives within a scope in sorted name order, so a later archive's
 * class file overwrites an earlier one at the same path. Test-scope archives give classes only.
 * Any aapt failure stops the build with an exception.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by Maven at generate-sources with the JDK alone): unpacks the AARs that
 * maven-dependency-plugin copied to target/aars/SCOPE, puts their classes on the class paths
 * (target/classes, or target/test-classes for test-scope AARs) and runs Debian's aapt over the
 * app's and the libraries' resources, writing R to target/generated-sources/r and the resource
 * apk that Robolectric reads to target/aapt/resources.ap_.
 */
public class AarPrepare {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        // -m makes package folders under the -J folder added at the end; -f overwrites existing
        // output.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        for (String scope : new String[] {"compile", "runtime", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            for (Path aar : list(dir)) {
                // The folder is the archive's name without ".aar", e.g.
                // target/aars/compile/foo-1.0.aar unpacks to target/aar/foo-1.0.
                Path out = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(Files.newInputStream(aar), out);
                // Jars under libs/ are unpacked before classes.jar, so classes.jar wins where both
                // hold the same path.
                for (Path jar : list(out.resolve("libs"))) unzip(Files.newInputStream(jar), classes);
                if (Files.exists(out.resolve("classes.jar"))) unzip(Files.newInputStream(out.resolve("classes.jar")), classes);
                // Test archives add neither resources nor R packages.
                if (scope.equals("test")) continue;
                Path res = out.resolve("res");
                // An empty or absent res folder is left out, so aapt gets no empty -S.
                if (Files.isDirectory(res) && !list(res).isEmpty()) {
                    fixIds(res);
                    command.add("-S");
                    command.add(res.toString());
                }
                Path rtxt = out.resolve("R.txt");
                // Only libraries with a non-empty R.txt get their own R class; their manifest must
                // declare a package, or manifestPackage throws.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
            }
        }
        if (Files.isDirectory(Path.of("src/main/assets"))) {
            command.add("-A");
            command.add("src/main/assets");
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            // Packages are joined by colons, e.g. "a.b:c.d".
            command.add(String.join(":", packages));
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        Files.createDirectories(target.resolve("aapt"));
        command.addAll(List.of("-J", r.toString(), "-F", target.resolve("aapt/resources.ap_").toString()));
        // inheritIO shows aapt's own output in the build log.
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) throw new IllegalStateException("aapt failed: " + code);
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder, such as an archive without libs/, yields an empty list instead of an
        // exception.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the order independent of file system listing order.
            return s.sorted().toList();
        }
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path p = to.resolve(e.getName()).normalize();
                // Skips entries whose normalized path leaves the target folder (e.g. "../x"),
                // folder entries, and everything under META-INF/.
                if (!p.startsWith(to) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(p.getParent());
                // Copies only the current entry's bytes, since the zip stream ends at each entry's
                // end.
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 rejects {@code <id name="x"/>} in values; it reads the same as an id item. */
    static void fixIds(Path res) throws IOException {
        for (Path values : list(res)) {
            if (!values.getFileName().toString().startsWith("values")) continue;
            for (Path xml : list(values)) {
                String s = Files.readString(xml);
                // Only the self-closing, double-quoted form is matched: <id name="foo"/> becomes
                // <item type="id" name="foo"/>.
                String fixed = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Files are rewritten only when something changed.
                if (!fixed.equals(s)) Files.writeString(xml, fixed);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package attribute found anywhere in the manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
