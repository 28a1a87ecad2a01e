/*
 * Hosts the Cast route button and reports Cast state to Unity. When its view is created, it hides
 * the button whenever no devices are available and sends each state change to Unity's ChromeCast
 * object. It also tracks session start, resume, failure and end. Connected sessions are stored in
 * Main, where SendCastMessage reads them, and get a CastMessagesChannel on Main's custom
 * namespace; disconnects clear that stored session. Both listeners are added in onViewCreated and
 * removed in onDestroyView, so the two must stay paired.
 */
package com.fennero.unity_chromecast_android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class FragmentButtons extends Fragment {
    /**
     * The shared CastContext is fetched in onViewCreated, and onDestroyView relies on it being set
     * there.
     */
    private CastContext mCastContext;
    private MediaRouteButton mMediaRouteButton;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * One receiver object is made per view creation and reused for every session that connects
     * while the view exists.
     */
    private CastMessagesChannel castMessagesChannel;
    private CastStateListener listener;

    public FragmentButtons() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.buttons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCastContext = CastContext.getSharedInstance(UnityPlayer.currentActivity);

        mMediaRouteButton = view.findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(UnityPlayer.currentActivity,
                mMediaRouteButton);
        listener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int state) {
                // Any other state, such as not connected, connecting or connected, shows the
                // button, and Unity receives every state as a decimal string.
                if (state == CastState.NO_DEVICES_AVAILABLE) {
                    mMediaRouteButton.setVisibility(View.GONE);
                } else {
                    mMediaRouteButton.setVisibility(View.VISIBLE);
                }
                UnityPlayer.UnitySendMessage("ChromeCast", "OnCastStateChanged", Integer.toString(state));
            }
        };
        mCastContext.addCastStateListener(listener);
        // The listener only fires on changes, so it is called once by hand with the current state
        // to set the button's visibility and tell Unity the starting state.
        listener.onCastStateChanged(mCastContext.getCastState());
        setupCastListener();

    }

    /**
     * initializes Cast listener to inform Unity about state change
     */
    private void setupCastListener() {
        castMessagesChannel = new CastMessagesChannel();
        // Started and resumed sessions become connected, while ended sessions and failed starts or
        // resumes become disconnected. The in-progress and suspended callbacks send nothing, so
        // Main keeps the old session through a suspension.
        mSessionManagerListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            // The session is stored in Main before Unity hears of it, and only then is the
            // namespace callback attached. If attaching throws IOException, the trace is printed,
            // but Unity has already been told it is connected and the session stays stored.
            private void onApplicationConnected(CastSession castSession) {
                Main.setCastSession(castSession);
                UnityPlayer.UnitySendMessage("ChromeCast", "OnApplicationConnected", "");
                try {
                    castSession.setMessageReceivedCallbacks(Main.getCastCustomNamespace(), castMessagesChannel);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            private void onApplicationDisconnected() {
                // Clearing the session makes SendCastMessage drop messages until another session
                // connects.
                Main.setCastSession(null);
                UnityPlayer.UnitySendMessage("ChromeCast", "OnApplicationDisconnected", "");
            }
        };

        // Registered once per view creation and removed in onDestroyView, so a recreated view
        // does not send Unity duplicate events.
        mCastContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the exact listener objects added in onViewCreated, and a recreated view adds new
        // ones.
        mCastContext.removeCastStateListener(listener);
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
    }
}
