package app.api;

import android.view.View;

import app.marker.SpinnerStyle;

/** What every pull-to-refresh part (header or footer) offers its layout: its view and its style. */
public interface RefreshComponent {

    View getView();

    SpinnerStyle getSpinnerStyle();
}
