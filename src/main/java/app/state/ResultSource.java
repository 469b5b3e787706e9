/*
 * Supplies a ModuleScope descriptor, and onCleared does nothing unless overridden.
 */
package app.state;

import app.scope.ModuleScope;

public interface ResultSource {
    default void onCleared(
    ) {
    }

    ModuleScope getDescriptor();
}
