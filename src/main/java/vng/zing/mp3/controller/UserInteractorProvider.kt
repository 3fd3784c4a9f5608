/*
 * Implements a no-argument function type that returns a new UserInteractor on every invocation.
 */
package vng.zing.mp3.controller

import unnamed.UserInteractor

internal object UserInteractorProvider : () -> UserInteractor {
    override fun invoke(): UserInteractor {
        return UserInteractor()
    }
}
