/*
 * Renders the launched app's top screen outside a device: the decor view is given a fixed 480 by
 * 800 px size, walked for its texts and then drawn into a bitmap of the same size.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (not a test: README's start command runs it alone). It
 * launches the app, runs the main looper until the splash is done, prints each visible TextView of
 * the screen and saves its picture to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // 25_000 ms runs 250 settle steps of 100 ms each.
        val driver = AppDriver().launch().run(25_000)
        val screen = driver.top
        println("screen: ${screen.javaClass.name}")
        val decor = screen.window.decorView
        // Measuring and laying out with EXACTLY gives the decor the same bounds as the bitmap, so
        // the picture fills it.
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        )
        decor.layout(0, 0, 480, 800)
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screenshots/main.png")
        out.parentFile!!.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored; use closes the stream even when
        // compress throws.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, or the view is not
        // attached, so the whole subtree is skipped.
        if (!view.isShown) return
        // Views without an id are skipped, since getResourceEntryName needs one. Buttons and
        // EditTexts are TextViews and are printed too.
        if (view is TextView && view.id != View.NO_ID) {
            println("${view.resources.getResourceEntryName(view.id)}: ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
