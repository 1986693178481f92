// Stand-in for the AutoSize screen-adaptation library (not served by the registry): only the
// members the app calls. The sp-scaling flag is kept; no scaling is done.
package me.jessyan.autosize

class AutoSizeConfig private constructor() {
    val unitsManager = UnitsManager()

    companion object {
        private val INSTANCE = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = INSTANCE
    }
}

class UnitsManager {
    /**
     * Whether sp sizes follow the screen scaling too.
     */
    var isSupportSP: Boolean = true
}
