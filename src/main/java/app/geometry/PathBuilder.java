/*
 * Declares a builder fed kotlin Sequences for segments and for curves at x, y, exposing a raw key
 * Set.
 */
package app.geometry;

import java.util.Set;

import kotlin.sequences.Sequence;

public interface PathBuilder {
    void appendSegments(Sequence sequence);

    void addCurve(
                   float x,
                   float y,
                   Sequence points
            );

    Set getKeys();
}
