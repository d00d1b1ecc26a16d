package com.fenreza.data

/** What the licence server said to an activation code. */
sealed class ActivationResult {
    object Success : ActivationResult()
    object InvalidCode : ActivationResult()
    object AlreadyBound : ActivationResult()
    object RateLimited : ActivationResult()
    object NetworkError : ActivationResult()
}
