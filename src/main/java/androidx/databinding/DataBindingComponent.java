package androidx.databinding;

/**
 * Written by hand in place of the one the data binding compiler generates: the app has no binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
