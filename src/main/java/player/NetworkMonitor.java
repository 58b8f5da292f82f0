/*
 * Tracks the active network type and tells a listener when it changes. NetworkReceiver reacts to
 * connectivity broadcasts and asks getNetworkType for the current type. Only when that type
 * differs from the stored networkType, ignoring case, does it store the new type and call the
 * listener. The constructor builds the receiver but does not register it, and registered starts as
 * false.
 */
package player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


public class NetworkMonitor
{   
    public interface NetworkListener
    {
        void onNetworkChanged(String netType);
    }  
    
    public class NetworkReceiver extends BroadcastReceiver  
    {  
        public boolean registered = false;  
  
        @Override  
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();  
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                String netType = getNetworkType();
                // networkType starts as an empty string, so the first broadcast that reports a
                // non-empty type notifies the listener.
                if(!netType.equalsIgnoreCase(networkType))
                {
                    networkType = netType;
                    if(listener!=null)
                    {
                        listener.onNetworkChanged(netType);
                    }
                }
            }

        }  
    }
  
    public String networkType = "";  
    public final ConnectivityManager connectivityManager;  
    public final NetworkReceiver receiver;  
    public Context context;
    public NetworkListener listener;
  
    public NetworkMonitor(Context context, NetworkListener listener)
    {  
        this.context = context;  
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        receiver = new NetworkReceiver();  
        this.listener = listener;

    }

    public String getNetworkType()
    {
        // Returns NONE when no network is connected and the upper-cased type name for a valid
        // type. It returns UNKNOWN otherwise, including when reading the network info throws
        // SecurityException.
        String type = "UNKNOWN";
        try
        {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null||! netInfo.isConnected())
                type = "NONE";
            else if
                (ConnectivityManager.isNetworkTypeValid(netInfo.getType()))
                type = netInfo.getTypeName().toUpperCase();
        }
        catch (SecurityException e)
        {
                // Nothing
        }
        return type;
    }
}
