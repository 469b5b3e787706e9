/*
 * Exposes one process-wide autofill switch: FLAGS is the single FlagHolder, and isEnabled reads
 * the public mutable static enabled, which starts true.
 */
package app.autofill;

public interface AutofillFlags {
    final class FlagHolder {
        public final boolean isEnabled(
        ) {
            return enabled;
        }
        
        public static final FlagHolder INSTANCE = new FlagHolder();
        
        public static boolean enabled = true;
    }
    
    public static final FlagHolder FLAGS = FlagHolder.INSTANCE;
}
