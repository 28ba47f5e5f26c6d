/*
 * The key screen: the user enters the activation key of one package, which is sent to the licence
 * server (POST /key/activate). An accepted key is stored as "key_<pkg>" in the "onimod" prefs,
 * where a launch looks for it; a refusal is shown with the server's reason. An empty key is
 * refused before anything is sent. The views are built in code.
 */
package top.welderia.onicorea.view.key

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.onimod.vm.R
import org.json.JSONObject
import top.welderia.onicore.core.OniDevice
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.view.base.BaseActivity

class KeyActivity : BaseActivity() {
    lateinit var keyInput: EditText
    lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pkg = intent.getStringExtra("pkg") ?: return finish()
        val name = intent.getStringExtra("name") ?: pkg
        val pad = (24 * resources.displayMetrics.density).toInt()
        keyInput = EditText(this).apply { setHint(R.string.key_hint); setSingleLine() }
        status = TextView(this)
        val activate = Button(this).apply { setText(R.string.key_activate); setOnClickListener { activate(pkg) } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(this@KeyActivity).apply { text = getString(R.string.need_key_toast, name); textSize = 18f })
            addView(keyInput)
            addView(activate)
            addView(status)
        })
    }

    fun activate(pkg: String) {
        val key = keyInput.text.toString().trim()
        if (key.isEmpty()) {
            status.setText(R.string.key_empty)
            return
        }
        status.text = getString(R.string.loading_label)
        Thread {
            val refusal = try {
                val (code, answer) = OniModUtils.postJson("https://api.appserver.example/key/activate",
                    JSONObject().put("pkg", pkg).put("key", key).put("device", OniDevice.licenseId() ?: ""))
                if (code == 200 && answer.optBoolean("ok")) {
                    getSharedPreferences("onimod", 0).edit().putString("key_$pkg", key).apply()
                    null
                } else {
                    answer.optString("msg", "HTTP $code")
                }
            } catch (e: Exception) {
                e.message ?: e.toString()
            }
            runOnUiThread { if (refusal == null) finish() else status.text = refusal }
        }.start()
    }

    companion object {
        fun start(pkg: String, name: String?, ctx: Context) {
            ctx.startActivity(Intent(ctx, KeyActivity::class.java).putExtra("pkg", pkg).putExtra("name", name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
