package app.refresh;

import android.content.Context;

import androidx.annotation.u8c8bu636au5816u869cu9c4fu848a_2;

public interface RefreshFooterFactory {

    /**
     * RefreshFooter resolves in app.refresh, not to app.marker.RefreshFooter, which is not
     * imported here.
     */
    @u8c8bu636au5816u869cu9c4fu848a_2
    RefreshFooter createRefreshFooter(@u8c8bu636au5816u869cu9c4fu848a_2 Context context,
            @u8c8bu636au5816u869cu9c4fu848a_2 RefreshLayout layout);

}
