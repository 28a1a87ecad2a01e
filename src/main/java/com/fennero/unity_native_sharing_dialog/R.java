package com.fennero.unity_native_sharing_dialog;

public final class R {
    private R() {}
}
