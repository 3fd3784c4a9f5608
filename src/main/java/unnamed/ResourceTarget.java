/*
 * An abstract, deprecated base for Glide targets that adds nothing to the Target interface.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;

@Deprecated
public abstract class ResourceTarget<ResourceT> implements Target<ResourceT> {
}
