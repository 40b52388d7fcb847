package provider;

/**
 * Provides the instances of one type; a registry keeps one provider for each class it serves.
 */
public interface InstanceProvider<T> {
}
