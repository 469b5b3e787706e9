package app.retro

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.swordfish.lemuroid.lib.bios.BiosManager
import com.swordfish.lemuroid.lib.cheat.CheatCode
import com.swordfish.lemuroid.lib.core.CoreVariablesManager
import com.swordfish.lemuroid.lib.game.GameLoader
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.library.SystemID
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.saves.SavesManager
import com.swordfish.lemuroid.lib.saves.StatesManager
import com.swordfish.libretrodroid.GLRetroView
import app.coroutines.launchSafely
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/** Emulator view of the game screen: loads the game given in its arguments and reports errors to the host. */
class RetroFragment : Fragment() {
    class CaptureResult(val hasContent: Boolean, val image: Bitmap?)

    /** Checks a core's BIOS files against the system folder; returns the missing ones. */
    class BiosSettingsStore(private val biosManager: BiosManager) {
        fun loadBios(systemId: SystemID, config: SystemCoreConfig): List<String> = biosManager.getMissingBiosFiles(config)
    }

    val biosSettingsStore by lazy { BiosSettingsStore(get()) }
    val coreVariablesManager: CoreVariablesManager by inject()
    private val gameLoader: GameLoader by inject()
    private val savesManager: SavesManager by inject()
    private val statesManager: StatesManager by inject()
    val game by lazy { requireArguments().getSerializable(EXTRA_GAME) as Game }
    val systemCoreConfig by lazy { requireArguments().getSerializable(EXTRA_SYSTEM_CORE_CONFIG) as SystemCoreConfig }
    val system by lazy { GameSystem.b(game.systemId) }

    /** Elapsed-realtime of the last rendered frame; 0 until the first one. */
    val frameTimestamp = MutableStateFlow(0L)
    var coreVariables: Map<*, *> = emptyMap<String, String>()
        private set
    var cheats: List<CheatCode> = emptyList()
        private set
    var retroView: GLRetroView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { ResumeLoadCoroutine(this@RetroFragment)() }
    }

    /** The game's battery save and automatic state are written whenever the game stops (paused or ended). */
    override fun onPause() {
        super.onPause()
        val view = retroView ?: return
        val saveRAM = view.serializeSRAM()
        val state = view.serializeState()
        GlobalScope.launchSafely {
            savesManager.setSaveRAM(game, saveRAM)
            statesManager.setAutoSave(game, systemCoreConfig.coreID, state)
        }
    }

    override fun onDestroyView() {
        retroView = null
        super.onDestroyView()
    }

    suspend fun resumeLoad() {
        try {
            if (LoadCoreConfigCoroutine(this)().isNotEmpty()) {
                throw GameLoader.GameLoaderException(GameLoader.GameLoaderException.Error.MISSING_BIOS)
            }
            val data = gameLoader.load(game, requireArguments().getBoolean(EXTRA_LOAD_SAVE))
            CollectVariablesCoroutine(this).invokeWithVariables(LoadCoreVariablesCoroutine(this)())
            val view = GLRetroView(requireContext(), data.game, data.saveRAMData)
            data.quickSaveData?.let(view::unserializeState)
            (requireView() as ViewGroup).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            retroView = view
            CollectFrameEventsCoroutine(view, this)()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ReportErrorRunnable(this, e).run()
        }
    }

    fun applyVariables(params: Map<*, *>) {
        coreVariables = params
    }

    /** Only the enabled cheats are kept for the running core. */
    fun applyCheats(list: List<CheatCode>) {
        cheats = list.filter { it.enabled }
    }

    fun sendKey(action: Int, keyCode: Int) = retroView?.dispatchKeyEvent(KeyEvent(action, keyCode)) ?: false

    private var dpadKeys = emptySet<Int>()

    /** The d-pad as the console's direction keys: a key is held while its axis is past half way. */
    fun sendDirection(x: Float, y: Float) {
        val keys = setOfNotNull(
            KeyEvent.KEYCODE_DPAD_LEFT.takeIf { x < -0.5f }, KeyEvent.KEYCODE_DPAD_RIGHT.takeIf { x > 0.5f },
            KeyEvent.KEYCODE_DPAD_UP.takeIf { y < -0.5f }, KeyEvent.KEYCODE_DPAD_DOWN.takeIf { y > 0.5f },
        )
        (dpadKeys - keys).forEach { sendKey(KeyEvent.ACTION_UP, it) }
        (keys - dpadKeys).forEach { sendKey(KeyEvent.ACTION_DOWN, it) }
        dpadKeys = keys
    }

    /** A load error (known cause) ends the screen with code 3 and its text; anything else with code 4. */
    fun handleError(throwable: Throwable) {
        val code = if (throwable is GameLoader.GameLoaderException) 3 else 4
        activity?.run {
            setResult(code, Intent().putExtra("PLAY_GAME_RESULT_ERROR", throwable.message ?: throwable.javaClass.simpleName))
            finish()
        }
    }

    /** Crops from left/top percent a square of size percent of the width, then shrinks it by scale. */
    fun cropAndScale(bitmap: Bitmap, left: Double, top: Double, size: Double, scale: Int): Bitmap {
        val x = (bitmap.width * left / 100).toInt().coerceIn(0, bitmap.width - 1)
        val y = (bitmap.height * top / 100).toInt().coerceIn(0, bitmap.height - 1)
        val side = minOf((bitmap.width * size / 100).toInt(), bitmap.width - x, bitmap.height - y).coerceAtLeast(1)
        val out = (side / scale.coerceAtLeast(1)).coerceAtLeast(1)
        return Bitmap.createScaledBitmap(Bitmap.createBitmap(bitmap, x, y, side, side), out, out, true)
    }

    /** False for a frame of a single colour (nothing drawn yet). */
    fun hasContent(bitmap: Bitmap): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.any { it != pixels[0] }
    }

    companion object {
        const val EXTRA_GAME = "EXTRA_GAME"
        const val EXTRA_SYSTEM_CORE_CONFIG = "EXTRA_SYSTEM_CORE_CONFIG"
        const val EXTRA_LOAD_SAVE = "EXTRA_LOAD_SAVE"

        fun newInstance(game: Game, config: SystemCoreConfig, loadSave: Boolean) = RetroFragment().apply {
            arguments = bundleOf(EXTRA_GAME to game, EXTRA_SYSTEM_CORE_CONFIG to config, EXTRA_LOAD_SAVE to loadSave)
        }
    }
}
