package player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView$b;

public class NetworkMonitor
{   
    public interface NetworkListener
    {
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
                // Case-insensitive compare with the last seen type, so repeated broadcasts do
                // nothing; networkType starts empty, so the first one always counts as a change.
                if(!netType.equalsIgnoreCase(networkType))
                {
                    networkType = netType;
                    if(listener!=null)
                    {
                        // Flags a network change on the video view and stores the new type
                        GSYVideoView$b videoListener = (GSYVideoView$b) listener;
                        if (!videoListener.this$0.J.equals(netType))
                        {
                            videoListener.this$0.w = true;
                        }
                        videoListener.this$0.J = netType;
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

    /**
     * NONE when no network is active or connected, the upper-cased type name such as WIFI when
     * valid, otherwise UNKNOWN, which also covers a SecurityException.
     */
    public String getNetworkType()
    {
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
