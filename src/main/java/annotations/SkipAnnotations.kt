package annotations

/** A field or class that createGson leaves out of JSON, both ways. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.CLASS)
annotation class SkipAnnotationA

/** Same as [SkipAnnotationA]. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.CLASS)
annotation class SkipAnnotationB
