/*
 * Declares a single-method factory that builds a non-null RefreshFooter from a Context and its
 * RefreshLayout.
 */
package app.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshFooterFactory {

    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context,
            @NonNull RefreshLayout layout);

}
