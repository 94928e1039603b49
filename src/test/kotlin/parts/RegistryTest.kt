/*
 * Tests the component runtime that the app's start builds: the log it writes at start, how the
 * InfoSource description is assembled, and the tracing around component creation. The runtime
 * helper builds a runtime the way QuickApp does, with inline execution, the app as Context, the
 * given components and TracingComponentRegistrar as processor.
 */
package parts

import android.content.Context
import app.core.Core
import app.firebase.TracingComponentRegistrar
import app.registry.ComponentFactory
import app.registry.ComponentInfo
import app.registry.ComponentRecord
import app.registry.ComponentRegistry
import app.registry.InfoSource
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRuntime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTrace
import start.resetAppState

/** Job 12: the records the app's start registers, their description, and the traced creation. */
@RunWith(RobolectricTestRunner::class)
class RegistryTest {
    @Before
    fun setUp() = resetAppState()

    private fun runtime(vararg components: Component<*>) = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(Core.app, Context::class.java))
        .addComponentRegistrar(ComponentRegistrar { components.toList() })
        .setProcessor(TracingComponentRegistrar())
        .build()

    @Test
    fun startLogsEveryRecord() {
        // The app's start has already run under Robolectric, so exactly one QuickApp log line is
        // expected, holding each record as name/version.
        val log = ShadowLog.getLogsForTag("QuickApp").single().msg
        assertTrue(log, log.contains("com.quick.proxy.android.faststable/1.0"))
        assertTrue(log, log.contains("target-sdk/34"))
        assertTrue(log, log.contains("kotlin/" + KotlinVersion.CURRENT))
    }

    @Test
    fun descriptionJoinsRecordsThenAppWideOnes() {
        val runtime = runtime(
            ComponentFactory.forIdentifier("a", "1.0"),
            ComponentFactory.withContext("pkg") { it.packageName },
            ComponentInfo.createComponent(),
        )
        val info = runtime.get(InfoSource::class.java)
        // Records are described as name/version joined by spaces; comparing sets leaves their
        // order open.
        assertEquals(setOf("a/1.0", "pkg/" + Core.app.packageName), info.describe().split(" ").toSet())
        // A record added to the app-wide registry after the InfoSource was built still appears,
        // after the runtime's own records, so describe reads the registry on every call.
        ComponentRegistry.getInstance().components.add(ComponentRecord.of("b", "2.0"))
        assertTrue(info.describe().endsWith(" b/2.0"))
    }

    @Test
    fun namedComponentsAreCreatedInsideATraceSection() {
        var sections = emptyList<String>()
        // The factory captures the open trace sections while it runs.
        val runtime = runtime(
            Component.builder(String::class.java).name("named").factory { sections = ShadowTrace.getCurrentSections().toList(); "made" }.build(),
            Component.builder(Int::class.javaObjectType).name("failing").factory { error("broken") }.build(),
        )
        assertEquals("made", runtime.get(String::class.java))
        // Only the named component's own section was open during its creation.
        assertEquals(listOf("named"), sections)
        // A factory that throws still leaves no trace section open afterwards.
        runCatching { runtime.get(Int::class.javaObjectType) }
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }
}
