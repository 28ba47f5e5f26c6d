/*
 * Instance-side marker naming android.nfc.INfcAdapter through its annotation; it declares no
 * members.
 */
package top.welderia.onicore.mirror.android.nfc;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.nfc.INfcAdapter")
public interface INfcAdapterContext {
}
