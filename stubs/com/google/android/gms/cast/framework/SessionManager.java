package com.google.android.gms.cast.framework;

import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the cast framework's SessionManager: a selected cast route is a session. */
public class SessionManager {
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    CastSession session;

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.remove(listener);
    }

    /**
     * Starting cannot fail here, unlike the real framework, and the id passed is the route's, not
     * a receiver session id.
     */
    void start(MediaRouter.RouteInfo route) {
        CastSession starting = new CastSession(route);
        for (SessionManagerListener<CastSession> listener : listeners)
            listener.onSessionStarting(starting);
        session = starting;
        for (SessionManagerListener<CastSession> listener : listeners)
            listener.onSessionStarted(starting, route.getId());
    }

    void end() {
        CastSession ending = session;
        if (ending == null)
            return;
        for (SessionManagerListener<CastSession> listener : listeners)
            listener.onSessionEnding(ending);
        session = null;
        for (SessionManagerListener<CastSession> listener : listeners)
            listener.onSessionEnded(ending, 0);
    }
}
