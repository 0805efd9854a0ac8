// Stand-in for the Coolpad device-id AIDL interface repackaged in Android_CN_OAID (not served):
// no Coolpad service protocol is available, so only a local binder of this interface is turned
// into a manager; any other binder gives none.
package repeackage.com.coolpad.deviceidsupport;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {

    String getOAID(String packageName) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IDeviceIdManager {

        private static final String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";

        public static IDeviceIdManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceIdManager ? (IDeviceIdManager) local : null;
        }
    }
}
