/*
 * Stand-in for the Google sign-in screen (the sign-in service is not rebuilt). Nothing in the app
 * starts it; its dialog listeners (SettingDialogClickListener's copy mode, FinishOnClickListener)
 * only need it to be an activity.
 */
package top.welderia.onicorea.view.login

import top.welderia.onicorea.view.base.BaseActivity

class GoogleLoginActivity : BaseActivity()
