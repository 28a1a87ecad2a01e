/*
 * Bridges Unity calls to the Cast SDK. InitCastButton checks that the device is not a TV and that
 * Play services are ready, then stores the receiver id and custom namespace. On the UI thread it
 * adds the button layout, sets up the shared CastContext and styles the route button, reporting
 * the outcome to Unity's ChromeCast object through OnInitialized. FragmentButtons' session
 * listener sets and clears the session stored here, and SendCastMessage uses it with the stored
 * namespace. All state is static, so every caller shares one session and one namespace.
 */
package com.fennero.unity_chromecast_android;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;

public class Main {

    /**
     * Set only after the Play services check succeeds, and until then SendCastMessage ignores
     * every message.
     */
    private static boolean isCastAPIAvailable;
    private static String receiverApplicationId;
    private static String castCustomNamespace;
    private static CastContext mCastContext;
    /**
     * FragmentButtons writes the current session here, and it is null while no session is
     * connected.
     */
    private static CastSession mCastSession;

    public static void setCastSession(CastSession castSession) {
        mCastSession = castSession;
    }

    public static void setCastCustomNamespace(String namespace) {
        castCustomNamespace = namespace;
    }

    public static String getCastCustomNamespace() {
        return castCustomNamespace;
    }

    public static void setReceiverApplicationId(String appId) {
        receiverApplicationId = appId;
    }

    public static String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    /**
     * @param context current active context
     * @return true if platform is a TV platform, otherwise false
     */
    private static boolean isTV(Context context) {
        // Compares the current UI mode type, so a device running in television mode counts as a
        // TV.
        return ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * OnInitialized carries "0" for a TV or an unfixable Play services error, "-1" when the user
     * is prompted, and "1" on success. If the CastContext cannot be obtained, it carries the
     * exception message instead. Setup finishes later on the UI thread, so this method returns
     * before "1" is sent.
     */
    public static void InitCastButton(final String receiverApplicationId, final String castCustomNamespace) {
        final Activity context = UnityPlayer.currentActivity;
        if (isTV(context)) {
            UnityPlayer.UnitySendMessage("ChromeCast", "OnInitialized", "0");
            return;
        }

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(context);
        // These four codes are the cases the Play services dialog can resolve, so only they
        // prompt the user and return "-1". Every other non-success code returns "0".
        if (result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || result == ConnectionResult.SERVICE_DISABLED || result == ConnectionResult.SERVICE_INVALID) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(UnityPlayer.currentActivity);
                }
            });
            UnityPlayer.UnitySendMessage("ChromeCast", "OnInitialized", "-1");
            return;
        } else if (result != ConnectionResult.SUCCESS) {
            UnityPlayer.UnitySendMessage("ChromeCast", "OnInitialized", "0");
            return;
        }

        // The id and namespace are stored before the UI-thread work, so FragmentButtons can read
        // the namespace when a session connects.
        isCastAPIAvailable = true;
        setReceiverApplicationId(receiverApplicationId);
        setCastCustomNamespace(castCustomNamespace);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout linearLayout = (LinearLayout) View.inflate(UnityPlayer.currentActivity, R.layout.fragment1, null);
                // The layout is added before StyleCastButtons, which looks the route button up
                // among the activity's views.
                UnityPlayer.currentActivity.addContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                try {
                    mCastContext = CastContext.getSharedInstance(UnityPlayer.currentActivity);
                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage("ChromeCast", "OnInitialized", e.getMessage());
                    return;
                }
                StyleCastButtons();
                mCastContext.setReceiverApplicationId(receiverApplicationId);
                // Runs the activity's onResume through Instrumentation after the context and
                // receiver id are in place, and only then reports success.
                new Instrumentation().callActivityOnResume(UnityPlayer.currentActivity);
                UnityPlayer.UnitySendMessage("ChromeCast", "OnInitialized", "1");
            }
        });

    }

    public static void SendCastMessage(final String message) {
        // Without Play services or a connected session, the message is dropped and Unity is not
        // told.
        if (!isCastAPIAvailable || mCastSession == null) {
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and checks mCastSession again there, so a disconnect in
                // between drops the message too.
                if (mCastSession != null)
                    mCastSession.sendMessage(getCastCustomNamespace(), message);
            }
        });
    }

    private static void StyleCastButtons() {
        // Reads the external-route drawable from the MediaRouter theme's button style, tints it
        // white, and hands it to the button before the Cast factory sets the button up.
        ContextThemeWrapper themedContext =
                new ContextThemeWrapper(UnityPlayer.currentActivity.getBaseContext(), androidx.mediarouter.R.style.Theme_MediaRouter);
        TypedArray a = themedContext.obtainStyledAttributes(
                null,
                androidx.mediarouter.R.styleable.MediaRouteButton,
                androidx.mediarouter.R.attr.mediaRouteButtonStyle,
                0);
        Drawable drawable = a.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        // The drawable is taken before recycle, since a TypedArray must not be read after it is
        // returned to its pool.
        a.recycle();

        MediaRouteButton mediaRouteButton = UnityPlayer.currentActivity.findViewById(R.id.media_route_button);
        DrawableCompat.setTint(drawable, Color.WHITE);
        mediaRouteButton.setRemoteIndicatorDrawable(drawable);
        CastButtonFactory.setUpMediaRouteButton(UnityPlayer.currentActivity, mediaRouteButton);
    }
}
