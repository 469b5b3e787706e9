// Android resource + AAR step of the Maven build. Run by exec-maven-plugin (phase generate-sources) as
//   java tools/AndroidRes.java <basedir> <builddir>
// after maven-dependency-plugin (build-classpath) wrote into <builddir>/android/:
//   aars-main.txt  the AAR files of compile scope      aars-all.txt  the AAR files of all scopes
//   android-all.txt  the org.robolectric:android-all jar (the SDK the code compiles against)
// Needs only the JDK plus Debian's aapt and android-framework-res (tools/install-android-tools.sh).
//
//  1. unpack every AAR; unzip its classes.jar and libs/*.jar into target/classes (main AARs) or
//     target/test-classes (test-only AARs), so that kotlinc, javac and surefire all see them;
//  2. framework-extra.apk: Debian's framework-res.apk is Android 10 (API 29). Every public framework
//     resource of android-all (API 35) that it lacks (android:attr/lStar, @android:color/system_*, ...)
//     is declared, under its real id, in a small package "android" (aapt -x) given to aapt as a second -I;
//  3. rewrite the aapt2-only syntax in the AARs' res/ for aapt1: <macro>, <id name=..>, fractions in
//     <dimen>, formats / duplicates of android: attrs inside <declare-styleable>, undeclared @id/x;
//  4. aapt package: src/main/res first, then each main AAR's res/ as overlays (--auto-add-overlay),
//     R.java for the app package and for every AAR package (--extra-packages), resources.ap_;
//  5. com/android/tools/test_config.properties into target/test-classes for Robolectric.
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Generates the R classes, the compiled resource package and the test properties file from the
 * dependency lists the Maven build writes, and returns early when no input changed since the last
 * stamp. main runs the stages in order and first sets the static paths and aapt command that
 * frameworkExtra, sanitize and run read, so those work only after main has set them.
 * frameworkExtra and sanitize prepare the single aapt package call: the first returns a second
 * framework package for -I, the second rewrites library files in place and appends a dir of
 * declared ids to resDirs. libraryR then splits aapt's symbol table into per-library R classes.
 */
public class AndroidRes {
    /**
     * Set once at the start of main; out is target/android, where the lists are read and every
     * intermediate file and log is written.
     */
    static Path base, target, out;
    /**
     * The AAPT environment variable, else "aapt", which ProcessBuilder looks up on the PATH.
     */
    static String aapt;

