/*
 * Binder interface for reading a battery status and requesting a refresh. Stub is the receiving
 * side: it checks the descriptor on each incoming call and sends transaction codes to the two
 * abstract methods, which a subclass implements.
 */
package app.util;

public interface IBattery extends android.os.IInterface {
    int getBatteryStatus();

    void refreshBattery();

    public static abstract class Stub extends android.os.Binder implements IBattery {
        /**
         * Both sides must use this exact string; enforceInterface rejects parcels written for
         * another descriptor.
         */
        private static final java.lang.String DESCRIPTOR = "fastsoft.charger.faster.booster.batterysaver.IBattery";
        /**
         * The codes start at 1, the first user transaction code, and must match the codes the
         * calling side sends.
         */
        private static final int TRANSACTION_getBatteryStatus = 1;
        private static final int TRANSACTION_refreshBattery = 2;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers descriptor queries without touching the service methods.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getBatteryStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getBatteryStatus();
                    // writeNoException must come before the result, so the caller's exception
                    // check reads a success marker before reading the int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_refreshBattery: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refreshBattery();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
