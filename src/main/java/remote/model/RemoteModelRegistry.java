/*
 * Maps each remote model class to the instance provider that creates it, filled once from the
 * registrations passed to the constructor.
 */
package remote.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import provider.InstanceProvider;

public class RemoteModelRegistry {
    private final Map factories = new HashMap();

    public RemoteModelRegistry(@NonNull Set<Registration> registrations) {
        Iterator<Registration> iterator = registrations.iterator();

        while (iterator.hasNext()) {
            RemoteModelRegistry.Registration registration = iterator.next();
            Class modelClass = registration.getModelClass();
            InstanceProvider factory = registration.getFactory();
            // A later registration for the same class replaces an earlier one, so which one wins
            // follows the set's iteration order.
            factories.put(modelClass, factory);
        }
    }

    /**
     * Pairs one model class with its factory. The getters are package-private, so only code in
     * this package reads them.
     */
    public static class Registration {
        private final InstanceProvider factory;
        private final Class modelClass;

        public <RemoteT extends RemoteModel> Registration(@NonNull Class<RemoteT> modelClass, @NonNull InstanceProvider<Object> factory) {
            this.modelClass = modelClass;
            this.factory = factory;
        }

        final InstanceProvider getFactory() {
            return this.factory;
        }

        final Class getModelClass() {
            return this.modelClass;
        }
    }
}
