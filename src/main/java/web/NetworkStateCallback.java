/*
 * Forwards ConnectivityManager network events to the activity. Every event refreshes its
 * connectivity state. Gaining a network also marks it connected and posts an ActivityRunnable to
 * the UI thread, and losing one marks it disconnected.
 */
package web;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.activity.ActivityRunnable;

import com.madaa.app.MainActivity;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkStateCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAvailable(Network network) {
        activity.updateConnectivity();
        activity.setNetworkConnected(true);
        // These callbacks are not delivered on the main thread, so this work is posted with
        // runOnUiThread.
        activity.runOnUiThread(new ActivityRunnable(10, activity));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        activity.updateConnectivity();
    }

    @Override
    public final void onLost(Network network) {
        activity.updateConnectivity();
        // Unlike onAvailable, this posts nothing to the UI thread.
        activity.setNetworkConnected(false);
    }
}
