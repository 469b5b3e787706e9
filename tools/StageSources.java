// Build step run by Maven (exec-maven-plugin, phase generate-sources) as
//   java tools/StageSources.java <source dir> <staged dir> <exclude list>
// Mirrors <source dir> into <staged dir> as symbolic links, leaving out the files that match a
// pattern of <exclude list> (one glob a line, relative to <source dir>, '#' starts a comment;
// e.g. "app/ui/Broken.kt", "app/compose/**", "**/*Legacy*.java"). The pom compiles the staged dir
// with both kotlinc and javac, so both see exactly the same files. Stale links (files excluded or
// deleted since the last run) are removed, so no "mvn clean" is needed after editing the list.
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class StageSources {
    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]).toAbsolutePath().normalize();
        Path dst = Paths.get(args[1]).toAbsolutePath().normalize();
        Path list = Paths.get(args[2]);
        List<PathMatcher> excludes = new ArrayList<>();
        if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
            l = l.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
        }
        Set<Path> wanted = new HashSet<>();
        int excluded = 0;
        if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (excludes.stream().anyMatch(m -> m.matches(rel))) { excluded++; continue; }
                wanted.add(rel);
                Path link = dst.resolve(rel);
                if (Files.isSymbolicLink(link) && Files.readSymbolicLink(link).equals(f)) continue;
                Files.createDirectories(link.getParent());
                Files.deleteIfExists(link);
                try {
                    Files.createSymbolicLink(link, f);
                } catch (UnsupportedOperationException | IOException e) {
                    Files.copy(f, link);   // no symlinks on this file system
                }
            }
        }
        int removed = 0;
        if (Files.isDirectory(dst)) try (Stream<Path> s = Files.walk(dst)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
                if (p.equals(dst)) continue;
                if (Files.isDirectory(p, LinkOption.NOFOLLOW_LINKS)) {
                    try (Stream<Path> c = Files.list(p)) { if (c.findAny().isEmpty()) Files.delete(p); }
                } else if (!wanted.contains(dst.relativize(p))) { Files.delete(p); removed++; }
            }
        }
        Files.createDirectories(dst);
        System.out.println("StageSources: " + wanted.size() + " files staged from " + src + ", " + excluded
                + " excluded by " + list.getFileName() + (removed > 0 ? ", " + removed + " stale removed" : ""));
    }
}
