package by.sylarel.package_tracker.ui.views.autocomplete

/**
 * An item an AutoCompleteState can list; filter tells whether it matches the typed query.
 */
interface AutoCompleteEntity {
    fun filter(query: String): Boolean
}
