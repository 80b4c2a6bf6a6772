/*
 * Writes errors to standard error, appending the cause's toString when one is given.
 */
package logging

class Logger {
    fun error(message: String, cause: Throwable? = null) {
        System.err.println("[consent] ERROR $message" + (cause?.let { ": $it" } ?: ""))
    }
}
