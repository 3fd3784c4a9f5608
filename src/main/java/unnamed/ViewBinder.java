package unnamed;

import butterknife.Unbinder;

/** Binds a target's resources/views from source (an older ButterKnife's generated-binder contract; the served 8.8.1 has none): X$$ViewBinder implements it. */
public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
