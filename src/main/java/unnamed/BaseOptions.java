/*
 * Abstract Glide options type whose self type is BaseOptions, so chained option calls return
 * BaseOptions.
 */
package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Adds nothing to BaseRequestOptions.
 */
public abstract class BaseOptions extends BaseRequestOptions<BaseOptions> {
    public BaseOptions() {
        super();
    }
}
