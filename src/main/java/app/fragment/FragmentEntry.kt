package app.fragment

import androidx.fragment.app.Fragment

class FragmentEntry(var fragment: Fragment?, val creator: () -> Fragment)
