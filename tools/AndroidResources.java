// The Android resource step of a Maven build with no Android SDK; Maven runs it with the JDK's source launcher:
//   java tools/AndroidResources.java <target> <AndroidManifest.xml> <res dir> <framework-res.apk> <android-all.jar> <pkg:pkg:..> [jetifier-core.jar]
//  1. unzips each target/aar-files/*.aar to target/aar/<name>/, and its classes.jar + libs/*.jar into target/classes;
//     with a jetifier-core jar, classes that name the pre-AndroidX support library, and the annotation processor jars in
//     target/processor/, get their androidx names (what Gradle's Jetifier does); Java 7 classes shrunk without stack map
//     frames get class version 50, so that the JVM verifies them with its old verifier
//  2. makes the AARs' resources and a copy of the app's (written for aapt2 and API 35) acceptable to Debian's aapt (aapt1) and framework-res.apk
//     (API 29): <macro> inlined, <id> and N% <dimen> rewritten, values-v30+ folders dropped, newer android: attributes cut
//  3. aapt: target/resources.ap_ and target/generated-sources/r/<manifest package>/R.java; resources that only the
//     dropped folders defined get placeholders, so that every name in the AARs' R.txt has its R field
//  4. android: attributes cut from a <declare-styleable> go back into its R.styleable array with their ids from android-all
//  5. R of every extra package and every AAR package: a stub whose nested classes extend the main R's
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]), manifest = Path.of(args[1]), appRes = Path.of(args[2]);
        String framework = args[3], androidAll = args[4];
        Set<String> packages = new TreeSet<>(Arrays.asList((args.length > 5 ? args[5] : "").split(":")));
        Path classes = target.resolve("classes"), gen = target.resolve("generated-sources/r");
        Set<String> fwAttrs = frameworkAttrs(framework);
        Map<String, Set<String>> cutAttrs = new TreeMap<>();      // styleable -> android attributes cut out of it
        Set<String> symbols = new TreeSet<>();                     // "type name" of every AAR's R.txt
        List<String> resDirs = new ArrayList<>();
        List<Path> supportRefs = new ArrayList<>();                // extracted classes that name android.support/arch types
        Path appCopy = target.resolve("aapt1-app-res");   // the app's res, given the same treatment (src/ stays untouched)
        deleteTree(appCopy);
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> s = Files.walk(appRes)) {
                for (Path f : s.toList()) {
                    Path to = appCopy.resolve(appRes.relativize(f).toString());
                    if (Files.isDirectory(f)) Files.createDirectories(to); else Files.copy(f, to);
                }
            }
            fixResources(appCopy, fwAttrs, cutAttrs);
            resDirs.add(appCopy.toString());
        }
        for (Path aar : list(target.resolve("aar-files"), ".aar")) {
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            deleteTree(dir);
            unzip(aar, dir, n -> true);
            if (Files.exists(dir.resolve("classes.jar"))) extractClasses(dir.resolve("classes.jar"), classes, supportRefs);
            for (Path jar : list(dir.resolve("libs"), ".jar")) extractClasses(jar, classes, supportRefs);
            Path m = dir.resolve("AndroidManifest.xml"), rtxt = dir.resolve("R.txt"), res = dir.resolve("res");
            Matcher pm = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.exists(m) ? Files.readString(m) : "");
            if (pm.find()) packages.add(pm.group(1));
            if (Files.exists(rtxt))
                for (String l : Files.readAllLines(rtxt)) if (l.startsWith("int ") && !l.startsWith("int styleable ")) symbols.add(l.split(" ")[1] + " " + l.split(" ")[2]);
            if (Files.isDirectory(res)) { fixResources(res, fwAttrs, cutAttrs); resDirs.add(res.toString()); }
        }
        if (oldVerifier > 0) System.out.println("verifier: " + oldVerifier + " Java 7 classes without stack map frames set to class version 50");
        if (args.length > 6 && !args[6].isEmpty()) jetify(Path.of(args[6]), classes, supportRefs, target.resolve("processor"), resDirs);
        // ids first: aapt1 wants an @id/x declared before a layout uses it
        Path extraRes = target.resolve("aapt1-res");
        deleteTree(extraRes);
        Files.createDirectories(extraRes.resolve("values"));
        Files.writeString(extraRes.resolve("values/ids.xml"), "<resources>\n" + symbols.stream().filter(s -> s.startsWith("id "))
                .map(s -> "<item type=\"id\" name=\"" + s.substring(3) + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        resDirs.add(extraRes.toString());
        Path mainR = aapt(target, manifest, framework, resDirs, gen);
        String placeholders = placeholders(symbols, fields(Files.readString(mainR)));
        if (!placeholders.isEmpty()) {
            Files.writeString(extraRes.resolve("values/placeholders.xml"), "<resources>\n" + placeholders + "</resources>\n");
            mainR = aapt(target, manifest, framework, resDirs, gen);
        }
        String r = Files.readString(mainR);
        if (!cutAttrs.isEmpty()) r = patchStyleables(r, cutAttrs, newFrameworkAttrIds(androidAll));
        Files.writeString(mainR, r = r.replace("public static final class ", "public static class "));
        String mainPkg = gen.relativize(mainR.getParent()).toString().replace('/', '.');
        StringBuilder body = new StringBuilder();
        for (Matcher t = Pattern.compile("public static class (\\w+) \\{").matcher(r); t.find(); )
            body.append("    public static final class ").append(t.group(1)).append(" extends ")
                .append(mainPkg).append(".R.").append(t.group(1)).append(" {}\n");
        for (String pkg : packages) {
            if (pkg.isEmpty() || pkg.equals(mainPkg)) continue;
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "package " + pkg + ";\n\npublic final class R {\n" + body + "}\n");
        }
    }

    static Path aapt(Path target, Path manifest, String framework, List<String> resDirs, Path gen) throws Exception {
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
                "-I", framework, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        for (String d : resDirs) cmd.addAll(List.of("-S", d));  // the first -S wins: the app's own res, then the AARs'
        Path assets = manifest.resolveSibling("assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        try (Stream<Path> s = Files.walk(gen)) { return s.filter(f -> f.endsWith("R.java")).findFirst().orElseThrow(); }
    }

    /** The names of android:attr/* in the framework that aapt links against. */
    static Set<String> frameworkAttrs(String framework) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        String dump = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        Set<String> out = new HashSet<>();
        for (Matcher m = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+):").matcher(dump); m.find(); ) out.add(m.group(1));
        return out;
    }

    static void fixResources(Path res, Set<String> fwAttrs, Map<String, Set<String>> cutAttrs) throws IOException {
        for (Path d : list(res, "")) {   // folders for API 30+ name framework resources that API 29 lacks
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) deleteTree(d);
        }
        List<Path> xml;
        try (Stream<Path> s = Files.walk(res)) { xml = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
        Map<String, String> macros = new HashMap<>();   // <macro> is aapt2-only: inline its value where it is used
        for (Path f : xml)
            for (Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f)); m.find(); )
                macros.put(m.group(1), m.group(2).trim());
        Function<MatchResult, String> keepKnown = m -> fwAttrs.contains(m.group(1)) ? m.group() : "";
        for (Path f : xml) {
            String s = Files.readString(f), o = s;
            s = s.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
            for (int i = 0; i < 5 && s.contains("@macro/"); i++)
                s = replace(s, "@macro/([A-Za-z0-9_.]+)", m -> macros.getOrDefault(m.group(1), "@null"));
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            s = replace(s, "(?s)<declare-styleable name=\"(\\w+)\">.*?</declare-styleable>", st ->
                    replace(st.group(), "<attr name=\"android:(\\w+)\"\\s*/>", m -> {
                        if (fwAttrs.contains(m.group(1))) return m.group();
                        cutAttrs.computeIfAbsent(st.group(1), k -> new TreeSet<>()).add(m.group(1));
                        return "";
                    }));
            s = replace(s, "<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>", keepKnown);   // style items
            s = replace(s, "\\sandroid:(\\w+)=\"[^\"]*\"", keepKnown);                       // XML attributes
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /** "type name" of every field of an R.java. */
    static Set<String> fields(String r) {
        Set<String> out = new HashSet<>();
        for (Matcher c = Pattern.compile("(?s)public static (?:final )?class (\\w+) \\{(.*?)\n    \\}").matcher(r); c.find(); )
            for (Matcher f = Pattern.compile("public static final int (\\w+)=").matcher(c.group(2)); f.find(); )
                out.add(c.group(1) + " " + f.group(1));
        return out;
    }

    static String placeholders(Set<String> symbols, Set<String> have) {
        Map<String, String> value = Map.of("color", "#00000000", "drawable", "#00000000", "bool", "false", "dimen", "0dp",
                "integer", "0", "string", "", "fraction", "0%");
        StringBuilder b = new StringBuilder();
        for (String s : symbols) {
            if (have.contains(s)) continue;
            String type = s.split(" ")[0], name = s.split(" ")[1];
            if (type.equals("style")) b.append("<style name=\"").append(name).append("\" parent=\"\"/>\n");
            else if (value.containsKey(type))
                b.append("<item type=\"").append(type).append("\" name=\"").append(name).append("\">").append(value.get(type)).append("</item>\n");
        }
        return b.toString();
    }

    /** android.R.attr of android-all: ids of the attributes that framework-res.apk lacks. */
    static Map<String, Integer> newFrameworkAttrIds(String androidAll) throws Exception {
        Map<String, Integer> ids = new HashMap<>();
        try (var cl = new java.net.URLClassLoader(new java.net.URL[] {Path.of(androidAll).toUri().toURL()}, null)) {
            for (var f : cl.loadClass("android.R$attr").getFields()) ids.put(f.getName(), f.getInt(null));
        }
        return ids;
    }

    /** Puts each cut attribute into its R.styleable array (kept sorted by id, as Android needs) and renumbers the indexes. */
    static String patchStyleables(String src, Map<String, Set<String>> cut, Map<String, Integer> ids) {
        Pattern array = Pattern.compile("public static final int\\[\\] (\\w+) = \\{([^}]*)\\};");
        List<MatchResult> arrays = array.matcher(src).results().toList();
        StringBuilder out = new StringBuilder(src.substring(0, arrays.isEmpty() ? src.length() : arrays.get(0).start()));
        for (int k = 0; k < arrays.size(); k++) {
            MatchResult a = arrays.get(k);
            int next = k + 1 < arrays.size() ? arrays.get(k + 1).start() : src.length();
            String name = a.group(1), consts = src.substring(a.end(), next);   // aapt writes an array's indexes right after it
            List<String> add = cut.getOrDefault(name, Set.of()).stream().filter(ids::containsKey).toList();
            if (add.isEmpty()) { out.append(src, a.start(), next); continue; }
            List<Integer> old = new ArrayList<>();
            for (String v : a.group(2).split(",")) if (!v.isBlank()) old.add(Integer.decode(v.trim()));
            List<Integer> all = new ArrayList<>(old);
            add.forEach(n -> all.add(ids.get(n)));
            all.sort(null);
            out.append("public static final int[] ").append(name).append(" = {\n            ")
               .append(all.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "))).append("\n        };");
            consts = replace(consts, "(public static final int " + name + "_\\w+ = )(\\d+);",
                    c -> c.group(1) + all.indexOf(old.get(Integer.parseInt(c.group(2)))) + ";");
            int end = consts.lastIndexOf(';') + 1;
            out.append(consts, 0, end);
            for (String n : add)
                out.append("\n        public static final int ").append(name).append("_android_").append(n)
                   .append(" = ").append(all.indexOf(ids.get(n))).append(";");
            out.append(consts.substring(end));
        }
        return out.toString();
    }

    static String replace(String s, String regex, Function<MatchResult, String> f) {
        return Pattern.compile(regex).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
    }

    /** Unzips a jar's classes (and resources) into dir; notes the class files that name support-library types. */
    static void extractClasses(Path jar, Path dest, List<Path> supportRefs) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(dest) || !isClassFile(e.getName())) continue;
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class") && lacksStackMaps(b)) { b[7] = 50; oldVerifier++; }
                Files.createDirectories(out.getParent());
                Files.write(out, b);
                if (e.getName().endsWith(".class") && namesSupportTypes(b)) supportRefs.add(out);
            }
        }
    }

    static int oldVerifier;   // classes given class version 50 by lacksStackMaps

    /** A Java 7 class (version 51) with no StackMapTable at all: shrunk for Android with ProGuard's -dontpreverify (Umeng
     *  common 9.5.6 has ~260). The JVM's verifier rejects its branches ("Expecting a stackmap frame"); at version 50 the JVM
     *  falls back to the old verifier, which needs no frames. Only when nothing in it needs version 51 (method handles,
     *  invokedynamic). */
    static boolean lacksStackMaps(byte[] b) throws IOException {
        if (b.length < 10 || b[4] != 0 || b[5] != 0 || b[6] != 0 || b[7] != 51) return false;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b, 8, b.length - 8));
        int count = in.readUnsignedShort();
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1 -> { if (in.readUTF().equals("StackMapTable")) return false; }
                case 3, 4, 9, 10, 11, 12 -> in.skipBytes(4);
                case 5, 6 -> { in.skipBytes(8); i++; }
                case 7, 8 -> in.skipBytes(2);
                default -> { return false; }   // 15-18 method handles, invokedynamic; 19/20 modules
            }
        }
        return true;
    }

    static boolean namesSupportTypes(byte[] b) {
        String s = new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
        return s.contains("android/support/") || s.contains("android.support.") || s.contains("android/arch/") || s.contains("android.arch.");
    }

    static final Pattern OLD_NAME = Pattern.compile("android([/.])(?:support|arch)\\1[A-Za-z0-9_$/.]*[A-Za-z0-9_$]");

    /** Gradle's Jetifier, for class files: the pre-AndroidX names (android.support.*, android.arch.*) in a class's constant
     *  pool (class refs, descriptors, signatures, string constants) become their androidx names, taken from the type map of
     *  jetifier-core's default.generated.config. A name whose class is itself on the class path stays: androidx still ships
     *  a few under the old names (android.support.v4.media.*, INotificationSideChannel, ResultReceiver ...).
     *  The AARs' XML resources get the same treatment (a layout's <android.support.v7.widget.Toolbar>).
     *  Needed by SmartRefreshLayout 2.0.5, uCrop 2.2.0 and ARouter 1.5.2 (api, and the compiler in target/processor/). */
    static void jetify(Path jetifierCore, Path classes, List<Path> files, Path processorDir, List<String> resDirs) throws IOException {
        Map<String, String> map = new HashMap<>();
        try (var zip = new java.util.zip.ZipFile(jetifierCore.toFile())) {
            String cfg = new String(zip.getInputStream(zip.getEntry("default.generated.config")).readAllBytes());
            int from = cfg.indexOf("\"types\": {", cfg.indexOf("\"map\": {")), to = cfg.indexOf('}', from);
            for (Matcher m = Pattern.compile("\"([^\"]+)\": \"([^\"]+)\"").matcher(cfg.substring(from, to)); m.find(); )
                map.put(m.group(1), m.group(2));
        }
        Set<String> unmapped = new TreeSet<>(), done = new TreeSet<>();
        Function<String, String> rename = name -> {   // internal form, e.g. android/support/v4/view/ViewCompat$Foo; null: no mapping
            int d = name.indexOf('$');
            String outer = d > 0 ? name.substring(0, d) : name, inner = d > 0 ? name.substring(d) : "";
            if (Files.exists(classes.resolve(outer + ".class"))) return name;   // androidx's own class under the old name
            String to = map.get(outer);
            if (to == null) return null;
            done.add(outer);
            return to + inner;
        };
        int n = 0;
        for (Path f : files) {
            byte[] b = jetifyClass(Files.readAllBytes(f), rename, unmapped);
            if (b != null) { Files.write(f, b); n++; }
        }
        for (String res : resDirs) {          // layouts naming support views: <android.support.v7.widget.Toolbar> (uCrop)
            List<Path> xml;
            try (Stream<Path> st = Files.walk(Path.of(res))) { xml = st.filter(f -> f.toString().endsWith(".xml")).toList(); }
            for (Path f : xml) {
                String x = Files.readString(f), y = renameText(x, rename, unmapped);
                if (!y.equals(x)) { Files.writeString(f, y); n++; }
            }
        }
        for (Path jar : list(processorDir, ".jar")) {
            Path tmp = jar.resolveSibling(jar.getFileName() + ".tmp");
            boolean changed = false;
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
                 ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] b = in.readAllBytes(), j = null;
                    if (e.getName().endsWith(".class") && namesSupportTypes(b)) j = jetifyClass(b, rename, unmapped);
                    if (j != null) { b = j; changed = true; n++; }
                    out.putNextEntry(new ZipEntry(e.getName()));
                    out.write(b);
                    out.closeEntry();
                }
            }
            if (changed) Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING); else Files.delete(tmp);
        }
        System.out.println("jetifier: " + n + " classes and XML files rewritten, " + done.size() + " support types mapped");
        if (!unmapped.isEmpty()) System.out.println("jetifier: types with no androidx name, left as they are: " + unmapped);
    }

    /** Old names in a text (a constant, an XML file) renamed: internal (a/b/C) and dotted (a.b.C) forms. */
    static String renameText(String s, Function<String, String> rename, Set<String> unmapped) {
        if (!s.contains("android/") && !s.contains("android.")) return s;
        return replace(s, OLD_NAME.pattern(), m -> {
            boolean dots = m.group(1).equals(".");
            String r = rename.apply(dots ? m.group().replace('.', '/') : m.group());
            if (r == null && !dots) unmapped.add(m.group());   // dotted and unmapped: a key or a prefix, not a type
            return r == null ? m.group() : dots ? r.replace('/', '.') : r;
        });
    }

    /** The class file with its CONSTANT_Utf8 entries renamed, or null if nothing changed. */
    static byte[] jetifyClass(byte[] b, Function<String, String> rename, Set<String> unmapped) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());                 // magic
        out.writeInt(in.readInt());                 // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    String s = in.readUTF(), t = renameText(s, rename, unmapped);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        if (!changed) return null;
        in.transferTo(out);                         // the rest of the class file refers to the pool by index only
        out.flush();
        return bytes.toByteArray();
    }

    static boolean isClassFile(String n) {
        return !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class");
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(suffix)).sorted().toList(); }
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> want) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(dest) || !want.test(e.getName())) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
