/*
 * Static-side counterpart naming android.nfc.INfcAdapter; it declares no members.
 */
package top.welderia.onicore.mirror.android.nfc;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.nfc.INfcAdapter")
public interface INfcAdapterStatic {
}
