package callbacks

interface Callbacks {
    /**
     * Holds a plain function as a callback; equality follows the function.
     */
    interface FunctionHolder
}
