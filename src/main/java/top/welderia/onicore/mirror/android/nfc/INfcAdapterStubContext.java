/*
 * Instance-side marker naming android.nfc.INfcAdapter$Stub, with no members declared.
 */
package top.welderia.onicore.mirror.android.nfc;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.nfc.INfcAdapter$Stub")
public interface INfcAdapterStubContext {
}
