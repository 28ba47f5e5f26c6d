/*
 * Static-side view of android.nfc.INfcAdapter$Stub that exposes asInterface, which takes an
 * IBinder and returns an IInterface.
 */
package top.welderia.onicore.mirror.android.nfc;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Method;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;
import top.welderia.onicore.reflect.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.nfc.INfcAdapter$Stub")
public interface INfcAdapterStubStatic {
    /**
     * Takes the same parameters as asInterface but returns a Method, and the annotation sets it
     * apart from the callable member.
     */
    @BMethodCheckNotProcess
    Method _check_asInterface(IBinder binder);
    IInterface asInterface(IBinder binder);
}
