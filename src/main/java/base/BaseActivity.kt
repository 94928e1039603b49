/*
 * Base for screens. onCreate sets the content from layoutId and only then calls initView, so
 * subclasses find their views already inflated there. It also wraps the project's own result
 * contracts in androidx ones, so they register and launch through the usual launcher.
 */
package base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * The one base screen: sets the screen's layout, then calls its init hook.
 */
abstract class BaseActivity : ComponentActivity() {

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, or findViewById in initView would find nothing.
        setContentView(layoutId())
        initView(savedInstanceState)
    }

    /**
     * False once finish has been called or the activity is destroyed; callbacks that arrive late
     * can check it before touching views.
     */
    fun isAlive(): Boolean = !isFinishing && !isDestroyed

    /**
     * Registers one of the project's own contracts: each launch runs through its
     * getSynchronousResult, createIntent and parseResult.
     */
    fun <I, O> registerForActivityResult(
        contract: activity.contract.ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> = registerForActivityResult(object : ActivityResultContract<I, O>() {
        // Each androidx call is passed straight to the project's contract, so that contract alone
        // decides the intent and the result.
        override fun createIntent(context: Context, input: I): Intent = contract.createIntent(context, input)

        // A null answer means a real launch is needed. Otherwise the value is rewrapped in
        // androidx's SynchronousResult, and the launcher delivers it at once without sending any
        // intent.
        override fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? =
            contract.getSynchronousResult(context, input)?.let { SynchronousResult(it.value) }

        override fun parseResult(resultCode: Int, intent: Intent?): O = contract.parseResult(resultCode, intent)
    }, callback)
}
