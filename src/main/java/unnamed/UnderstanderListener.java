/*
 * Defines a result-and-error callback that can cross process boundaries over Android Binder. Stub
 * is the receiving side: asInterface returns the local object when the binder lives in this
 * process, and otherwise wraps it in Proxy. Proxy writes the interface token and the arguments
 * into a Parcel and sends them. Stub.onTransact checks the token, reads the arguments in the same
 * order and calls onResult or onError. Both sides must agree on code 1 for a result, code 2 for an
 * error, and the parcel layout.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.speech.UnderstanderResult;

public abstract interface UnderstanderListener extends IInterface
{
  public abstract void onError(int paramInt)
    throws RemoteException;

  public abstract void onResult(UnderstanderResult paramUnderstanderResult)
    throws RemoteException;

  public abstract class Stub extends Binder
    implements UnderstanderListener
  {
    public static final String DESCRIPTOR = "com.iflytek.speech.TextUnderstanderListener";
    public static final int TRANSACTION_onError = 2;
    public static final int TRANSACTION_onResult = 1;

    public Stub()
    {
      // Registering under the descriptor lets queryLocalInterface find this object when the caller
      // is in the same process.
      attachInterface(this, "com.iflytek.speech.TextUnderstanderListener");
    }

    public static UnderstanderListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.iflytek.speech.TextUnderstanderListener");
      // A local match is used directly, skipping parceling. A remote binder gets a Proxy.
      if ((localIInterface != null) && ((localIInterface instanceof UnderstanderListener)))
        return (UnderstanderListener)localIInterface;
      return new Proxy(paramIBinder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      switch (paramInt1)
      {
      default:
        return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      // This query asks for the descriptor, and the reply carries it back.
      case 1598968902:
        paramParcel2.writeString("com.iflytek.speech.TextUnderstanderListener");
        return true;
      case 1:
        paramParcel1.enforceInterface("com.iflytek.speech.TextUnderstanderListener");
        // The leading int is a presence flag: 0 means a null result, and any other value means a
        // parceled result follows, matching Proxy.onResult.
        int i = paramParcel1.readInt();
        UnderstanderResult localUnderstanderResult = null;
        if (i != 0)
          localUnderstanderResult = UnderstanderResult.CREATOR.createFromParcel(paramParcel1);
        onResult(localUnderstanderResult);
        return true;
      // Code 2 leaves the switch and falls through to the error handling below.
      case 2:
      }
      paramParcel1.enforceInterface("com.iflytek.speech.TextUnderstanderListener");
      // The error code arrives as a single int written by Proxy.onError.
      onError(paramParcel1.readInt());
      return true;
    }

    public static class Proxy
      implements UnderstanderListener
    {
      public IBinder remote;

      public Proxy(IBinder paramIBinder)
      {
        this.remote = paramIBinder;
      }

      @Override
      public IBinder asBinder()
      {
        // Returns the remote binder, so asBinder on a proxy gives the channel it sends through.
        return this.remote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.iflytek.speech.TextUnderstanderListener";
      }

      @Override
      public void onError(int paramInt)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.iflytek.speech.TextUnderstanderListener");
          localParcel.writeInt(paramInt);
          // Flag 1 makes the call one-way, so there is no reply parcel and the caller does not
          // wait for the handler.
          this.remote.transact(2, localParcel, null, 1);
          return;
        }
        finally
        {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          localParcel.recycle();
        }
      }

      @Override
      public void onResult(UnderstanderResult paramUnderstanderResult)
        throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.iflytek.speech.TextUnderstanderListener");
          if (paramUnderstanderResult != null)
          {
            // Writing 1 before the result lets the receiver tell a null result apart from a
            // present one.
            localParcel.writeInt(1);
            paramUnderstanderResult.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          this.remote.transact(1, localParcel, null, 1);
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