    /**
     * Takes the project base dir and the build dir as its two arguments; with fewer, args[0] or
     * args[1] throws before anything is written.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        out = target.resolve("android");
        Path framework = Paths.get(System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk"));
        aapt = System.getenv().getOrDefault("AAPT", "aapt");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/r");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        if (!Files.isRegularFile(framework))
            fail(framework + " not found: run tools/install-android-tools.sh (apt-get install aapt android-framework-res)");

        List<String> mainAars = readList(out.resolve("aars-main.txt"));
        List<String> allAars = readList(out.resolve("aars-all.txt"));
        List<String> androidAll = readList(out.resolve("android-all.txt"));
        // The AARs may be an empty list, but exactly one android-all jar is required because
        // frameworkExtra reads the framework constants from its classes.
        if (androidAll.size() != 1) fail("expected one android-all jar in " + out.resolve("android-all.txt"));

        // up to date?
        Path stamp = out.resolve(".stamp");
        // Only these lists, the manifest, this script and every path under the app's res and
        // assets count as inputs; an input that no longer exists is skipped by the exists check
        // instead of failing.
        List<Path> inputs = new ArrayList<>(List.of(out.resolve("aars-main.txt"), out.resolve("aars-all.txt"),
                out.resolve("android-all.txt"), manifest, base.resolve("tools/AndroidRes.java")));
        // Files.walk also yields the directories themselves, whose times change when a file is
        // added to or removed from them.
        for (Path d : List.of(appRes, appAssets)) if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) { s.forEach(inputs::add); }
        // A rerun is skipped only while the stamp, both .aar-classes markers and the
        // generated-sources dir all exist, so removing any of them forces a full run even when
        // every input is older.
        if (Files.exists(stamp) && Files.exists(classes.resolve(".aar-classes")) && Files.exists(testClasses.resolve(".aar-classes"))
                && Files.isDirectory(gen)) {
            FileTime t = Files.getLastModifiedTime(stamp);
            boolean newer = false;
            // An input counts only when strictly later than the stamp; an equal time is treated as
            // up to date.
            for (Path p : inputs) if (Files.exists(p) && Files.getLastModifiedTime(p).compareTo(t) > 0) { newer = true; break; }
            if (!newer) { System.out.println("AndroidRes: up to date"); return; }
        }

        // Earlier outputs go first so AARs dropped from the lists leave no unpacked dirs, assets
        // or R classes behind; classes and test-classes are not cleared, so classes unzipped by an
        // earlier run stay.
        for (Path p : List.of(out.resolve("aar"), out.resolve("assets"), out.resolve("framework-extra"), gen)) deleteTree(p);
        Files.deleteIfExists(out.resolve("resources.ap_"));
        Files.createDirectories(gen); Files.createDirectories(out.resolve("assets"));
        Files.createDirectories(classes); Files.createDirectories(testClasses);

        // 1. unpack
        List<Path> resDirs = new ArrayList<>();
        // Several AARs can share a package, so each package maps to a list; the TreeMap makes
        // libraryR write the packages in name order.
        Map<String, List<Path>> libSymbols = new TreeMap<>();   // AAR package -> its R.txt files (null: take all)
        int n = 0;
        for (String aar : allAars) {
            n++;
            // The counter prefix keeps unpack dirs unique and in list order even when two AARs
            // share a file name: a third entry /repo/core.aar unpacks into aar/003-core.
            String name = String.format("%03d-%s", n, Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", ""));
            Path dir = out.resolve("aar").resolve(name);
            unzip(Paths.get(aar), dir);
            // contains compares exact path strings; an AAR only in aars-all.txt adds its classes
            // to test-classes and nothing else.
            boolean isMain = mainAars.contains(aar);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                // Sorted so the overwrite order is the same on every run: unzip replaces existing
                // files, so the jar later in this list wins a clash, and libs jars come after
                // classes.jar.
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path j : jars) unzip(j, isMain ? classes : testClasses);
            // Test-only AARs stop here: their resources, assets and R symbols stay out of the aapt
            // run.
            if (!isMain) continue;
            Path res = dir.resolve("res");
            // A res/ holding only empty folders is not passed to aapt with -S.
            boolean hasRes = Files.isDirectory(res) && !isEmptyTree(res);
            if (hasRes) resDirs.add(res);
            if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), out.resolve("assets"));
            Path rtxt = dir.resolve("R.txt");
            // Three outcomes per package: a non-empty R.txt adds that file, an empty one adds
            // nothing, and a missing one with resources adds null, which libraryR reads as every
            // symbol of the app's table; an AAR whose manifest has no package gets no R class.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // R.txt lists the symbols the library's code was compiled against (empty: it has no R class)
            if (pkg != null && Files.exists(rtxt)) { if (Files.size(rtxt) > 0) libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rtxt); }
            else if (pkg != null && hasRes) libSymbols.computeIfAbsent(pkg, k -> new ArrayList<>()).add(null);
        }
        // Marker files the up-to-date check requires, so a build dir whose classes were wiped
        // unpacks again even when the stamp is newer.
        Files.writeString(classes.resolve(".aar-classes"), "");
        Files.writeString(testClasses.resolve(".aar-classes"), "");
        // Copied after every AAR's assets, so on a name clash the app's own file wins; among AARs,
        // a later one overwrites an earlier one.
        if (Files.isDirectory(appAssets)) copyTree(appAssets, out.resolve("assets"));

        // 2. framework resources newer than framework-res.apk
        Path extraApk = frameworkExtra(framework, Paths.get(androidAll.get(0)));

        // 3. aapt2 -> aapt1 syntax
        sanitize(resDirs);

        // 4. aapt (R.java of the app package, R.txt of everything, resources.ap_)
        String appPkg = manifestPackage(manifest);
        // aapt -J already writes R.java for the app package, so a library sharing that package
        // must not get a second R class there.
        libSymbols.remove(appPkg);
        // Both framework packages go in with -I so android: references resolve against either; the
        // extra one only holds what framework-res.apk lacks.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework.toString(), "-I", extraApk.toString()));
        // The app's res comes before every library dir, and sanitize has already appended the
        // generated ids dir, so that one is last.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // --output-text-symbols writes R.txt into out; that full symbol table is what libraryR
        // reads next.
        cmd.addAll(List.of("-A", out.resolve("assets").toString(), "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString(), "--output-text-symbols", out.toString()));
        // Kept so a failing aapt run can be repeated by hand; the failure message of run points to
        // this file.
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd, out.resolve("aapt.log"));
        // R.java of each AAR package, with the symbols of its own R.txt and the ids aapt gave them
        // (what aapt --extra-packages does, but without copying the whole table into every package)
        int fields = libraryR(out.resolve("R.txt"), libSymbols, gen);

        // 5. Robolectric: binary resources from the compiled apk
        Path props = testClasses.resolve("com/android/tools/test_config.properties");
        // The file has to be on the test classpath under com/android/tools, hence test-classes.
        Files.createDirectories(props.getParent());
        // Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets travel in the apk
        Files.writeString(props, String.join("\n",
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + out.resolve("resources.ap_"),
                "android_custom_package=" + appPkg, ""));
        // Written only once every step succeeded; its time is what the next run compares the
        // inputs against.
        Files.writeString(stamp, "");
        System.out.println("AndroidRes: " + n + " AARs (" + resDirs.size() + " with res), R.java for " + appPkg + " and "
                + libSymbols.size() + " library packages (" + fields + " fields) in " + gen);
    }

    // ---- 2. framework-extra.apk ------------------------------------------------------------------
    static Path frameworkExtra(Path framework, Path androidAllJar) throws Exception {
        // Builds a package named android whose values declare, under their android-all ids, the
        // public framework resources that framework-res.apk lacks, and returns the packaged apk.
        Path dir = out.resolve("framework-extra");
        Path apk = out.resolve("framework-extra.apk");
        // public resources of framework-res.apk: "spec resource 0x01010000 android:attr/theme: flags=0x40000000"
        Set<String> have = new HashSet<>();
        // Only package 0x01 lines carrying exactly the public flag 0x40000000 count.
        Pattern spec = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([a-z]+/[A-Za-z0-9_.]+): flags=0x40000000");
        for (String line : output(List.of(aapt, "dump", "resources", framework.toString()))) {
            Matcher m = spec.matcher(line);
            // The dump keeps the dots of style names but R fields use underscores, so have stores
            // styles in field form: Theme.Material becomes Theme_Material, matching the field name
            // checked below.
            if (m.find()) have.add(m.group(1).startsWith("style/") ? m.group(1).replace('.', '_') : m.group(1));
        }
        // Under 1000 matches is taken as an unreadable apk; continuing would redeclare resources
        // the apk already has.
        if (have.size() < 1000) fail("could not read the public resources of " + framework);
        // public resources of android-all: the constants of android.R$<type>
        Map<String, String> declare = Map.of(
                "attr", "<attr name=\"%s\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>",
                "id", "<item type=\"id\" name=\"%s\"/>",
                "style", "<style name=\"%s\" parent=\"\"/>",
                "string", "<string name=\"%s\">x</string>",
                "dimen", "<dimen name=\"%s\">0dp</dimen>",
                "color", "<color name=\"%s\">#ff000000</color>",
                "integer", "<integer name=\"%s\">0</integer>",
                "bool", "<bool name=\"%s\">false</bool>",
                "drawable", "<drawable name=\"%s\">#00000000</drawable>",
                "fraction", "<fraction name=\"%s\">0%%</fraction>");
        // values declares each missing resource with a fixed placeholder value, and pub pins its
        // id; attrs get the broad format so a value of any of those kinds is accepted.
        StringBuilder values = new StringBuilder(), pub = new StringBuilder();
        int added = 0;
        // The null parent loader makes android.R come from the android-all jar alone, never from
        // the classpath running this script.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAllJar.toUri().toURL()}, null)) {
            // Types are walked in name order so the generated files come out the same on every
            // run; a type with no R class in the jar is skipped.
            for (String type : new TreeSet<>(declare.keySet())) {
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                // staged (flagged) resources sit in another type id (e.g. attrs 0x01b7....): aapt1 allows one per type
                Map<Integer, Integer> typeIds = new HashMap<>();
                // Bits 16 to 23 of an id are its type id: 0x01010000 >> 16 is 0x0101, masked to
                // 0x01. Counting fields per type id finds the one holding most of them.
                for (Field f : c.getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                // orElse(0) only applies to a class with no int fields, which then adds nothing.
                int mainType = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    if (((f.getInt(null) >> 16) & 0xff) != mainType) continue;
                    String name = f.getName();
                    // Checked before the rename below, because have holds style names in field
                    // form.
                    if (have.contains(type + "/" + name)) continue;
                    if (type.equals("style")) name = name.replace('_', '.');   // R field names lose the dots of style names
                    int id = f.getInt(null);
                    values.append("  ").append(String.format(declare.get(type), name)).append('\n');
                    // The id is android-all's own, so a reference resolved through this package
                    // gets the same value as the constant in android.R.
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                    added++;
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        // Declaring package android puts these resources into the android: namespace next to
        // framework-res.apk.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), "<resources>\n" + values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
        // -x gives the package the framework's package id instead of an app one, which the 0x01
        // ids in public.xml need.
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), out.resolve("framework-extra.log"));
        System.out.println("AndroidRes: framework-extra.apk declares " + added + " public framework resources newer than "
                + framework.getFileName());
        return apk;
    }

    // ---- 4. library R classes --------------------------------------------------------------------
    static int libraryR(Path fullTxt, Map<String, List<Path>> libSymbols, Path gen) throws IOException {
        // "int attr colorPrimary 0x7f0300ff" / "int[] styleable ActionBar { 0x.., 0x.. }" / "int styleable ActionBar_background 11"
        Map<String, String> full = new LinkedHashMap<>();   // "type name" -> full line
        // Builds one R.java per library package: each gets the lines of the full table whose type
        // and name its own R.txt lists, with aapt's ids, or every line when its entry is null;
        // returns the number of fields written.
        for (String l : Files.readAllLines(fullTxt)) {
            // The limit 4 keeps an array value such as "{ 0x7f0300ff, 0x7f030100 }" whole in t[3];
            // lines with fewer than four parts are ignored.
            String[] t = l.split(" ", 4);
            // The key is type and name, such as "attr colorPrimary", so the same name under two
            // types stays apart.
            if (t.length == 4) full.put(t[1] + " " + t[2], l);
        }
        int total = 0;
        for (Map.Entry<String, List<Path>> e : libSymbols.entrySet()) {
            // A symbol listed in several R.txt files of one package is kept once, in first-seen
            // order.
            Set<String> keys = new LinkedHashSet<>();
            for (Path rtxt : e.getValue()) {
                // null takes every symbol of the app's table.
                if (rtxt == null) { keys.addAll(full.keySet()); continue; }
                for (String l : Files.readAllLines(rtxt)) {
                    String[] t = l.split(" ", 4);
                    // Symbols a library lists that the full table lacks are dropped, so its R
                    // class holds only ids aapt assigned.
                    if (t.length == 4 && full.containsKey(t[1] + " " + t[2])) keys.add(t[1] + " " + t[2]);
                }
            }
            Map<String, List<String>> byType = new TreeMap<>();
            // The type is the key up to its space; TreeMap writes the nested classes in type name
            // order.
            for (String k : keys) byType.computeIfAbsent(k.substring(0, k.indexOf(' ')), x -> new ArrayList<>()).add(full.get(k));
            StringBuilder sb = new StringBuilder("/* generated by tools/AndroidRes.java from aapt's R.txt */\npackage ")
                    .append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ")
                  .append(t.getKey()).append("() {}\n");
                for (String l : t.getValue()) {
                    String[] f = l.split(" ", 4);
                    // aapt writes arrays as "{ 0x.., 0x.. }", already a valid Java initializer,
                    // and scalars such as 0x7f0300ff or a styleable index such as 11 as plain
                    // literals, so f[3] is copied unchanged.
                    if (f[0].equals("int[]")) sb.append("        public static final int[] ").append(f[2]).append(" = ")
                            .append(f[3]).append(";\n");
                    else sb.append("        public static final int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
                    total++;
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            // Package a.b.c goes to a/b/c/R.java under gen, where javac finds it by its package
            // path.
            Path dst = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(dst.getParent());
            Files.writeString(dst, sb.toString());
        }
        // Summed over all packages: a symbol shared by two packages counts twice.
        return total;
    }

