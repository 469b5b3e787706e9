/*
 * Abstract holder that exposes a single WorkResult through getResult.
 */
package app.work;

public abstract class ResultHolder {
    public abstract WorkResult getResult();
}
