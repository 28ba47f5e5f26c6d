/* Stand-in for the virtual-app engine's locale helper: makes the app locales the process defaults. */
package top.welderia.onicore.fake.service;

import android.os.LocaleList;

public class AppLocaleHelper {
    public static void applyLocales(LocaleList locales) {
        if (locales != null && !locales.isEmpty()) LocaleList.setDefault(locales);
    }
}
