package android.databinding;

/**
 * What the data binding compiler would generate for the app: it has no binding adapters, so the
 * component is empty.
 */
public interface DataBindingComponent {
}
