package app.fragment

import androidx.fragment.app.Fragment

class FragmentEntry(var fragment: Fragment?, val creator: () -> Fragment) {
    // A fresh fragment from the registered creator.
    fun currentFragment() = creator()
}
