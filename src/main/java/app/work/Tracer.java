/*
 * Declares tracing hooks for named sections, async sections keyed by name and cookie, and an
 * enabled check.
 */
package app.work;

public interface Tracer {
    void beginAsyncSection(String sectionName, int cookie);
    void beginSection(String sectionName);
    void endAsyncSection(String sectionName, int cookie);
    void endSection();
    boolean isEnabled();
}
