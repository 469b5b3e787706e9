/*
 * Groups optional lifecycle callbacks with a HookContext. Only factory is fixed at construction;
 * the others can be reassigned.
 */
package app.hooks

import hookcontext.HookContext

public class CallbackHolder(
    public val factory: (() -> Unit)? = null,
    public var context: HookContext = HookContext.empty,
    public var onStart: (() -> Unit)? = null,
    public var onStop: (() -> Unit)? = null,
    public var onResume: (() -> Unit)? = null,
    public var onPause: (() -> Unit)? = null,
    public var onDestroy: (() -> Unit)? = null,
)
