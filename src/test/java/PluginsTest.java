import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.media.MediaRouter;

import com.fennero.signinwithgoogle.IStartSignInActivityCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String AD_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String NAMESPACE = "urn:x-cast:com.fennero.chess";
    private FragmentActivity unity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() {
        unity = UnityHost.startUnity(new Intent());
    }

    @After
    public void forgetCastDevices() {
        MediaRouter.resetGlobalRouter();
    }

    // file picker

    @Test
    public void pickReachesCallbackAndFinishes() {
        com.fennero.selectfiledialog.Main.StartFileChooserActiviy(unity, results::add);
        Activity chooser = UnityHost.pick(unity, Activity.RESULT_OK, Uri.parse("content://documents/a.png"));
        assertEquals(List.of("content://documents/a.png"), results);
        Intent asked = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT + " image/*", asked.getAction() + " " + asked.getType());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void cancelledPickGivesNoCallback() {
        com.fennero.selectfiledialog.Main.StartFileChooserActiviy(unity, results::add);
        Activity chooser = UnityHost.pick(unity, Activity.RESULT_CANCELED, null);
        assertTrue(results.isEmpty());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void contentDataIsBase64AndTypeIsMime() throws Exception {
        UnityHost.document(unity, "board.png", "\u00ff\u0000chess");
        String uri = "content://documents/board.png";
        assertEquals("w78AY2hlc3M=\n", com.fennero.selectfiledialog.Main.GetContentData(unity, uri));
        assertEquals("image/png", com.fennero.selectfiledialog.Main.GetContentType(unity, uri));
    }

    @Test
    public void unopenableUriGivesNull() throws Exception {
        UnityHost.document(unity, "board.png", "chess");
        assertNull(com.fennero.selectfiledialog.Main.GetContentData(unity, "content://documents/missing.png"));
    }

    // sign in with Google

    private void signIn(String serverClientId) {
        com.fennero.signinwithgoogle.Main.Init(serverClientId);
        com.fennero.signinwithgoogle.Main.StartSignInActivity(unity, new IStartSignInActivityCallback() {
            public void onAuthTokenReceived(String authToken) {
                results.add(authToken);
            }

            public void onError(int code, String message) {
                results.add("error " + code);
            }
        });
    }

    @Test
    public void signInGivesIdTokenForPickedAccount() throws Exception {
        signIn("42-web.apps.googleusercontent.com");
        Activity signIn = UnityHost.chooseAccount(unity, "player@example.com");
        String payload = results.get(0).split("\\.")[1];
        JSONObject claims = new JSONObject(new String(android.util.Base64.decode(payload, android.util.Base64.URL_SAFE)));
        assertEquals("42-web.apps.googleusercontent.com", claims.getString("aud"));
        assertEquals("player@example.com", claims.getString("email"));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void signInErrorsReachCallback() {
        signIn(null);
        Activity failed = UnityHost.started(unity, com.fennero.signinwithgoogle.ChildActivity.class);
        assertTrue(failed.isFinishing());
        signIn("42-web.apps.googleusercontent.com");
        UnityHost.chooseAccount(unity, null);
        assertEquals(List.of("error 10", "error 16"), results);
    }

    // AdMob

    @Test
    public void firstStartAsksConsentThenInitializesAds() {
        com.fennero.unity_admob.Main.Init();
        assertEquals(List.of("AdMob.OnConsentFormLoadSuccess(2)"), UnityHost.messages());
        UnityHost.answerConsent();
        assertEquals(List.of("AdMob.OnConsentFormLoadSuccess(2)", "AdMob.OnInitializationComplete(?)",
                "AdMob.OnConsentFormLoadSuccess(3)"), UnityHost.messages());
    }

    @Test
    public void laterStartSkipsForm() {
        com.fennero.unity_admob.Main.Init();
        UnityHost.answerConsent();
        ShadowLog.clear();
        ShadowDialog.reset();
        com.fennero.unity_admob.Main.Init();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("AdMob.OnInitializationComplete(?)", "AdMob.OnConsentFormLoadSuccess(3)"), UnityHost.messages());
    }

    private CharSequence shownAd(String... testDeviceIds) {
        com.fennero.unity_admob.Main.SetTestDeviceIds(testDeviceIds);
        com.fennero.unity_admob.Main.LoadInterstitialAd(AD_UNIT);
        com.fennero.unity_admob.Main.ShowInterstitialAd();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText();
    }

    @Test
    public void listedDeviceGetsTestAds() {
        com.fennero.unity_admob.Main.Init();
        assertTrue(shownAd("A", UnityHost.DEVICE_ID).toString().startsWith("Test Ad"));
        assertEquals(AD_UNIT, shownAd("A").toString());
    }

    @Test
    public void loadNeedsAValidAdUnitId() {
        com.fennero.unity_admob.Main.Init();
        ShadowLog.clear();
        com.fennero.unity_admob.Main.LoadInterstitialAd(AD_UNIT);
        com.fennero.unity_admob.Main.LoadInterstitialAd("ca-app-pub-394/x");
        assertEquals(List.of("AdMob.OnAdLoaded(" + AD_UNIT + ")",
                "AdMob.OnAdFailedToLoad(Invalid ad unit id: ca-app-pub-394/x)"), UnityHost.messages());
    }

    @Test
    public void adShowsOnceUntilClosed() throws Exception {
        com.fennero.unity_admob.Main.Init();
        shownAd();
        ShadowLog.clear();
        UnityHost.closeAd();
        com.fennero.unity_admob.Main.ShowInterstitialAd();
        assertEquals(List.of("AdMob.OnAdDismissedFullScreenContent(" + AD_UNIT + ")"), UnityHost.messages());
        com.fennero.unity_admob.Main.LoadInterstitialAd(AD_UNIT);
        UnityHost.onUnityThread(() -> {
            com.fennero.unity_admob.Main.ShowInterstitialAd();
            com.fennero.unity_admob.Main.ShowInterstitialAd();
        });
        assertEquals(List.of("AdMob.OnAdDismissedFullScreenContent(" + AD_UNIT + ")", "AdMob.OnAdLoaded(" + AD_UNIT + ")",
                "AdMob.OnAdShowedFullScreenContent(" + AD_UNIT + ")"), UnityHost.messages());
    }

    // Chromecast

    private View castButton() {
        com.fennero.unity_chromecast_android.Main.InitCastButton("CC1AD845", NAMESPACE);
        return unity.findViewById(com.fennero.unity_chromecast_android.R.id.media_route_button);
    }

    @Test
    public void castButtonFollowsCastState() {
        View button = castButton();
        assertEquals(View.GONE, button.getVisibility());
        UnityHost.addCastDevice(unity);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(List.of("ChromeCast.OnCastStateChanged(1)", "ChromeCast.OnInitialized(1)",
                "ChromeCast.OnCastStateChanged(2)"), UnityHost.messages());
    }

    @Test
    public void selectingCastDeviceConnects() {
        castButton();
        UnityHost.addCastDevice(unity).select();
        assertTrue(UnityHost.messages().contains("ChromeCast.OnApplicationConnected()"));
        ShadowLog.clear();
        MediaRouter.getInstance(unity).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        assertEquals(List.of("ChromeCast.OnApplicationDisconnected()", "ChromeCast.OnCastStateChanged(2)"), UnityHost.messages());
    }

    @Test
    public void messagesReachReceiverOnlyInASession() throws Exception {
        castButton();
        MediaRouter.RouteInfo device = UnityHost.addCastDevice(unity);
        com.fennero.unity_chromecast_android.Main.SendCastMessage("before");
        device.select();
        UnityHost.idle();
        com.fennero.unity_chromecast_android.Main.SendCastMessage("e2e4");
        MediaRouter.getInstance(unity).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        UnityHost.onUnityThread(() -> com.fennero.unity_chromecast_android.Main.SendCastMessage("ending"));
        UnityHost.idle();
        com.fennero.unity_chromecast_android.Main.SendCastMessage("after");
        List<String> sent = UnityHost.messages();
        assertTrue(sent.containsAll(List.of("ChromeCast.OnApplicationConnected()", "ChromeCast.OnMessageReceived(e2e4)")));
        assertEquals(1, sent.stream().filter(m -> m.contains("OnMessageReceived")).count());
    }

    @Test
    public void missingOrDisabledPlayServicesAskUser() {
        unity.getPackageManager().setApplicationEnabledSetting("com.google.android.gms",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        castButton();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(unity).getNextStartedActivity().getAction());
        shadowOf(unity.getPackageManager()).removePackage("com.google.android.gms");
        castButton();
        assertEquals(List.of("ChromeCast.OnInitialized(-1)", "ChromeCast.OnInitialized(-1)"), UnityHost.messages());
        assertEquals("market://details?id=com.google.android.gms", shadowOf(unity).getNextStartedActivity().getDataString());
    }

    // push and review

    @Test
    public void initSendsTokenPermissionAndTappedNotification() {
        unity.setIntent(new Intent().putExtra("google.message_id", "m-1").putExtra("move", "e2e4"));
        com.fennero.unity_fcm_android.Main.Init();
        com.fennero.unity_fcm_android.Main.Init();
        List<String> sent = UnityHost.messages();
        assertEquals(sent.subList(0, 3), sent.subList(3, 6));
        assertEquals("FCM.OnNotificationsEnabledResponse(1)", sent.get(1));
        assertEquals("FCM.OnMessageReceived({\"move\":\"e2e4\",\"receivedInBackground\":\"1\",\"google.message_id\":\"m-1\"})", sent.get(2));
    }

    @Test
    public void plainLaunchWithNotificationsOff() {
        shadowOf(unity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        com.fennero.unity_fcm_android.Main.Init();
        List<String> sent = UnityHost.messages();
        assertEquals(List.of("FCM.OnNotificationsEnabledResponse(0)"), sent.subList(1, sent.size()));
    }

    @Test
    public void messagingServiceForwardsPushes() {
        UnityHost.push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m-2").putExtra("move", "d2d4"));
        UnityHost.push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-2"));
        assertEquals(List.of("FCM.OnMessageReceived({\"move\":\"d2d4\"})", "FCM.OnNewToken(t-2)"), UnityHost.messages());
    }

    @Test
    public void reviewFlowOpensPlayStorePage() {
        UnityHost.installPackage("com.android.vending");
        assertTrue(com.fennero.unity_googleplay_inapp_reviews.Main.IsSupported());
        com.fennero.unity_googleplay_inapp_reviews.Main.ShowIfApplicable();
        assertEquals("market://details?id=com.fennero.chess", shadowOf(unity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reviewWithoutPlayStoreLogsError() {
        com.fennero.unity_googleplay_inapp_reviews.Main.ShowIfApplicable();
        assertNull(shadowOf(unity).getNextStartedActivity());
        assertEquals("GooglePlayInAppReviews: exception: -1: Play Store app is not installed.", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
