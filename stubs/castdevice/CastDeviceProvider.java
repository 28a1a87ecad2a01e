package castdevice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

/**
 * Stand-in for a cast device on the network: one MediaRouter route with the cast category, whose
 * receiver app sends back each message that it gets, on the same namespace.
 */
public class CastDeviceProvider extends MediaRouteProvider {
    public CastDeviceProvider(Context context) {
        super(context);
        IntentFilter cast = new IntentFilter();
        cast.addCategory(CastDevice.CATEGORY_CAST);
        setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(
                new MediaRouteDescriptor.Builder("cast-device", "Cast device").addControlFilter(cast).build()).build());
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return new RouteController() {
            @Override
            public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
                if (!CastDevice.ACTION_SEND_MESSAGE.equals(intent.getAction()))
                    return false;
                callback.onResult(intent.getExtras());
                return true;
            }
        };
    }
}
