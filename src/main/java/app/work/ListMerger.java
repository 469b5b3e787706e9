/*
 * Declares a single operation that merges a list into one androidx.work Data object.
 */
package app.work;

import androidx.work.Data;

import java.util.List;

public abstract class ListMerger {
    public abstract Data merge(List list);
}
