package app.api;

/** The common type of the pull-to-refresh parts (RefreshHeader and RefreshFooter). */
public interface RefreshComponent {
}
