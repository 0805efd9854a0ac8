/*
 * Reads the OAID through a Coolpad system service. isSupported reports whether the
 * com.coolpad.deviceidsupport package is installed. requestOaid binds that package's
 * DeviceIdService through OaidHelper.bind and asks it for the OAID of this app's package, and
 * OaidHelper passes the result to the callback.
 */
package app.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.github.gzuliyujiang.oaid.OAIDException;

import repeackage.com.coolpad.deviceidsupport.IDeviceIdManager;

/*** Coolpad OAID Provider */
public class CoolpadOaidProvider implements OaidProvider {

    public final Context appContext;

    public CoolpadOaidProvider(Context context) {
        super();
        // Only the application context is kept, so the provider holds no Activity while the
        // service is bound.
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
    }

    @Override
    public boolean isSupported() {
        if (appContext == null) {
            return false;
        }
        try {
            // An absent package throws NameNotFoundException, which the catch logs and turns into
            // false.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            return packageInfo != null;
        } catch (Exception e) {
            OaidLogger.log(e);
            return false;
        }
    }

    @Override
    public void requestOaid(OaidCallback callback) {
        // When context or callback is missing, the method returns without calling the callback.
        if (appContext == null || callback == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.coolpad.deviceidsupport",
                "com.coolpad.deviceidsupport.DeviceIdService"));
        OaidHelper.bind(appContext, intent, callback, new OaidHelper.ServiceCaller() {
            @Override
            public String call(IBinder service) throws OAIDException, RemoteException {
                IDeviceIdManager manager = IDeviceIdManager.Stub.asInterface(service);
                // A null interface is thrown as OAIDException rather than passed on as a null
                // OAID.
                if (manager == null) {
                    throw new OAIDException("IDeviceIdManager is null");
                }
                return manager.getOAID(appContext.getPackageName());
            }
        });
    }

}
