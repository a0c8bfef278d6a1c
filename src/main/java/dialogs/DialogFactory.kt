package dialogs

/** Builds a dialog from its message and what to do when it goes away. */
typealias DialogFactory<M, A, D> = (M, A) -> D
