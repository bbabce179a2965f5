/*
 * Collects preview options and builds a PreviewUseCase from a copy, so later edits to
 * mutableConfig leave built previews unchanged.
 */
package builders

import app.task.PreviewUseCase
import pipeline.OptionsSnapshot

class UseCaseBuilder(val kind: Int) {
    val mutableConfig = OptionsSnapshot()

    fun buildPreview() = PreviewUseCase(OptionsSnapshot.from(mutableConfig))
}
