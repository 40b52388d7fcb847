/*
 * Describes a remote model by its name, base model and type, and defines equality, hashing and a
 * debug string over exactly those three fields. Two instances describing the same model therefore
 * compare equal and hash alike. The two static maps are EnumMaps keyed by BaseModel constants and
 * are shared by every subclass.
 */
package remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.mlkit.common.sdkinternal.ModelType;

import java.util.EnumMap;
import java.util.Map;

import com.google.mlkit.common.sdkinternal.model.BaseModel;
import objects.ObjectHelper;
import tostring.ToStringHelper;

public abstract class RemoteModel {
    @Nullable
    private String modelName;
    @Nullable
    private BaseModel baseModel;
    private ModelType modelType;
    @VisibleForTesting
    @NonNull
    public static final Map registeredTypes = new EnumMap(BaseModel.class);
    private static final Map registry = new EnumMap(BaseModel.class);

    @Override
    public boolean equals(@Nullable Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RemoteModel)) {
            return false;
        }
        RemoteModel otherModel = (RemoteModel) other;
        // Because the check is instanceof RemoteModel, instances of different subclasses compare
        // equal when all three fields match.
        return ObjectHelper.equal(modelName, otherModel.modelName) && ObjectHelper.equal(baseModel, otherModel.baseModel) && ObjectHelper.equal(modelType, otherModel.modelType);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return ObjectHelper.hash(modelName, baseModel, modelType);
    }

    @Override
    @NonNull
    public String toString() {
        ToStringHelper helper = ToStringHelper.toStringHelper("RemoteModel");
        helper.add("modelName", modelName);
        helper.add("baseModel", baseModel);
        helper.add("modelType", modelType);
        return helper.toString();
    }
}
