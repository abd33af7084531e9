package unnamed;

/**
 * What an AddressBookPresenter reports back to its screen; grouping answers directly, so nothing
 * is reported yet.
 */
public abstract class PresenterCallback {
}
