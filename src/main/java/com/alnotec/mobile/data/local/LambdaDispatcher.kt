package com.alnotec.mobile.data.local

/**
 * Shared default callbacks, picked by id:
 *  - 3: the file filter of a full local clean-up — every photo counts as done and is archived;
 *  - 9: the progress listener (done, total) of a photo upload with no screen to report to — it
 *    ignores the progress and always lets the upload go on.
 */
class LambdaDispatcher(private val id: Int) : (String) -> Boolean, (Int, Int) -> Boolean {

    override fun invoke(name: String): Boolean {
        check(id == 3) { "LambdaDispatcher($id) is not a file filter" }
        return true
    }

    override fun invoke(done: Int, total: Int): Boolean {
        check(id == 9) { "LambdaDispatcher($id) is not a progress listener" }
        return true
    }
}
