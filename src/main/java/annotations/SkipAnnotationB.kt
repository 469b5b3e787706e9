package annotations

/** Fields or classes carrying it are left out of createGson's JSON in both directions. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SkipAnnotationB
