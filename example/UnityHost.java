/*
 * Runs one scripted session under Robolectric that walks the plug-ins through their flows: a
 * FragmentActivity is started as Unity's activity, a plug-in entry point is called, and a helper
 * then plays the user or the device (picker result, account choice, consent click, dialog
 * dismissal, cast route, push intent). Plug-in output is read back from the log under the
 * UnitySendMessage tag. print shows only the lines added since its previous call. Several helpers
 * idle the main looper so that posted work has run before messages are read, and PluginsTest
 * reuses the static helpers and the Documents provider.
 */
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.media.MediaRouter;

import castdevice.CastDeviceProvider;

import com.fennero.signinwithgoogle.IStartSignInActivityCallback;
import com.fennero.unity_fcm_android.UnityFirebaseMessagingService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Plays Unity's part (mvn test -Dtest=UnityHost): a FragmentActivity is the current activity, the
 * plug-ins' entry points are called, the user and the device act through Robolectric, and every
 * UnitySendMessage is printed. Its helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /** MD5 of the ANDROID_ID that startUnity gives this device, as the ad service names it. */
    public static final String DEVICE_ID = "4032AF8D61035123906E58E067140CC5";
    /**
     * Index into messages() where the next print starts, that is, how many lines print has already
     * shown.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        // The launch extras look like a tapped notification (a google.message_id plus data), which
        // the FCM plug-in's Init later reports as a received message.
        Activity unity = startUnity(new Intent().putExtra("google.message_id", "m-1").putExtra("move", "e2e4"));

        System.out.println("== file picker");
        File photo = document(unity, "photo.png", "picture bytes");
        // The callback runs only when the picker returns RESULT_OK, and reads the picked file's
        // Base64 content and MIME type back through the plug-in.
        com.fennero.selectfiledialog.Main.StartFileChooserActiviy(unity, uri -> {
            System.out.println("picked " + uri);
            System.out.print("GetContentData " + com.fennero.selectfiledialog.Main.GetContentData(unity, uri));
            System.out.println("GetContentType " + com.fennero.selectfiledialog.Main.GetContentType(unity, uri));
        });
        // Documents uses only the last path segment, here photo.png, to find the file.
        pick(unity, Activity.RESULT_OK, Uri.parse("content://documents/" + photo.getName()));

        print();
        System.out.println("== sign in with Google");
        shadowOf(AccountManager.get(unity)).addAccount(new Account("player@example.com", "com.google"));
        com.fennero.signinwithgoogle.Main.Init("1234-web.apps.googleusercontent.com");
        com.fennero.signinwithgoogle.Main.StartSignInActivity(unity, new IStartSignInActivityCallback() {
            public void onAuthTokenReceived(String authToken) {
                System.out.println("ID token " + authToken);
            }

            public void onError(int code, String message) {
                System.out.println("error " + code + " " + message);
            }
        });
        // Plays the user picking this account; the callback then gets an ID token whose claims
        // carry this email and the web client id as aud.
        chooseAccount(unity, AccountManager.get(unity).getAccountsByType("com.google")[0].name);

        print();
        System.out.println("== AdMob");
        com.fennero.unity_admob.Main.Init();
        // On a first start, Init shows a consent form, and initialization completes only after it
        // is accepted.
        answerConsent();
        // DEVICE_ID matches this device, so the interstitial shown next is a test ad.
        com.fennero.unity_admob.Main.SetTestDeviceIds(new String[] {DEVICE_ID});
        com.fennero.unity_admob.Main.LoadInterstitialAd("ca-app-pub-3940256099942544/1033173712");
        com.fennero.unity_admob.Main.ShowInterstitialAd();
        print();
        closeAd();

        print();
        System.out.println("== Chromecast");
        // Reports the cast state and initialization; the cast button stays hidden until a device
        // appears.
        com.fennero.unity_chromecast_android.Main.InitCastButton("CC1AD845", "urn:x-cast:com.fennero.chess");
        print();
        MediaRouter.RouteInfo device = addCastDevice(unity);
        // Selecting the route starts a session, and idling lets the connection callbacks run; a
        // message sent before that never reaches the receiver.
        device.select();
        idle();
        // The stub receiver sends each message back, so each send comes back as OnMessageReceived.
        com.fennero.unity_chromecast_android.Main.SendCastMessage("e2e4");
        com.fennero.unity_chromecast_android.Main.SendCastMessage("e7e5");
        // Ending the session is reported as OnApplicationDisconnected, followed by a new cast
        // state.
        MediaRouter.getInstance(unity).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
        idle();

        print();
        System.out.println("== push and review");
        com.fennero.unity_fcm_android.Main.Init();
        // A push while the app runs is forwarded with only its data, without the
        // receivedInBackground flag that a tapped notification carries.
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m-2").putExtra("move", "d2d4"));
        // Without the Play Store package, the review flow logs an error and opens nothing.
        installPackage("com.android.vending");
        com.fennero.unity_googleplay_inapp_reviews.Main.ShowIfApplicable();
        print();
        System.out.println("opened " + shadowOf(unity).getNextStartedActivity().getData());
    }

    private void print() {
        List<String> all = messages();
        // For example, with 5 messages and printed at 3, this prints indices 3 and 4 and sets
        // printed to 5.
        all.subList(printed, all.size()).forEach(System.out::println);
        printed = all.size();
    }

    /** Unity's activity, on a device with Play services; it is UnityPlayer.currentActivity. */
    public static FragmentActivity startUnity(Intent launch) {
        // Set before any plug-in reads it, because the interstitial stub hashes this value and
        // compares it with the test device ids.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Play services must be installed; if it is disabled or removed, the cast plug-in reports
        // OnInitialized(-1) and sends the user to settings or the store.
        installPackage("com.google.android.gms");
        FragmentActivity unity = Robolectric.buildActivity(FragmentActivity.class, launch).setup().get();
        UnityPlayer.currentActivity = unity;
        return unity;
    }

    public static void installPackage(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Every UnitySendMessage so far, as gameObject.method(message). */
    public static List<String> messages() {
        // Idles first so that work the plug-ins posted to the main looper has logged its messages
        // before they are read.
        idle();
        // The log keeps every earlier line, so each call returns the whole history; callers clear
        // ShadowLog to start fresh.
        return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Unity calls a plug-in from its own thread, not the UI thread. */
    public static void onUnityThread(Runnable call) throws InterruptedException {
        // join returns only after the call has finished, so the caller can read its messages next;
        // anything it posted to the main looper still needs idle.
        Thread unity = new Thread(call);
        unity.start();
        unity.join();
    }

    /** Runs the activity that the plug-in last started from Unity's activity. */
    public static Activity started(Activity unity, Class<? extends Activity> activity) {
        // Takes the next intent that Unity's activity started, consuming it, and builds the given
        // class with it through setup, which runs create, start and resume.
        return Robolectric.buildActivity(activity, shadowOf(unity).getNextStartedActivity()).setup().get();
    }

    /** The user answers the document picker that the file chooser opened; returns the chooser. */
    public static Activity pick(Activity unity, int resultCode, Uri uri) {
        Activity chooser = started(unity, com.fennero.selectfiledialog.ChildActivity.class);
        // The chooser starts the document picker for a result in its own creation; the answer goes
        // back with that same intent and the chosen uri, whose data is null on cancel.
        shadowOf(chooser).receiveResult(shadowOf(chooser).peekNextStartedActivityForResult().intent, resultCode,
                new Intent().setData(uri));
        return chooser;
    }

    /** A file in the document provider that the picker reads from. */
    public static File document(Activity unity, String name, String content) throws Exception {
        Robolectric.buildContentProvider(Documents.class).create("documents");
        // writeString encodes as UTF-8, so the text ÿ becomes the two bytes C3 BF, as the Base64
        // expected in PluginsTest shows.
        return Files.writeString(new File(unity.getFilesDir(), name).toPath(), content).toFile();
    }

    /** The user picks an account in the chooser (null: cancels); returns the sign-in activity. */
    public static Activity chooseAccount(Activity unity, String account) {
        Activity signIn = started(unity, com.fennero.signinwithgoogle.ChildActivity.class);
        // The sign-in activity launches the account chooser through an IntentSender, and the
        // result must carry that request's code to be matched.
        int request = shadowOf(signIn).getLastIntentSenderRequest().requestCode;
        // A null account plays a cancel, RESULT_CANCELED with no data, which PluginsTest expects
        // to reach the callback as error 16.
        shadowOf(signIn).callOnActivityResult(request, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        return signIn;
    }

    public static void answerConsent() {
        idle();
        // Idling before lets the consent form appear; idling after lets initialization finish once
        // the positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void closeAd() {
        // Dismissing the ad's dialog fires OnAdDismissedFullScreenContent; a further show does
        // nothing until a new load.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /** The cast device appears on the network; returns its route. */
    public static MediaRouter.RouteInfo addCastDevice(Activity unity) {
        MediaRouter router = MediaRouter.getInstance(unity);
        router.addProvider(new CastDeviceProvider(unity));
        idle();
        // Idling after addProvider publishes the provider's route; get throws
        // NoSuchElementException if no route is named Cast device.
        return router.getRoutes().stream().filter(r -> r.getName().equals("Cast device")).findFirst().get();
    }

    /** The push service starts the messaging service with this intent. */
    public static void push(Intent intent) {
        // No flags and start id 1; PluginsTest shows a MESSAGING_EVENT arriving as
        // OnMessageReceived and a NEW_TOKEN arriving as OnNewToken.
        Robolectric.buildService(UnityFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** The document provider behind the picker: files of the app's files folder. */
    public static class Documents extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file named by the uri's last segment in the files folder, read-only
            // whatever mode is asked; a missing file throws FileNotFoundException, for which
            // GetContentData gives null.
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri uri) {
            // Guessed from the extension, so board.png gives image/png, and an unknown extension
            // gives null.
            return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        }

        /**
         * The picker only opens files and asks for their type, so queries, inserts, deletes and
         * updates do nothing here.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
