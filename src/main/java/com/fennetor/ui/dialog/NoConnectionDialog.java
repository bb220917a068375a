package com.fennetor.ui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * The no-connection dialog that SplashActivity.showNoNetworkDialog adds; nothing calls that method.
 */
public class NoConnectionDialog extends DialogFragment {
}
