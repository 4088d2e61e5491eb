/*
 * Extends RefreshComponent with the contract a refresh header fulfils. The header exposes its
 * View, its spinner style, whether it supports horizontal drag, and a way to take primary colours.
 * In return it receives callbacks for setup, layout bounds, dragging, pulling distance, animation
 * start and finish. Every callback carries the header height and the maximum drag height. Each
 * callback is marked @RestrictTo for the library, its group and subclasses.
 */
package app.refresh;

import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.api.RefreshComponent;
import app.marker.SpinnerStyle;

public interface RefreshHeader extends RefreshComponent {

    void setPrimaryColors(@ColorInt int... colors);

    @NonNull
    View getView();

    boolean isSupportHorizontalDrag();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * Reports drag progress both as a fraction (percent) and as a pixel offset.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onDragProgress(boolean drawerOpened, float percent, int offset, int headerHeight, int maxDragHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPullingDistance(float offset, int headerHeight, int maxDragHeight);

    /**
     * Hands over the layout itself along with the header and max drag heights.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight);

    /**
     * Returns an int to the caller once refreshing ends; success is passed in.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setLayoutBounds(@NonNull Container location, int headerHeight, int maxDragHeight);

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight);

}