    // ---- 3. aapt2-only syntax --------------------------------------------------------------------
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * References to a macro, expanded in every XML file by sanitize.
     */
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches only an empty or self-closing <id>; one with content is left as it is.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ID_USE = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    /**
     * Matches values such as 50% or -12.5%p; a plain number without % stays a dimen.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * The lazy body stops at the first closing tag, so each declare-styleable block is rewritten
     * on its own.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Group 1 is the attribute text, and an element with a body ends at its first </attr>.
     */
    static final Pattern ATTR_EL = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");

    /**
     * Collects macro definitions from values dirs first, then rewrites each XML file in place,
     * then writes a res dir declaring every id referenced; that dir is appended to resDirs, so the
     * caller's list grows.
     */
    static void sanitize(List<Path> resDirs) throws IOException {
        List<Path> xmls = new ArrayList<>();
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
            s.filter(f -> f.toString().endsWith(".xml")).forEach(xmls::add);
        }
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmls) if (isValues(f)) {
            // A macro defined in several files keeps the definition read last.
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        int changed = 0;
        Set<String> ids = new TreeSet<>();
        for (Path f : xmls) {
            String s = Files.readString(f), o = s;
            // Up to five rounds let a macro whose body names another expand fully: with @macro/a
            // defined as @macro/b and b as 8dp, round one gives @macro/b, round two 8dp; an
            // unknown name is put back unchanged.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++)
                s = MACRO_REF.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
            Matcher im = ID_USE.matcher(s);
            while (im.find()) ids.add(im.group(1));
            if (isValues(f)) {
                // Definitions go only after every file of the first pass has been read, since
                // expansion above uses the collected map.
                s = MACRO.matcher(s).replaceAll("");
                // For example, <id name="x"/> becomes <item type="id" name="x"/>.
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // For example, <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
                // format="fraction">50%</item>.
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                s = STYLEABLE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group(1) + styleable(m.group(2)) + m.group(3)));
            }
            // A file is written and counted only when some rewrite changed it.
            if (!s.equals(o)) { Files.writeString(f, s); changed++; }
        }
        // aapt1 wants each @id/x declared somewhere (aapt2 creates them): declare every id the libraries use
        Path idsRes = out.resolve("aar/ids/res");
        Files.createDirectories(idsRes.resolve("values"));
        // The TreeSet gives each id once, in sorted order.
        Files.writeString(idsRes.resolve("values/ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + ids.stream().map(i -> "    <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        // Added after the loop, so this generated file is never itself rewritten and is the last
        // -S directory.
        resDirs.add(idsRes);
        System.out.println("AndroidRes: " + macros.size() + " macros expanded, " + changed
                + " library resource files rewritten for aapt1, " + ids.size() + " ids declared");
    }

    /**
     * Matches values and qualified variants such as values-v21 or values-night by the name of the
     * file's folder.
     */
    static boolean isValues(Path f) {
        return f.getParent().getFileName().toString().startsWith("values");
    }

    /** inside a declare-styleable: android: attrs keep only their name; later duplicates go */
    static String styleable(String body) {
        // Given <attr name="android:text" format="string"/>, then <attr name="x" format="color"/>,
        // then <attr name="x"/>, the first becomes <attr name="android:text"/>, the second stays
        // and the third is removed.
        Set<String> seen = new HashSet<>();
        Matcher m = ATTR_EL.matcher(body);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Matcher nm = NAME.matcher(m.group(1));
            // An attr without a name counts under "": the first is kept whole, later ones are
            // removed.
            String name = nm.find() ? nm.group(1) : "";
            String rep = !seen.add(name) ? "" : name.startsWith("android:") ? "<attr name=\"" + name + "\"/>" : m.group();
            // quoteReplacement keeps a $ in attribute text from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- helpers ---------------------------------------------------------------------------------
    static void run(List<String> cmd, Path log) throws Exception {
        // Merged stdout and stderr go to the log file rather than a pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        int rc = p.waitFor();
        // aapt1 warns about the second "android" package on every lookup of a newer framework id: keep those in the log only
        for (String line : Files.readAllLines(log, StandardCharsets.ISO_8859_1))
            if (!line.contains("ResourceType") && !line.contains("Package not found for resource")) System.out.println(line);
        // A nonzero exit stops the build only after the filtered output has been printed.
        if (rc != 0) fail(cmd.get(0) + " failed (exit " + rc + "); command in " + out.resolve("aapt-command.txt") + ", output in " + log);
    }

    /**
     * Reads merged output to the end before waiting, so a large dump cannot fill the pipe and
     * stall aapt; the exit code is not checked here, and frameworkExtra relies on its line count
     * instead.
     */
    static List<String> output(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) lines.add(l);
        }
        p.waitFor();
        return lines;
    }

    /**
     * Returns null when the file is missing or has no package attribute; main then gives that AAR
     * no R class.
     */
    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    /**
     * Entries are split on File.pathSeparator and blank ones dropped, so an empty file gives an
     * empty list.
     */
    static List<String> readList(Path f) throws IOException {
        if (!Files.exists(f)) fail(f + " missing (maven-dependency-plugin build-classpath runs first)");
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator)).map(String::trim)
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /**
     * Skips each jar's manifest and module descriptors; any other entry overwrites a file of the
     * same name already in dest.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry ze = e.nextElement();
                String n = ze.getName();
                if (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                Path p = dest.resolve(n).normalize();
                // An entry that normalizes outside dest, such as one starting with ../, is
                // skipped.
                if (!p.startsWith(dest)) continue;
                if (ze.isDirectory()) { Files.createDirectories(p); continue; }
                // Parents are created here because a zip need not list its directory entries.
                Files.createDirectories(p.getParent());
                try (InputStream in = z.getInputStream(ze)) { Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    /**
     * True when no regular file exists anywhere below d.
     */
    static boolean isEmptyTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) { return s.noneMatch(Files::isRegularFile); }
    }

    /**
     * Files.walk visits a dir before its contents, so each target dir exists before its files are
     * copied; existing files are replaced, existing dirs reused.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts children before their parents, so each dir is empty by the time it is
     * deleted.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }

    /**
     * Never returns normally: System.exit halts the JVM, so no line after a call to it runs.
     */
    static void fail(String msg) {
        System.err.println("AndroidRes: " + msg);
        System.exit(1);
    }
}
