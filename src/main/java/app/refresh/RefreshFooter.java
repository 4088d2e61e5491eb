package app.refresh;

import app.api.RefreshComponent;

/** The part shown under the content while more items load, as made by a RefreshFooterFactory. */
public interface RefreshFooter extends RefreshComponent {
}
