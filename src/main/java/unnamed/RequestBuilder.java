/*
 * Adds nothing to TransitionOptions; GlideContext uses one instance as its shared default.
 */
package unnamed;

import com.bumptech.glide.TransitionOptions;

public final class RequestBuilder<TranscodeType> extends TransitionOptions<RequestBuilder<TranscodeType>, TranscodeType> {
}
