/*
 * Handles clicks for five unrelated widgets, choosing the action by the integer type and casting
 * target to the class that action expects, so a type paired with the wrong target throws
 * ClassCastException. Types 0 and 1 clear a search field, 2 toggles password masking while keeping
 * the cursor, 3 forwards a keyword taken from the tag, and any other value applies a music quality
 * taken from the tag.
 */
package unnamed

import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.google.android.material.search.SearchView
import com.quadeno.mp3.data.model.MusicQuality

import vng.zing.mp3.fragment.HotKeywordExplorerFragment
import vng.zing.mp3.widget.view.ZSettingPlaybackControlView

class MultiClickListener(private val type:Int, private val target:Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0->{
                val searchView:SearchView = target as SearchView
                searchView.q.setText("")
                searchView.e()
            }
            1->{
                val inputHolder:SearchInputHolder = target as SearchInputHolder
                val inputField = inputHolder.inputField
                // A null field makes the click do nothing, and onCleared is skipped as well.
                inputField?.let { edittext->
                    edittext.text?.clear()
                    inputHolder.onCleared()
                }
            }
            2->{
                val toggleHolder:PasswordToggleHolder = target as PasswordToggleHolder
                val passwordField = toggleHolder.passwordField
                passwordField?.let { edittext->
                    val currentSelectionEndIndex: Int = edittext.selectionEnd
                    if ((passwordField != null) && (passwordField.transformationMethod is PasswordTransformationMethod)) {
                        edittext.transformationMethod = null
                    } else {
                        edittext.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (currentSelectionEndIndex >= 0) {
                        edittext.setSelection(currentSelectionEndIndex)
                    }
                    toggleHolder.onToggled()
                }
            }
            3->{
                val keywordExplorerFragment:HotKeywordExplorerFragment = target as HotKeywordExplorerFragment
                // Clicks are ignored unless the view's tag is a non-empty String.
                if (v != null && v.tag is String) {
                    if (!TextUtils.isEmpty(v.tag as String)) {
                        keywordExplorerFragment.listener?.onKeywordClick(v.tag as String)
                    }
                }
            }
            else->{
                val playbackControlView:ZSettingPlaybackControlView = target as ZSettingPlaybackControlView
                // A null view throws here, and a tag that is not a MusicQuality throws
                // ClassCastException.
                val quality: MusicQuality = v!!.tag as MusicQuality
                playbackControlView.qualityText.setText(quality.toString())
                playbackControlView.qualityListener?.onQualitySelected(v, quality)
            }
        }
    }
}
