/*
 * Tests NodeStore's singleton against SettingsStore's saved node JSON and selected identify. App
 * state is reset before each test, so with nothing saved the bundled list is where the nodes come
 * from.
 */
package parts

import app.common.SettingsStore
import app.nodes.NodeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.resetAppState

/** Job 10: where the nodes come from, and the current and random node's fallbacks. */
@RunWith(RobolectricTestRunner::class)
class NodeStoreTest {
    private val store = NodeStore.INSTANCE

    @Before
    fun setUp() = resetAppState()

    @Test
    fun bundledListIsReadAndSavedWhenNothingIsSaved() {
        // With nothing saved, the bundled nodes are read in order and written back to nodesJson.
        assertEquals(listOf(1, 2, 3, 4), store.nodes.map { it.identify })
        assertTrue(SettingsStore.nodesJson.contains("\"identify\":4"))
    }

    @Test
    fun savedListWinsAndCurrentNodeFallsBackToFirst() {
        SettingsStore.nodesJson = """[{"identify":7,"city":"A","address":"127.0.0.1"},{"identify":8,"city":"B","address":"127.0.0.1"}]"""
        SettingsStore.selectedNodeIdentify = 8
        assertEquals("B", store.findCurrentNode().city)
        // An identify that no node has falls back to the first node.
        SettingsStore.selectedNodeIdentify = 5
        assertEquals("A", store.findCurrentNode().city)
        // Fifty random draws are expected to hit both saved nodes.
        assertEquals(setOf(7, 8), List(50) { store.randomNode.identify }.toSet())
    }

    @Test
    fun emptyListGivesAnEmptyNode() {
        // An empty array gives a node whose fields are null, not an error.
        SettingsStore.nodesJson = "[]"
        assertNull(store.findCurrentNode().address)
        assertNull(store.randomNode.identify)
    }
}
