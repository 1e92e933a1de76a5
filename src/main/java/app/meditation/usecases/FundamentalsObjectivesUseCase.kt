/*
 * Bodyless class taking an objectives-fetching use case and an id string.
 */
package app.meditation.usecases

class FundamentalsObjectivesUseCase(
    fetchObjectivesUseCase: FetchObjectivesUseCase,
    fundamentalsId: String
)
