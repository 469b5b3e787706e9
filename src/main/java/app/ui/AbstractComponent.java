/*
 * Abstract base that adds nothing, so concrete subclasses must implement ResourceSource.
 */
package app.ui;

import app.core.ResourceSource;

public abstract class AbstractComponent implements ResourceSource {

}
