import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin (java single-file source launch, no compile step).
 * 1. Unpacks every AAR that maven-dependency-plugin:copy-dependencies put in --aars / --aars-test.
 * 2. Puts the classes of each AAR (classes.jar and libs/*.jar) into --classes / --test-classes,
 *    so they are on Maven's compile and test class path (the output directories always are).
 * 3. Runs Debian's aapt2 (or aapt) on the app's res plus every AAR's res: R.java for the app
 *    package, every AAR package and --extra-packages, and the resource APK for Robolectric.
 * 4. Writes com/android/tools/test_config.properties for Robolectric's binary resources.
 */
public class AndroidResTool {
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (int i = 0; i < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(req("work"));
    Files.createDirectories(work);
    List<Aar> aars = new ArrayList<>();
    for (String key : new String[] {"aars", "aars-test"}) {
      Path dir = Paths.get(req(key));
      Path classesOut = Paths.get(req(key.equals("aars") ? "classes" : "test-classes"));
      Set<String> written = new TreeSet<>();
      Path list = work.resolve("classes-" + key + ".txt");
      if (!Files.isDirectory(dir)) { removeStale(list, written, classesOut); continue; }
      try (Stream<Path> s = Files.list(dir)) {
        for (Path f : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
          Aar a = new Aar();
          a.file = f;
          a.name = f.getFileName().toString().replaceFirst("\\.aar$", "");
          a.dir = work.resolve(a.name);
          a.test = key.equals("aars-test");
          unzip(f, a.dir);
          copyClasses(a.dir, classesOut, written);
          a.pkg = manifestPackage(a.dir.resolve("AndroidManifest.xml"));
          aars.add(a);
        }
      }
      removeStale(list, written, classesOut);
    }
    long t1 = System.currentTimeMillis();
    Path manifest = Paths.get(req("manifest")).toAbsolutePath();
    String appPkg = manifestPackage(manifest);
    Set<String> extra = new TreeSet<>();
    for (Aar a : aars) if (a.pkg != null) extra.add(a.pkg);
    if (opt.containsKey("extra-packages"))
      extra.addAll(Arrays.asList(opt.get("extra-packages").split("[:,]")));
    extra.remove(appPkg);
    extra.remove("");
    Path rOut = Paths.get(req("r-out"));
    deleteTree(rOut);
    Files.createDirectories(rOut);
    Path apk = Paths.get(req("apk")).toAbsolutePath();
    Files.createDirectories(apk.getParent());
    Path appRes = Paths.get(opt.getOrDefault("res", "src/main/res"));
    Path assets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    String tool = opt.getOrDefault("aapt", "aapt2");
    // slim: aapt writes R for the app package only; every other package gets an R whose nested
    // classes extend the app's (static fields resolve through the superclass, constants stay constants).
    // full: aapt's --extra-packages, one complete copy of R per package (about 1.7 MB of source each).
    boolean slim = !opt.getOrDefault("r-mode", "slim").equals("full");
    Set<String> aaptExtra = slim ? Set.of() : extra;
    List<Aar> withRes = new ArrayList<>();
    for (Aar a : aars) if (hasFiles(a.dir.resolve("res"))) withRes.add(a);

    if (tool.endsWith("aapt2")) {
      // aapt2: compile each res dir once (cached per AAR), then link all as overlays, app last (wins).
      List<String> link = new ArrayList<>(List.of(tool, "link", "-o", apk.toString(), "--manifest",
          manifest.toString(), "-I", framework, "--java", rOut.toString(), "--auto-add-overlay"));
      if (!aaptExtra.isEmpty()) { link.add("--extra-packages"); link.add(String.join(":", aaptExtra)); }
      if (hasFiles(assets)) { link.add("-A"); link.add(assets.toAbsolutePath().toString()); }
      for (Aar a : aars)
        if (!a.test && hasFiles(a.dir.resolve("assets"))) { link.add("-A"); link.add(a.dir.resolve("assets").toString()); }
      for (Aar a : withRes) {
        Path flat = a.dir.resolve("res.flata"); // removed with the directory whenever the AAR changes
        if (!Files.exists(flat))
          run(List.of(tool, "compile", "--dir", a.dir.resolve("res").toString(), "-o", flat.toString()));
        link.add("-R"); link.add(flat.toString());
      }
      if (hasFiles(appRes)) {
        Path flat = work.resolve("app-res.flata");
        run(List.of(tool, "compile", "--dir", appRes.toAbsolutePath().toString(), "-o", flat.toString()));
        link.add("-R"); link.add(flat.toString());
      }
      run(link);
    } else {
      // aapt (v1): first -S wins, so the app's res comes first. AAR res written by aapt2-era
      // tools needs two rewrites that aapt v1 requires (see sanitize()).
      List<String> cmd = new ArrayList<>(List.of(tool, "package", "-f", "-m", "--auto-add-overlay",
          "-M", manifest.toString(), "-I", framework, "-J", rOut.toString(), "-F", apk.toString()));
      if (!aaptExtra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", aaptExtra)); }
      if (hasFiles(assets)) { cmd.add("-A"); cmd.add(assets.toAbsolutePath().toString()); }
      if (hasFiles(appRes)) { cmd.add("-S"); cmd.add(appRes.toAbsolutePath().toString()); }
      for (Aar a : withRes) {
        Path clean = a.dir.resolve("res-aapt");
        if (!Files.exists(clean)) sanitize(a.dir.resolve("res"), clean);
        cmd.add("-S"); cmd.add(clean.toString());
      }
      run(cmd);
    }
    if (slim) writeSlimR(rOut, appPkg, extra);
    long t2 = System.currentTimeMillis();
    if (opt.containsKey("test-config")) {
      Path tc = Paths.get(opt.get("test-config"));
      Files.createDirectories(tc.getParent());
      Properties p = new Properties();
      p.setProperty("android_merged_manifest", manifest.toString());
      p.setProperty("android_resource_apk", apk.toString());
      p.setProperty("android_custom_package", appPkg);
      try (Writer w = Files.newBufferedWriter(tc)) { p.store(w, "written by build-tools/AndroidResTool.java"); }
    }
    System.out.printf("[AndroidResTool] %d AARs (%d with res), R for %s + %d packages; unpack %d ms, %s %d ms%n",
        aars.size(), withRes.size(), appPkg, extra.size(), t1 - t0, tool, t2 - t1);
  }

  static class Aar { Path file, dir; String name, pkg; boolean test; }

  static String req(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  static boolean hasFiles(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static String manifestPackage(Path m) throws IOException {
    if (!Files.exists(m)) return null;
    Matcher mt = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
    return mt.find() ? mt.group(1) : null;
  }

  static void unzip(Path zip, Path dest) throws IOException {
    // the file name holds the version; the size catches a re-downloaded file. (copy-dependencies
    // gives fresh timestamps on every run, so time stamps would unpack every AAR every time.)
    Path stamp = dest.resolve(".unpacked");
    String id = zip.getFileName() + " " + Files.size(zip);
    if (Files.exists(stamp) && Files.readString(stamp).equals(id)) return;
    deleteTree(dest);
    Files.createDirectories(dest);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    Files.writeString(stamp, id);
  }

  /** classes.jar and libs/*.jar of one unpacked AAR into a class directory. */
  /** Deletes class files that an earlier run took from AARs that are no longer dependencies. */
  static void removeStale(Path list, Set<String> written, Path classesOut) throws IOException {
    if (Files.exists(list))
      for (String n : Files.readAllLines(list))
        if (!n.isEmpty() && !written.contains(n)) Files.deleteIfExists(classesOut.resolve(n));
    Files.write(list, written);
  }

  static void copyClasses(Path aarDir, Path classesOut, Set<String> written) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs))
      try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path jar : jars) {
      try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
              || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
          Path out = classesOut.resolve(n).normalize();
          if (!out.startsWith(classesOut)) continue;
          written.add(n);
          Files.createDirectories(out.getParent());
          if (n.startsWith("META-INF/services/") && Files.exists(out)) {
            // merge service files instead of letting the last AAR win
            Set<String> lines = new LinkedHashSet<>(Files.readAllLines(out));
            lines.addAll(new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList()));
            Files.write(out, lines);
          } else {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
  }

  /** aapt v1 rejects two constructs that aapt2-built AARs contain; rewrite them. */
  static void sanitize(Path res, Path out) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path o = out.resolve(res.relativize(f).toString());
        Files.createDirectories(o.getParent());
        if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
          String x = Files.readString(f);
          x = x.replaceAll("<id\\s+name=", "<item type=\"id\" name=");            // <id name="x"/>
          x = x.replaceAll("(<attr)\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "$1 $2"); // format on android: attr refs
          x = x.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
          Files.writeString(o, x);
        } else if (f.toString().endsWith(".xml")) {
          // aapt v1 only knows an id that some file declares; aapt2 collects @id/ references too
          Files.writeString(o, Files.readString(f).replace("\"@id/", "\"@+id/"));
        } else {
          Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  static void writeSlimR(Path rOut, String appPkg, Set<String> extra) throws IOException {
    Path appR = rOut.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String src = Files.readString(appR);
    // nested classes must not be final so that the other packages' R can extend them
    src = src.replaceAll("public static final class (\\w+) \\{", "public static class $1 {");
    Files.writeString(appR, src);
    List<String> types = new ArrayList<>();
    Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(src);
    while (m.find()) types.add(m.group(1));
    for (String pkg : extra) {
      StringBuilder b = new StringBuilder("/* generated by AndroidResTool: same ids as ").append(appPkg).append(".R */\n");
      b.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
      for (String t : types) b.append("  public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
      b.append("}\n");
      Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, b.toString());
    }
  }

  static void run(List<String> cmd) throws IOException, InterruptedException {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(out);
      System.err.println("[AndroidResTool] failed (" + rc + "): " + String.join(" ", cmd).replaceAll("(.{400}).*", "$1..."));
      System.exit(rc);
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
