/*
 * Copies one key and value into the target's entries, so the last write for a key wins.
 */
package app.nox.tasks

import camera.CameraTarget

/** Hands a camera entry to its target, replacing an entry of the same key. */
class EntryProcessor {
    fun process(target: CameraTarget, entry: Map.Entry<*, *>) {
        target.entries[entry.key] = entry.value
    }
}
