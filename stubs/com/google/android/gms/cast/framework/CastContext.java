package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cast framework's CastContext, one a process (its Application), built on the
 * real androidx MediaRouter: each route with the cast category is a cast device.
 */
public class CastContext {
    private static CastContext instance;
    final MediaRouteSelector selector = new MediaRouteSelector.Builder()
            .addControlCategory(CastDevice.CATEGORY_CAST).build();
    private final Context context;
    private final MediaRouter router;
    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState;

    private CastContext(Context context) {
        this.context = context;
        router = MediaRouter.getInstance(context);
        castState = getCastState();
        router.addCallback(selector, new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                update();
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                update();
            }

            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                // Selecting a route starts a session here at once, with no receiver app launched
                // as the real framework does.
                sessionManager.start(route);
                update();
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                sessionManager.end();
                update();
            }
        }, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    public static CastContext getSharedInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new CastContext(context.getApplicationContext());
        return instance;
    }

    /** The stand-in device runs any receiver app, so the id picks nothing here. */
    public void setReceiverApplicationId(String applicationId) {
    }

    /**
     * Only three states come back in this stub; the real framework also reports CONNECTING (3)
     * while a session starts.
     */
    public int getCastState() {
        if (sessionManager.session != null)
            return CastState.CONNECTED;
        return router.isRouteAvailable(selector, 0) ? CastState.NOT_CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        listeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        listeners.remove(listener);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    private void update() {
        int state = getCastState();
        if (state == castState)
            return;
        castState = state;
        for (CastStateListener listener : listeners)
            listener.onCastStateChanged(castState);
    }
}
