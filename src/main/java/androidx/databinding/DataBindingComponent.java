package androidx.databinding;

/**
 * The binding component type that the data binding compiler makes in an app build; this app binds
 * through static adapters only, so it has no members.
 */
public interface DataBindingComponent {
}
