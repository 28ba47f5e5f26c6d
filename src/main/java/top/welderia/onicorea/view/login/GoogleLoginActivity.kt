/*
 * The Google sign-in screen. Nothing in the app starts it; its dialog listeners
 * (SettingDialogClickListener's copy mode, FinishOnClickListener) only need it to be an activity.
 */
package top.welderia.onicorea.view.login

import top.welderia.onicorea.view.base.BaseActivity

class GoogleLoginActivity : BaseActivity()
