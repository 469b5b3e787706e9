/*
 * Models a work outcome as one of three State subclasses, with shared SUCCESS and IN_PROGRESS
 * objects declared on the interface; a Failure is created for each cause.
 */
package app.work;

public interface WorkResult {
    public static final State.Success SUCCESS = new State.Success();
    public static final State.InProgress IN_PROGRESS = new State.InProgress();

    abstract class State {

        public static final class Failure extends State {
            public final Throwable mCause;

            @Override
            public String toString() {
                // Builds the text from the cause's message: a null message prints as FAILURE
                // (null), and a null cause makes this throw NullPointerException.
                return "FAILURE (" + this.mCause.getMessage() + ")";
            }

            public Failure(Throwable cause) {
                this.mCause = cause;
            }
        }

        public static final class Success extends State {
            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        public static final class InProgress extends State {
            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }
    }
}
