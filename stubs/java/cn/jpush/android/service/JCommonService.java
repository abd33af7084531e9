// Stand-in for the JPush SDK's JCommonService: a plain service that receives no pushes.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
