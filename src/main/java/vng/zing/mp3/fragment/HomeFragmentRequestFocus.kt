/*
 * Shows the loading indicator on the home list and gives that list focus when invoked.
 */
package vng.zing.mp3.fragment

import unnamed.LoadingIndicator

class HomeFragmentRequestFocus(private val homeFragment: HomeFragment): () -> Unit {
    override fun invoke() {
        LoadingIndicator.show(homeFragment.recyclerView)
        homeFragment.recyclerView.requestFocus()
    }
}
