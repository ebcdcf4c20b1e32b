package pellevan.saykit.util

/**
 * Exception subclass that carries only its message and adds no fields.
 */
class NetworkError(message: String) : Exception(message)
